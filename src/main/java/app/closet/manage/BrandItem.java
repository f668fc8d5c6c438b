/*
 * Holds one brand entry for an indexed list: the brand, the corner style for its row, and a pinyin
 * string that a() can replace and c() returns, so an index title set through a() is what c() gives
 * back.
 */
package app.closet.manage;

import app.model2.PinyinName;

import kotlin.jvm.internal.Intrinsics;

import me.yokeyword.indexablerv.d_2;

import tech.weldator.simplecloset.enums.RoundCornerType;

public final class BrandItem implements d_2 {
    public final PinyinName brand;
    public final RoundCornerType cornerType;
    /**
     * Not final, because a() replaces it after construction; it stays non-null, since the
     * constructor rejects null and a() turns null into an empty string.
     */
    public String pinyin;

    public BrandItem(PinyinName brand, String pinyin, RoundCornerType cornerType) {
        Intrinsics.checkNotNullParameter(brand, "brand");
        Intrinsics.checkNotNullParameter(pinyin, "pinyin");
        Intrinsics.checkNotNullParameter(cornerType, "cornerType");
        this.brand = brand;
        this.pinyin = pinyin;
        this.cornerType = cornerType;
    }

    @Override
    public void a(String indexTitle) {
        String safeIndexTitle;
        // A null title is stored as an empty string, so c() never yields null.
        if (indexTitle == null) {
            safeIndexTitle = "";
        } else {
            safeIndexTitle = indexTitle;
        }
        this.pinyin = safeIndexTitle;
    }

    /**
     * Does nothing; the interface requires it.
     */
    @Override
    public void b() {
    }

    @Override
    public String c() {
        return this.pinyin;
    }
}

package w8;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * R8's merged class of app helpers (name kept, as its callers use it): t0 gives a name's pinyin,
 * the key the option lists sort and index names by.
 */
public final class l_2 {
    private l_2() {
    }

    public static String t0(String name) {
        return Pinyin.toPinyin(name, "");
    }
}

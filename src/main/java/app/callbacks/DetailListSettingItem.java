/*
 * Immutable row model for the detail settings screens, holding a label, visibility state,
 * disclosure flag and corner style, plus optional item, outfit or idea property and section type
 * that a click handler reads to choose which screen to open. equals, hashCode and toString cover
 * all nine fields in declaration order, and a second constructor fills defaults from a bit mask.
 */
package app.callbacks;

import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.enums.RoundCornerType;
import tech.weldator.simplecloset.models.DetailPropertyVisibility;
import tech.weldator.simplecloset.models.IdeaDetailProperty;
import tech.weldator.simplecloset.models.ItemDetailProperty;
import tech.weldator.simplecloset.models.ItemDetailSectionType;
import tech.weldator.simplecloset.models.OutfitDetailProperty;
import tech.weldator.simplecloset.models.OutfitDetailSectionType;

public final class DetailListSettingItem {
    public final String text;
    public final DetailPropertyVisibility visibility;
    /**
     * When false, a tap on a section row opens nothing even if a section type is set.
     */
    public final boolean disclosure;
    /**
     * Required: hashCode calls cornerType.hashCode() with no null guard, which the constructor
     * check guarantees is non-null.
     */
    public final RoundCornerType cornerType;
    public final ItemDetailProperty itemProperty;
    public final ItemDetailSectionType itemSectionType;
    public final OutfitDetailProperty outfitProperty;
    public final OutfitDetailSectionType outfitSectionType;
    public final IdeaDetailProperty ideaProperty;

    public DetailListSettingItem(String text, DetailPropertyVisibility visibility, boolean disclosure, RoundCornerType cornerType, ItemDetailProperty itemProperty, ItemDetailSectionType itemSectionType, OutfitDetailProperty outfitProperty, OutfitDetailSectionType outfitSectionType, IdeaDetailProperty ideaProperty) {
        // Only the corner type is null-checked; every other reference argument may be null without
        // error.
        Intrinsics.checkNotNullParameter(cornerType, "cornerType");
        this.text = text;
        this.visibility = visibility;
        this.disclosure = disclosure;
        this.cornerType = cornerType;
        this.itemProperty = itemProperty;
        this.itemSectionType = itemSectionType;
        this.outfitProperty = outfitProperty;
        this.outfitSectionType = outfitSectionType;
        this.ideaProperty = ideaProperty;
    }

    @Override
    public final String toString() {
        // Produces the form DetailListSettingItem(text=..., visibility=..., ...), with null fields
        // printed as null.
        StringBuilder builder = new StringBuilder("DetailListSettingItem(text=");
        builder.append(this.text);
        builder.append(", visibility=");
        builder.append(this.visibility);
        builder.append(", disclosure=");
        builder.append(this.disclosure);
        builder.append(", cornerType=");
        builder.append(this.cornerType);
        builder.append(", itemProperty=");
        builder.append(this.itemProperty);
        builder.append(", itemSectionType=");
        builder.append(this.itemSectionType);
        builder.append(", outfitProperty=");
        builder.append(this.outfitProperty);
        builder.append(", outfitSectionType=");
        builder.append(this.outfitSectionType);
        builder.append(", ideaProperty=");
        builder.append(this.ideaProperty);
        builder.append(')');
        return builder.toString();
    }

    @Override
    public final int hashCode() {
        // Folds fields in declaration order with multiplier 31, a null field adding 0 and
        // disclosure adding 1 or 0. With every nullable field null and disclosure false, only the
        // corner survives: the result is cornerType.hashCode() times 31^5 = 28629151, wrapping on
        // int overflow.
        int hashCode = (this.text != null ? this.text.hashCode() : 0) * 31;
        DetailPropertyVisibility visibility = this.visibility;
        int hashCode2 = (hashCode + (visibility != null ? visibility.hashCode() : 0)) * 31;
        int disclosureHash = this.disclosure ? 1 : 0;
        int hashCode3 = (((hashCode2 + disclosureHash) * 31) + this.cornerType.hashCode()) * 31;
        ItemDetailProperty itemProperty = this.itemProperty;
        int hashCode4 = (hashCode3 + (itemProperty != null ? itemProperty.hashCode() : 0)) * 31;
        ItemDetailSectionType itemSectionType = this.itemSectionType;
        int hashCode5 = (hashCode4 + (itemSectionType != null ? itemSectionType.hashCode() : 0)) * 31;
        OutfitDetailProperty outfitProperty = this.outfitProperty;
        int hashCode6 = (hashCode5 + (outfitProperty != null ? outfitProperty.hashCode() : 0)) * 31;
        OutfitDetailSectionType outfitSectionType = this.outfitSectionType;
        int hashCode7 = (hashCode6 + (outfitSectionType != null ? outfitSectionType.hashCode() : 0)) * 31;
        IdeaDetailProperty ideaProperty = this.ideaProperty;
        int ideaHash = 0;
        if (ideaProperty != null) {
            ideaHash = ideaProperty.hashCode();
        }
        // The idea property is the last term and is added without a further multiply by 31.
        return hashCode7 + ideaHash;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DetailListSettingItem)) {
            return false;
        }
        DetailListSettingItem other = (DetailListSettingItem) obj;
        // Text is compared by value and null-safely; every other object field below is compared by
        // reference.
        if (!Intrinsics.areEqual(this.text, other.text)) {
            return false;
        }
        // Reference comparison means two rows match here only if they share the same visibility
        // instance or both hold null; hashCode stays consistent because equal references give
        // equal hashes.
        if (this.visibility != other.visibility) {
            return false;
        }
        if (this.disclosure != other.disclosure) {
            return false;
        }
        if (this.cornerType != other.cornerType) {
            return false;
        }
        if (this.itemProperty != other.itemProperty) {
            return false;
        }
        if (this.itemSectionType != other.itemSectionType) {
            return false;
        }
        if (this.outfitProperty != other.outfitProperty) {
            return false;
        }
        if (this.outfitSectionType != other.outfitSectionType) {
            return false;
        }
        return this.ideaProperty == other.ideaProperty;
    }

    /**
     * Default-argument constructor. Each set bit in `i` replaces one argument with its default: 2
     * gives visibility null, 4 gives disclosure false, 16 to 256 give null for the remaining five
     * fields in order. `text` has no bit, and the corner, which this form does not take, is always
     * None. For example, i = 4 yields disclosure false, and every other argument passes through
     * unchanged.
     */
    public DetailListSettingItem(String str, DetailPropertyVisibility detailPropertyVisibility, boolean z, ItemDetailProperty itemDetailProperty, ItemDetailSectionType itemDetailSectionType, OutfitDetailProperty outfitDetailProperty, OutfitDetailSectionType outfitDetailSectionType, IdeaDetailProperty ideaDetailProperty, int i) {
        this(str, (i & 2) != 0 ? null : detailPropertyVisibility, (i & 4) != 0 ? false : z, RoundCornerType.None, (i & 16) != 0 ? null : itemDetailProperty, (i & 32) != 0 ? null : itemDetailSectionType, (i & 64) != 0 ? null : outfitDetailProperty, (i & 128) != 0 ? null : outfitDetailSectionType, (i & 256) != 0 ? null : ideaDetailProperty);
    }
}

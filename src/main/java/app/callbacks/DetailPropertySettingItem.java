/*
 * Immutable row model for detail-property settings, holding a label, a visibility, a corner style,
 * and an optional item-side and outfit-side property. It has value-style toString, equals and
 * hashCode, and CallbackHandler's bind reads it for type 8.
 */
package app.callbacks;

import tech.weldator.simplecloset.enums.RoundCornerType;
import tech.weldator.simplecloset.models.DetailPropertyVisibility;
import tech.weldator.simplecloset.models.ItemDetailProperty;
import tech.weldator.simplecloset.models.OutfitDetailProperty;

public final class DetailPropertySettingItem {
    public final RoundCornerType cornerType;
    public final ItemDetailProperty itemProperty;
    public final OutfitDetailProperty outfitProperty;
    public final String text;
    public final DetailPropertyVisibility visibility;

    /**
     * Bits of defaultsMask other than 8 and 16 are ignored here. For example, mask 24 nulls both
     * properties, 8 keeps only outfitDetailProperty, and 0 keeps both. visibility and cornerType
     * are null-checked, but text is not.
     */
    public DetailPropertySettingItem(String text, DetailPropertyVisibility detailPropertyVisibility, RoundCornerType roundCornerType, ItemDetailProperty itemDetailProperty, OutfitDetailProperty outfitDetailProperty, int defaultsMask) {
        // bits 8 and 16 mark the properties left at their null default
        ItemDetailProperty itemDetailProperty2 = (defaultsMask & 8) != 0 ? null : itemDetailProperty;
        OutfitDetailProperty outfitDetailProperty2 = (defaultsMask & 16) != 0 ? null : outfitDetailProperty;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(detailPropertyVisibility, "visibility");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(roundCornerType, "cornerType");
        this.text = text;
        this.visibility = detailPropertyVisibility;
        this.cornerType = roundCornerType;
        this.itemProperty = itemDetailProperty2;
        this.outfitProperty = outfitDetailProperty2;
    }

    public final String toString() {
        StringBuilder builder = ai.onnxruntime.a_2.l("DetailPropertySettingItem(text=");
        builder.append(this.text);
        builder.append(", visibility=");
        builder.append(this.visibility);
        builder.append(", cornerType=");
        builder.append(this.cornerType);
        builder.append(", itemProperty=");
        builder.append(this.itemProperty);
        builder.append(", outfitProperty=");
        builder.append(this.outfitProperty);
        builder.append(')');
        return builder.toString();
    }

    /**
     * text is compared null-safely with areEqual. visibility, cornerType and both properties are
     * compared by identity with !=, so equal rows need the same instances of these.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DetailPropertySettingItem)) {
            return false;
        }
        DetailPropertySettingItem detailPropertySettingItem = (DetailPropertySettingItem) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.text, detailPropertySettingItem.text) || this.visibility != detailPropertySettingItem.visibility || this.cornerType != detailPropertySettingItem.cornerType || this.itemProperty != detailPropertySettingItem.itemProperty || this.outfitProperty != detailPropertySettingItem.outfitProperty) {
            return false;
        }
        return true;
    }

    /**
     * Combines the same five fields that equals compares, using multiplier 31: ((text*31 +
     * visibility)*31 + cornerType)*31 + itemProperty, then *31 + outfitProperty. A null property
     * adds 0.
     */
    public final int hashCode() {
        int partialHash = (this.cornerType.hashCode() + ((this.visibility.hashCode() + (this.text.hashCode() * 31)) * 31)) * 31;
        ItemDetailProperty itemDetailProperty = this.itemProperty;
        int partialHash2 = (partialHash + (itemDetailProperty == null ? 0 : itemDetailProperty.hashCode())) * 31;
        OutfitDetailProperty outfitDetailProperty = this.outfitProperty;
        return partialHash2 + (outfitDetailProperty != null ? outfitDetailProperty.hashCode() : 0);
    }
}

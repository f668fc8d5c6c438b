/*
 * Value object for one settings row with final fields, compared and hashed by all six of them. The
 * full constructor rejects a null text or corner type, while the shorter one fills the rest from a
 * bit mask, fixing the description color to null and the red dot to false.
 */
package app.callbacks;

import tech.weldator.simplecloset.enums.RoundCornerType;
import app.util.StorageHelpers;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;

/**
 * Data class representing a settings item with optional icon, text, description, and styling.
 *
 * @property icon the icon resource
 * @property text the primary text label
 * @property desc optional descriptive text
 * @property descTextColor optional color for the descriptive text
 * @property showRedDot whether to show a notification indicator
 * @property cornerType the corner rounding style to apply
 */
public final class SettingItemModel {
    public final Integer icon;
    public final String text;
    public final String desc;
    public final Integer descTextColor;
    public final boolean showRedDot;
    public final RoundCornerType cornerType;

    public SettingItemModel(Integer icon, String text, String desc, Integer descTextColor, boolean showRedDot, RoundCornerType cornerType) {
        // icon, desc and descTextColor may be null; a null text or cornerType throws here.
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(cornerType, "cornerType");
        this.icon = icon;
        this.text = text;
        this.desc = desc;
        this.descTextColor = descTextColor;
        this.showRedDot = showRedDot;
        this.cornerType = cornerType;
    }

    /**
     * Bit 4 of mask drops str2 so desc is null, and bit 32 replaces the corner type with
     * RoundCornerType.None; other bits are ignored. Mask 36 applies both, mask 4 keeps
     * roundCornerType, and mask 0 keeps every argument.
     */
    public SettingItemModel(Integer num, String str, String str2, RoundCornerType roundCornerType, int mask) {
        this(num, str, (mask & 4) != 0 ? null : str2, null, false, (mask & 32) != 0 ? RoundCornerType.None : roundCornerType);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SettingItemModel)) {
            return false;
        }
        SettingItemModel settingItemModel = (SettingItemModel) obj;
        if (!Objects.equals(this.icon, settingItemModel.icon)) {
            return false;
        }
        if (!Objects.equals(this.text, settingItemModel.text)) {
            return false;
        }
        if (!Objects.equals(this.desc, settingItemModel.desc)) {
            return false;
        }
        if (!Objects.equals(this.descTextColor, settingItemModel.descTextColor)) {
            return false;
        }
        if (this.showRedDot != settingItemModel.showRedDot) {
            return false;
        }
        return this.cornerType == settingItemModel.cornerType;
    }

    @Override
    public final int hashCode() {
        // Follows equals field by field: each step adds the next field's hash to the running value
        // and multiplies by 31. A null icon, desc or descTextColor contributes 0, and text is
        // folded in through StorageHelpers.INSTANCE.hashScaled with the icon hash and 31.
        int iconHash = this.icon == null ? 0 : this.icon.hashCode() * 31;
        int textHash = StorageHelpers.INSTANCE.hashScaled(this.text, iconHash, 31);
        String str = this.desc;
        int descHash = (textHash + (str == null ? 0 : str.hashCode())) * 31;
        Integer num = this.descTextColor;
        int colorHash = (descHash + (num != null ? num.hashCode() : 0)) * 31;
        int redDotHash = this.showRedDot ? 1 : 0;
        // cornerType is added last without the 31 factor; it cannot be null because both
        // constructors check it.
        return this.cornerType.hashCode() + ((colorHash + redDotHash) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("SettingItemModel(icon=");
        sb2.append(this.icon);
        sb2.append(", text=");
        sb2.append(this.text);
        sb2.append(", desc=");
        sb2.append(this.desc);
        sb2.append(", descTextColor=");
        sb2.append(this.descTextColor);
        sb2.append(", showRedDot=");
        sb2.append(this.showRedDot);
        sb2.append(", cornerType=");
        sb2.append(this.cornerType);
        sb2.append(')');
        return sb2.toString();
    }
}

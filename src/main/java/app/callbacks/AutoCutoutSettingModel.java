/*
 * Immutable value holder for one auto-cutout setting row: a closet id, its title, whether it is
 * checked, whether a separator is shown, and its corner type. Equality and hashing cover all five
 * fields. Two rows built from the same values therefore compare equal and hash alike, which
 * matters when rows sit in hash-based collections or are compared for changes.
 */
package app.callbacks;

import app.util.StorageHelpers;
import tech.weldator.simplecloset.enums.RoundCornerType;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;

public final class AutoCutoutSettingModel {

    public final int closetId;
    public final String title;
    public final boolean checked;
    public final boolean showSeparator;
    public final RoundCornerType cornerType;

    /**
     * Shorthand that leaves showSeparator false; title and cornerType must still be non-null.
     */
    public AutoCutoutSettingModel(int closetId, String title, boolean checked, RoundCornerType cornerType) {
        this(closetId, title, checked, false, cornerType);
    }

    public AutoCutoutSettingModel(int closetId, String title, boolean checked, boolean showSeparator, RoundCornerType roundCornerType) {
        // Both reference fields are rejected when null, so equals, hashCode and toString can read
        // them without checks.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(roundCornerType, "cornerType");
        this.closetId = closetId;
        this.title = title;
        this.checked = checked;
        this.showSeparator = showSeparator;
        this.cornerType = roundCornerType;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the multiply-by-31 pattern. Title and closetId go through
        // StorageHelpers.hashScaled first. Then checked and showSeparator each add 1 or 0 before a
        // further multiply by 31, and the corner type's hash is added last.
        return this.cornerType.hashCode() + ((((StorageHelpers.INSTANCE.hashScaled(this.title, this.closetId * 31, 31) + (this.checked ? 1 : 0)) * 31) + (this.showSeparator ? 1 : 0)) * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AutoCutoutSettingModel)) {
            return false;
        }
        AutoCutoutSettingModel autoCutoutSettingModel = (AutoCutoutSettingModel) obj;
        if (this.closetId != autoCutoutSettingModel.closetId) {
            return false;
        }
        if (!Objects.equals(this.title, autoCutoutSettingModel.title)) {
            return false;
        }
        if (this.checked != autoCutoutSettingModel.checked) {
            return false;
        }
        if (this.showSeparator != autoCutoutSettingModel.showSeparator) {
            return false;
        }
        // Last field compared; the two corner types must be the same instance.
        return this.cornerType == autoCutoutSettingModel.cornerType;
    }

    @Override
    public final String toString() {
        StringBuilder u = ai.onnxruntime.a_2.l("AutoCutoutSettingModel(closetId=");
        u.append(this.closetId);
        u.append(", title=");
        u.append(this.title);
        u.append(", checked=");
        u.append(this.checked);
        u.append(", showSeparator=");
        u.append(this.showSeparator);
        u.append(", cornerType=");
        u.append(this.cornerType);
        u.append(')');
        return u.toString();
    }
}

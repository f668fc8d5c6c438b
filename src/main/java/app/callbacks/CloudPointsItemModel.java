/*
 * Immutable value holder pairing a CPDetailItem with a separator flag and a RoundCornerType, with
 * value-based equals, hashCode and toString over all three fields.
 */
package app.callbacks;

import tech.weldator.simplecloset.enums.RoundCornerType;
import tech.weldator.simplecloset.models.net.CPDetailItem;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;

public final class CloudPointsItemModel {
    public final CPDetailItem target;
    public final boolean showSeparator;
    public final RoundCornerType cornerType;

    /**
     * A null target or cornerType is rejected at construction, so hashCode can call both without
     * null checks.
     */
    public CloudPointsItemModel(CPDetailItem cPDetailItem, boolean bl, RoundCornerType roundCornerType) {
        Intrinsics.checkNotNullParameter((Object)cPDetailItem, "target");
        Intrinsics.checkNotNullParameter((Object)roundCornerType, "cornerType");
        this.target = cPDetailItem;
        this.showSeparator = bl;
        this.cornerType = roundCornerType;
    }

    @Override
    public final String toString() {
        return "CloudPointsItemModel(target=" + this.target + ", showSeparator=" + this.showSeparator + ", cornerType=" + (Object)this.cornerType + ')';
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier mix with int wraparound: target hash h, separator true and
        // corner hash c give (h*31+1)*31+c.
        int n = this.target.hashCode();
        n = n * 31 + (this.showSeparator ? 1 : 0);
        n = n * 31 + this.cornerType.hashCode();
        return n;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof CloudPointsItemModel)) {
            return false;
        }
        CloudPointsItemModel cloudPointsItemModel = (CloudPointsItemModel)object;
        if (!Objects.equals(this.target, cloudPointsItemModel.target)) {
            return false;
        }
        if (this.showSeparator != cloudPointsItemModel.showSeparator) {
            return false;
        }
        // cornerType is an enum, so identity comparison matches equals. This stays consistent with
        // hashCode as long as CPDetailItem's own equals and hashCode agree.
        return this.cornerType == cloudPointsItemModel.cornerType;
    }
}

/*
 * Immutable value pairing a Section with a RoundCornerType. Two models are equal when their
 * targets are equal by Objects.equals and their corner types are the same constant.
 */
package app.callbacks;

import java.util.Objects;

import app.model2.Section;
import tech.weldator.simplecloset.enums.RoundCornerType;

public final class BodySizeModel {
    public final Section target;
    public final RoundCornerType cornerType;

    public BodySizeModel(Section target, RoundCornerType cornerType) {
        this.target = target;
        this.cornerType = cornerType;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BodySizeModel)) {
            return false;
        }

        BodySizeModel model = (BodySizeModel)other;
        if (!Objects.equals(target, model.target)) {
            return false;
        }

        return this.cornerType == model.cornerType;
    }

    @Override
    public final int hashCode() {
        // hashCode calls hashCode on both fields directly, so both must be non-null here. The
        // result is the target hash times 31 plus the corner type hash, which keeps it consistent
        // with equals.
        int targetHash = this.target.hashCode();
        return (targetHash * 31 + this.cornerType.hashCode());
    }

    @Override
    public final String toString() {
        return "BodySizeModel(target=" + this.target + ", cornerType=" + this.cornerType + ')';
    }
}

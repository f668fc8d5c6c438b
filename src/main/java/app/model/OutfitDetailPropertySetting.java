/*
 * Pairs one outfit detail property with its visibility. Both fields are non-null enums checked in
 * the constructor, and equality compares both.
 */
package app.model;

import tech.weldator.simplecloset.models.DetailPropertyVisibility;
import tech.weldator.simplecloset.models.OutfitDetailProperty;

import kotlin.jvm.internal.Intrinsics;

public final class OutfitDetailPropertySetting {

    public final OutfitDetailProperty property;
    /**
     * New and default settings get Show. normalize keeps the stored value except for Cover, which
     * it forces to Show.
     */
    public final DetailPropertyVisibility visibility;

    public OutfitDetailPropertySetting(OutfitDetailProperty property, DetailPropertyVisibility visibility) {
        Intrinsics.checkNotNullParameter(property, "property");
        Intrinsics.checkNotNullParameter(visibility, "visibility");
        this.property = property;
        this.visibility = visibility;
    }

    public String toString() {
        return ai.onnxruntime.a_2.l("OutfitDetailPropertySetting(property=").append(this.property).append(", visibility=").append(this.visibility).append(')').toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OutfitDetailPropertySetting)) return false;
        OutfitDetailPropertySetting other = (OutfitDetailPropertySetting) o;
        if (this.property != other.property) return false;
        return this.visibility == other.visibility;
    }

    @Override
    public int hashCode() {
        // Property hash times 31 plus visibility hash, consistent with equals.
        return this.visibility.hashCode() + this.property.hashCode() * 31;
    }
}

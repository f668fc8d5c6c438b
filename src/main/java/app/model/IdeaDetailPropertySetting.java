/*
 * Pairs one idea detail property with its visibility; normalize and buildSection create these, and
 * Gson serializes them as part of the display config.
 */
package app.model;

import tech.weldator.simplecloset.models.DetailPropertyVisibility;
import tech.weldator.simplecloset.models.IdeaDetailProperty;
import kotlin.jvm.internal.Intrinsics;

public final class IdeaDetailPropertySetting {
    public final DetailPropertyVisibility visibility;
    public final IdeaDetailProperty property;

    /**
     * Both arguments must be non-null, because the null checks throw otherwise. That lets hashCode
     * call hashCode on both fields without guarding against null.
     */
    public IdeaDetailPropertySetting(IdeaDetailProperty property, DetailPropertyVisibility visibility) {
        Intrinsics.checkNotNullParameter(property, "property");
        Intrinsics.checkNotNullParameter(visibility, "visibility");
        this.property = property;
        this.visibility = visibility;
    }

    public final String toString() {
        StringBuilder m = ai.onnxruntime.a_2.l("IdeaDetailPropertySetting(property=");
        m.append(this.property);
        m.append(", visibility=");
        m.append(this.visibility);
        m.append(')');
        return String.valueOf(m);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IdeaDetailPropertySetting)) {
            return false;
        }
        IdeaDetailPropertySetting that = (IdeaDetailPropertySetting) other;
        // Both fields are enum values, so comparing them by identity gives the same result as
        // equals.
        if (this.property != that.property) {
            return false;
        }
        return this.visibility == that.visibility;
    }

    /**
     * Combines the two enum hashes as property * 31 + visibility. Enum hashes come from identity,
     * so they are stable only within one run and should not be persisted.
     */
    public final int hashCode() {
        return (this.property.hashCode() * 31) + this.visibility.hashCode();
    }
}

/*
 * One section of the idea detail layout: a section type plus an ordered list of property settings.
 * normalize builds these, and the order of the list is the display order that gets stored.
 */
package app.model;

import app.util.ItemOrderHelper;

import java.util.List;

import tech.weldator.simplecloset.models.IdeaDetailSectionType;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;

public final class IdeaDetailSectionSetting {
    public final List<IdeaDetailPropertySetting> properties;
    public final IdeaDetailSectionType type;

    /**
     * type must be non-null, while the list is stored as given without a copy or null check.
     */
    public IdeaDetailSectionSetting(IdeaDetailSectionType type, List<IdeaDetailPropertySetting> list) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.properties = list;
    }

    public final String toString() {
        StringBuilder m = ai.onnxruntime.a_2.l("IdeaDetailSectionSetting(type=");
        m.append(this.type);
        m.append(", properties=");
        return ItemOrderHelper.appendList(m, this.properties, ')');
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IdeaDetailSectionSetting)) {
            return false;
        }
        IdeaDetailSectionSetting that = (IdeaDetailSectionSetting) other;
        if (this.type != that.type) {
            return false;
        }
        // Two sections are equal only when their type matches and their property settings match in
        // the same order.
        return Objects.equals(this.properties, that.properties);
    }

    /**
     * Computes type * 31 + list hash, so reordering the properties changes the hash.
     */
    public final int hashCode() {
        return (this.type.hashCode() * 31) + this.properties.hashCode();
    }
}

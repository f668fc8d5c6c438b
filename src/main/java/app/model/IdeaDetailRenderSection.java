/*
 * Pairs a section type with a plain ordered list of properties and no visibility. It is a value
 * class whose equality and hash cover both fields.
 */
package app.model;

import app.util.ItemOrderHelper;

import java.util.List;

import tech.weldator.simplecloset.models.IdeaDetailProperty;
import tech.weldator.simplecloset.models.IdeaDetailSectionType;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;

public final class IdeaDetailRenderSection {
    public final List<IdeaDetailProperty> properties;
    public final IdeaDetailSectionType type;

    /**
     * Only type is null-checked. The list is cast from a wildcard type and stored without copying,
     * so it stays the caller's list.
     */
    public IdeaDetailRenderSection(IdeaDetailSectionType type, List<? extends IdeaDetailProperty> list) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.properties = (List<IdeaDetailProperty>) list;
    }

    public final String toString() {
        StringBuilder m = ai.onnxruntime.a_2.l("IdeaDetailRenderSection(type=");
        m.append(this.type);
        m.append(", properties=");
        return ItemOrderHelper.appendList(m, this.properties, ')');
    }

    /**
     * Types are compared by identity, and the property lists by order-sensitive List.equals.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IdeaDetailRenderSection)) {
            return false;
        }
        IdeaDetailRenderSection that = (IdeaDetailRenderSection) other;
        if (this.type != that.type) {
            return false;
        }
        return Objects.equals(this.properties, that.properties);
    }

    /**
     * Computes type * 31 + list hash, where the list hash depends on the order of its elements.
     */
    public final int hashCode() {
        return (this.type.hashCode() * 31) + this.properties.hashCode();
    }
}

/*
 * Value holder for the idea detail layout, made of a version number and an ordered list of section
 * settings; IdeaDetailDefaults builds and normalizes these with version 1.
 */
package app.model;

import app.util.ItemOrderHelper;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;

public final class IdeaDetailDisplayConfig {
    public final List<IdeaDetailSectionSetting> sections;
    public final int version;

    /**
     * sections must be non-null or the check throws; the list is stored directly, so later changes
     * by the caller show through.
     */
    public IdeaDetailDisplayConfig(int version, List<IdeaDetailSectionSetting> list) {
        Intrinsics.checkNotNullParameter(list, "sections");
        this.version = version;
        this.sections = list;
    }

    public final String toString() {
        StringBuilder m = ai.onnxruntime.a_2.l("IdeaDetailDisplayConfig(version=");
        m.append(this.version);
        m.append(", sections=");
        return ItemOrderHelper.appendList(m, this.sections, ')');
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IdeaDetailDisplayConfig)) {
            return false;
        }
        IdeaDetailDisplayConfig that = (IdeaDetailDisplayConfig) other;
        if (this.version != that.version) {
            return false;
        }
        // List equality is order-sensitive, so the same sections in a different order make two
        // configs unequal.
        return Objects.equals(this.sections, that.sections);
    }

    public final int hashCode() {
        return (this.version * 31) + this.sections.hashCode();
    }
}

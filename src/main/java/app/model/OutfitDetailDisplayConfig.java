/*
 * Holds the top-level outfit detail layout: a version number and the ordered section settings,
 * with value equality. OutfitDetailConfigStore creates it with version 1 and serializes it with
 * Gson.
 */
package app.model;

import java.util.List;

import app.util.ItemOrderHelper;
import kotlin.jvm.internal.Intrinsics;

public final class OutfitDetailDisplayConfig {

    /**
     * OutfitDetailConfigStore always writes 1 here, and normalize never reads it.
     */
    public final int version;
    public final List<OutfitDetailSectionSetting> sections;

    public OutfitDetailDisplayConfig(int version, List<OutfitDetailSectionSetting> sections) {
        Intrinsics.checkNotNullParameter(sections, "sections");
        this.version = version;
        this.sections = sections;
    }

    public String toString() {
        return ItemOrderHelper.appendAndClose(ai.onnxruntime.a_2.l("OutfitDetailDisplayConfig(version=").append(this.version).append(", sections="), this.sections, ')');
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OutfitDetailDisplayConfig)) return false;
        OutfitDetailDisplayConfig other = (OutfitDetailDisplayConfig) o;
        if (this.version != other.version) return false;
        return Intrinsics.areEqual(this.sections, other.sections);
    }

    @Override
    public int hashCode() {
        // List hash plus version times 31, matching equals on both fields.
        return this.sections.hashCode() + this.version * 31;
    }
}

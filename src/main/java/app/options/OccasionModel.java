/*
 * Holds an occasion and whether its row is checked. Only selected can change after construction,
 * and flipping it changes both equality and hash.
 */
package app.options;

import app.model2.Occasion;
import kotlin.jvm.internal.Intrinsics;

/**
 * One occasion row of TagOccasionPicker with its checked state. Both fields count in equals and
 * hashCode.
 */
public final class OccasionModel {
    public final Occasion occasion;
    public boolean selected;

    public OccasionModel(final Occasion occasion, final boolean selected) {
        // Rejecting a null occasion here lets equals and hashCode use it unchecked.
        Intrinsics.checkNotNullParameter(occasion, "occasion");
        this.occasion = occasion;
        this.selected = selected;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OccasionModel)) {
            return false;
        }
        final OccasionModel other = (OccasionModel) o;
        return Intrinsics.areEqual(this.occasion, other.occasion) && this.selected == other.selected;
    }

    @Override
    public int hashCode() {
        // Example: the same occasion checked and unchecked hashes to h*31+1 and h*31, so the two
        // rows differ.
        return this.occasion.hashCode() * 31 + (this.selected ? 1 : 0);
    }

    @Override
    public String toString() {
        return "OccasionModel(occasion=" + this.occasion + ", selected=" + this.selected + ')';
    }
}

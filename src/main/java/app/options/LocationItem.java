/*
 * Pairs a Tag used as a location with a mutable selected flag. Equality and hashing cover both
 * fields, so an item placed in a hashed set can't be found there after its flag changes.
 */
package app.options;

import kotlin.jvm.internal.Intrinsics;
import app.model2.Tag;

public final class LocationItem {

    public final Tag location;
    public boolean selected;

    public LocationItem(Tag location, boolean selected) {
        this.location = location;
        this.selected = selected;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocationItem)) {
            return false;
        }
        LocationItem other = (LocationItem) obj;
        // Intrinsics.areEqual treats two null tags as equal and otherwise uses the Tag's own
        // equals.
        if (!Intrinsics.areEqual(this.location, other.location)) {
            return false;
        }
        return this.selected == other.selected;
    }

    @Override
    public final int hashCode() {
        // The result is the tag hash times 31, plus 1 when selected. A tag hash of 2 gives 63 when
        // selected and 62 when not.
        int result = this.location.hashCode() * 31;
        int selectedHash = this.selected ? 1 : 0;
        return result + selectedHash;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("LocationModel(location=");
        stringBuilder.append(this.location);
        stringBuilder.append(", selected=");
        stringBuilder.append(this.selected);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}

/*
 * Pairs a Season with a mutable selected flag as a value object; equals, hashCode and toString use
 * both fields, and the constructor rejects a null season.
 */
package app.options;

import tech.weldator.simplecloset.enums.Season;

import kotlin.jvm.internal.Intrinsics;

public final class SeasonModel {
    public final Season season;
    /**
     * Flipping it changes the hash, so flip it only while the model is outside hashed collections.
     */
    public boolean selected;

    public SeasonModel(final Season season, final boolean selected) {
        Intrinsics.checkNotNullParameter(season, "season");
        this.season = season;
        this.selected = selected;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SeasonModel)) {
            return false;
        }
        final SeasonModel seasonModel = (SeasonModel) o;
        // Compares seasons by reference with != rather than equals.
        if (this.season != seasonModel.season) {
            return false;
        }
        if (this.selected != seasonModel.selected) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i2;
        final int hashCode = this.season.hashCode();
        final boolean selected = this.selected;
        if (selected) {
            i2 = 1;
        }
        else {
            i2 = 0;
        }
        // With a season hash of h, a selected model hashes to 31h + 1 and an unselected one to
        // 31h.
        return hashCode * 31 + i2;
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SeasonModel(season=");
        stringBuilder.append(this.season);
        stringBuilder.append(", selected=");
        stringBuilder.append(this.selected);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}

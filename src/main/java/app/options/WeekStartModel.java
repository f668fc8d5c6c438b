package app.options;

/**
 * Pairs an integer week start with a mutable selected flag as a value object whose equals,
 * hashCode and toString cover both fields.
 */
public final class WeekStartModel {
    public final int start;
    /**
     * Part of the hash, so flip it only while the model is outside hash sets and map keys.
     */
    public boolean selected;

    public WeekStartModel(final int start, final boolean selected) {
        this.start = start;
        this.selected = selected;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WeekStartModel)) {
            return false;
        }
        final WeekStartModel weekStartModel = (WeekStartModel) o;
        if (this.start != weekStartModel.start) {
            return false;
        }
        if (this.selected != weekStartModel.selected) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i2;
        final int start = this.start;
        final boolean selected = this.selected;
        if (selected) {
            i2 = 1;
        }
        else {
            i2 = 0;
        }
        // A start of 2 gives 62 when unselected and 63 when selected; without overflow, distinct
        // start values never share a hash.
        return start * 31 + i2;
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("WeekStartModel(start=");
        stringBuilder.append(this.start);
        stringBuilder.append(", selected=");
        stringBuilder.append(this.selected);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}

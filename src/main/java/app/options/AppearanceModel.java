package app.options;

/**
 * One appearance row of AppearanceOptions (an AppearanceMode value) with its checked state. Both
 * fields count in equals and hashCode.
 */
public final class AppearanceModel {
    public final int appearance;
    public boolean selected;

    public AppearanceModel(final int appearance, final boolean selected) {
        this.appearance = appearance;
        this.selected = selected;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppearanceModel)) {
            return false;
        }
        final AppearanceModel other = (AppearanceModel) o;
        return this.appearance == other.appearance && this.selected == other.selected;
    }

    @Override
    public int hashCode() {
        return this.appearance * 31 + (this.selected ? 1 : 0);
    }

    @Override
    public String toString() {
        return "AppearanceModel(appearance=" + this.appearance + ", selected=" + this.selected + ')';
    }
}

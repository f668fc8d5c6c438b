/*
 * Pairs a ContentListLayout choice with a mutable selected flag. Equality and hashing cover both
 * fields, so changing selected changes the hash.
 */
package app.options;

import tech.weldator.simplecloset.enums.ContentListLayout;

public final class LayoutItem {

    /**
     * ClickHandler reads layout.getValue() to persist this choice for the current content type.
     */
    public final ContentListLayout layout;
    public boolean selected;

    public LayoutItem(ContentListLayout layout, boolean selected) {
        this.layout = layout;
        this.selected = selected;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LayoutItem)) {
            return false;
        }
        LayoutItem other = (LayoutItem) obj;
        // Enum constants compare by reference.
        if (this.layout != other.layout) {
            return false;
        }
        return this.selected == other.selected;
    }

    @Override
    public final int hashCode() {
        // The result is the layout hash times 31, plus 1 when selected and 0 when not.
        int result = this.layout.hashCode() * 31;
        int selectedHash = this.selected ? 1 : 0;
        return result + selectedHash;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("LayoutModel(layout=");
        stringBuilder.append(this.layout);
        stringBuilder.append(", selected=");
        stringBuilder.append(this.selected);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}

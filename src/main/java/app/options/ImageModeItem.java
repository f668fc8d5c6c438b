/*
 * Holds one XlsxExportImageMode choice with a fixed selected flag. Equality and hashing cover both
 * fields.
 */
package app.options;

import tech.weldator.simplecloset.utils.XlsxExportImageMode;

public final class ImageModeItem {

    public final XlsxExportImageMode mode;
    public final boolean selected;

    public ImageModeItem(XlsxExportImageMode mode, boolean selected) {
        this.mode = mode;
        this.selected = selected;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("XlsxExportImageModeModel(mode=");
        stringBuilder.append(this.mode);
        stringBuilder.append(", selected=");
        stringBuilder.append(this.selected);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ImageModeItem)) {
            return false;
        }
        ImageModeItem other = (ImageModeItem) obj;
        // Enum constants are singletons, so a reference comparison is enough here.
        if (this.mode != other.mode) {
            return false;
        }
        return this.selected == other.selected;
    }

    @Override
    public final int hashCode() {
        // Uses the same scheme as the other option items: the mode hash times 31, plus 1 when
        // selected and 0 when not.
        int result = this.mode.hashCode() * 31;
        int selectedHash = this.selected ? 1 : 0;
        return result + selectedHash;
    }
}

/*
 * Lets a switch over XlsxExportImageMode work from ordinals. The table maps Floating to 1,
 * Embedded to 2 and any other constant to 0.
 */
package app.options;

import tech.weldator.simplecloset.utils.XlsxExportImageMode;

/** Maps XlsxExportImageMode ordinals to switch indices. */
public final class ImageModeSwitchMap {
    public static final int[] $SwitchMap$tech$weldator$simplecloset$utils$XlsxExportImageMode;

    static {
        // The array is sized from values(), so every ordinal is a valid index.
        int[] iArr = new int[XlsxExportImageMode.values().length];
        iArr[XlsxExportImageMode.Floating.ordinal()] = 1;
        iArr[XlsxExportImageMode.Embedded.ordinal()] = 2;
        $SwitchMap$tech$weldator$simplecloset$utils$XlsxExportImageMode = iArr;
    }
}

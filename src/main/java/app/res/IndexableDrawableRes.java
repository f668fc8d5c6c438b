/*
 * Int constants for the index bar background and the center and md overlay drawables; the class
 * cannot be instantiated from outside.
 */
package app.res;

public final class IndexableDrawableRes {
    public static final int dafault_indexBar_background = 2131230879;
    public static final int indexable_bg_center_overlay = 2131231073;
    public static final int indexable_bg_md_overlay = 2131231074;

    private IndexableDrawableRes() {
    }
}

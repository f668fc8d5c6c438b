/*
 * Int constants for the index bar's default width, text size and text spacing; the private
 * constructor blocks instantiation.
 */
package app.res;

public final class IndexBarDimenRes {
    public static final int default_indexBar_layout_width = 2131165290;
    public static final int default_indexBar_textSize = 2131165291;
    public static final int default_indexBar_textSpace = 2131165292;


    private IndexBarDimenRes() {
    }
}

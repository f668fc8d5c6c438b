/*
 * Int constants for the index bar's default text colors; the class cannot be instantiated.
 */
package app.res;

public final class IndexBarColorRes {
    public static final int default_indexBar_selectedTextColor = 2131099718;
    public static final int default_indexBar_textColor = 2131099719;


    private IndexBarColorRes() {
    }
}

/*
 * Hides any view it is applied to; apply does the same for every kind, so the shared instances
 * differ only in the number they carry.
 */
package app.backend;

import android.view.View;

import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import viewholder.ViewBinder;

/**
 * Shared view actions of the option rows: each hides the view it is applied to (a row without a
 * colour swatch, a main icon or a sublist arrow).
 */
public final class ViewActions implements ViewBinder.ViewAction {

    /**
     * The kinds used here are 0 to 5, 14 to 18, 20 and 21; Listeners builds kind 19 itself.
     */
    public static final ViewActions APPEARANCE_COLOR_VIEW = new ViewActions(0);
    public static final ViewActions SUBLIST_ICON = new ViewActions(1);
    public static final ViewActions CURRENCY_MAIN_ICON = new ViewActions(2);
    public static final ViewActions FLEXIBILITY_COLOR_VIEW = new ViewActions(3);
    public static final ViewActions IMAGE_MODE_COLOR_VIEW = new ViewActions(4);
    public static final ViewActions SORT_COLOR_VIEW = new ViewActions(5);
    public static final ViewActions occasionMainIcon = new ViewActions(14);
    public static final ViewActions colorMainIcon = new ViewActions(15);
    public static final ViewActions categorySublistIcon = new ViewActions(16);
    public static final ViewActions albumColorView = new ViewActions(17);
    public static final ViewActions languageMainIcon = new ViewActions(18);
    public static final ViewActions TEMPERATURE_UNIT_COLOR_VIEW = new ViewActions(20);
    public static final ViewActions LAYOUT_COLOR_VIEW = new ViewActions(21);

    public final int kind;

    public ViewActions(int kind) {
        this.kind = kind;
    }

    @Override
    public final void apply(View view) {
        ViewExtensionsKt.hide(view);
    }
}

package optionviews;

import app.backend.ViewActions;

/** The actions of option rows' unused views (colour swatch, subtitle, main icon): each hides its view. */
public final class OptionViewActions {

    public static final ViewActions weekStartColorView = new ViewActions(9);
    public static final ViewActions seasonColorView = new ViewActions(10);
    public static final ViewActions categorySubtitle = new ViewActions(11);
    public static final ViewActions appLockColorView = new ViewActions(12);
    public static final ViewActions albumMainIcon = new ViewActions(13);

    private OptionViewActions() {
    }
}

package optionviews;

import app.backend.ViewActions;

/** The main icon actions of option rows without an icon: each hides the icon. */
public final class OptionIconActions {

    public static final ViewActions weekStartMainIcon = new ViewActions(6);
    public static final ViewActions seasonMainIcon = new ViewActions(7);
    public static final ViewActions appLockMainIcon = new ViewActions(8);

    private OptionIconActions() {
    }
}

package app.backend;

import viewholder.ViewBinder;

/** Shared view actions of the location rows: MAIN_ICON_CLICK hides the row's main icon. */
public final class Listeners {

    public static final ViewBinder.ViewAction MAIN_ICON_CLICK = new ViewActions(19);

    private Listeners() {
    }
}

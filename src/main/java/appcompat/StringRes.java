/*
 * Holds int constants named after string resources in a class that cannot be instantiated; as
 * compile-time constants their values are inlined wherever they are referenced. Values rise in
 * declaration order and are all distinct.
 */
package appcompat;

public final class StringRes {
    /**
     * The 27 abc_ constants form one consecutive run, 2131820544 to 2131820570.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_menu_alt_shortcut_label = 2131820552;
    public static final int abc_menu_ctrl_shortcut_label = 2131820553;
    public static final int abc_menu_delete_shortcut_label = 2131820554;
    public static final int abc_menu_enter_shortcut_label = 2131820555;
    public static final int abc_menu_function_shortcut_label = 2131820556;
    public static final int abc_menu_meta_shortcut_label = 2131820557;
    public static final int abc_menu_shift_shortcut_label = 2131820558;
    public static final int abc_menu_space_shortcut_label = 2131820559;
    public static final int abc_menu_sym_shortcut_label = 2131820560;
    public static final int abc_prepend_shortcut_label = 2131820561;
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    /**
     * The two action_dialog_pick constants are adjacent and sit two values above the end of the
     * abc_ run.
     */
    public static final int action_dialog_pick_negative = 2131820573;
    public static final int action_dialog_pick_positive = 2131820574;
    /**
     * These three are spaced far apart; from title_alpha on, the thirteen title_ constants are
     * consecutive up to 2131821597.
     */
    public static final int search_menu_title = 2131821457;
    public static final int status_bar_notification_info_overflow = 2131821545;
    public static final int title_alpha = 2131821585;

    public static final int title_blue = 2131821586;
    public static final int title_cyan = 2131821587;
    public static final int title_dialog_pick = 2131821588;
    public static final int title_dialog_pick_message = 2131821589;

    public static final int title_green = 2131821590;
    public static final int title_hue = 2131821591;
    public static final int title_key = 2131821592;
    public static final int title_lightness = 2131821593;
    public static final int title_magenta = 2131821594;

    public static final int title_red = 2131821595;
    public static final int title_saturation = 2131821596;
    public static final int title_yellow = 2131821597;

    /**
     * The private constructor blocks instantiation, so the class only groups constants.
     */
    private StringRes() {
    }
}

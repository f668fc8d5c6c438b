/*
 * Maps layout resource names to int constants so code can name a layout instead of using a
 * literal. The class holds only static final fields set from literals, so their values are inlined
 * at compile time into any code that reads them.
 */
package res.ids;

public final class LayoutRes {

  /**
   * The private constructor prevents instantiation; only the static fields are meant to be used.
   */
  private LayoutRes() { }

  /**
   * Values from here up to abc_alert_dialog_title_material rise by exactly one per field,
   * 2131492881 through 2131492891.
   */
  public static final int abc_action_bar_title_item = 2131492881;

  public static final int abc_action_bar_up_container = 2131492882;

  public static final int abc_action_menu_item_layout = 2131492883;

  public static final int abc_action_menu_layout = 2131492884;

  public static final int abc_action_mode_bar = 2131492885;

  public static final int abc_action_mode_close_item_material = 2131492886;

  public static final int abc_activity_chooser_view = 2131492887;

  public static final int abc_activity_chooser_view_list_item = 2131492888;

  public static final int abc_alert_dialog_button_bar_material = 2131492889;

  public static final int abc_alert_dialog_material = 2131492890;

  public static final int abc_alert_dialog_title_material = 2131492891;

  /**
   * The value skips from 2131492891 to 2131492893 here, so positions in this list do not map to
   * fixed offsets.
   */
  public static final int abc_dialog_title_material = 2131492893;

  public static final int abc_expanded_menu_layout = 2131492894;

  public static final int abc_list_menu_item_checkbox = 2131492895;

  public static final int abc_list_menu_item_icon = 2131492896;

  public static final int abc_list_menu_item_layout = 2131492897;

  public static final int abc_list_menu_item_radio = 2131492898;

  public static final int abc_popup_menu_header_item_layout = 2131492899;

  public static final int abc_popup_menu_item_layout = 2131492900;

  public static final int abc_screen_content_include = 2131492901;

  public static final int abc_screen_simple = 2131492902;

  public static final int abc_screen_simple_overlay_action_mode = 2131492903;

  public static final int abc_screen_toolbar = 2131492904;

  public static final int abc_search_dropdown_item_icons_2line = 2131492905;

  public static final int abc_search_view = 2131492906;

  public static final int abc_select_dialog_material = 2131492907;

  /**
   * This chip differs from DrawableRes.chip. When both classes are imported, the class name
   * decides which value is used.
   */
  public static final int chip = 2131492995;

  /**
   * The notification layouts run consecutively from 2131493164 to 2131493178, fifteen values in
   * declaration order.
   */
  public static final int notification_action = 2131493164;

  public static final int notification_action_tombstone = 2131493165;

  public static final int notification_media_action = 2131493166;

  public static final int notification_media_cancel_action = 2131493167;

  public static final int notification_template_big_media = 2131493168;

  public static final int notification_template_big_media_custom = 2131493169;

  public static final int notification_template_big_media_narrow = 2131493170;

  public static final int notification_template_big_media_narrow_custom = 2131493171;

  public static final int notification_template_custom_big = 2131493172;

  public static final int notification_template_icon_group = 2131493173;

  public static final int notification_template_lines_media = 2131493174;

  public static final int notification_template_media = 2131493175;

  public static final int notification_template_media_custom = 2131493176;

  public static final int notification_template_part_chronometer = 2131493177;

  public static final int notification_template_part_time = 2131493178;

  /**
   * The three select_dialog constants are consecutive, 2131493211 to 2131493213, and the next
   * field jumps to 2131493226.
   */
  public static final int select_dialog_item_material = 2131493211;

  public static final int select_dialog_multichoice_material = 2131493212;

  public static final int select_dialog_singlechoice_material = 2131493213;

  public static final int support_simple_spinner_dropdown_item = 2131493226;
}

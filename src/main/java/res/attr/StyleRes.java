/*
 * Holds int constants for style resources under readable names; like AttrRes, it has no state or
 * behaviour.
 */
package res.attr;

public final class StyleRes {

  /**
   * The private constructor blocks instantiation, since only the static fields are meant to be
   * used.
   */
  private StyleRes() { }

  public static final int TextAppearance_Compat_Notification = 2131886460;

  public static final int TextAppearance_Compat_Notification_Info = 2131886461;

  public static final int TextAppearance_Compat_Notification_Line2 = 2131886463;

  public static final int TextAppearance_Compat_Notification_Time = 2131886466;

  public static final int TextAppearance_Compat_Notification_Title = 2131886468;

  public static final int Widget_Compat_NotificationActionContainer = 2131886713;

  public static final int Widget_Compat_NotificationActionText = 2131886714;

  public static final int Widget_Support_CoordinatorLayout = 2131886857;
}

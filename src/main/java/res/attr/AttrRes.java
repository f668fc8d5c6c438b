/*
 * Holds int constants for attribute resources under readable names, so callers never write the raw
 * numbers.
 */
package res.attr;

public final class AttrRes {

  /**
   * The private constructor keeps the class from being instantiated; it exists only as a holder of
   * static constants.
   */
  private AttrRes() { }

  /**
   * Each field is a static final int set from a literal, so the compiler copies the number into
   * every reader and a changed value needs those readers recompiled.
   */
  public static final int alpha = 2130968631;

  public static final int coordinatorLayoutStyle = 2130968878;

  public static final int font = 2130969045;

  public static final int fontProviderAuthority = 2130969047;

  public static final int fontProviderCerts = 2130969048;

  public static final int fontProviderFetchStrategy = 2130969049;

  public static final int fontProviderFetchTimeout = 2130969050;

  public static final int fontProviderPackage = 2130969051;

  public static final int fontProviderQuery = 2130969052;

  public static final int fontStyle = 2130969054;

  public static final int fontVariationSettings = 2130969055;

  public static final int fontWeight = 2130969056;

  public static final int keylines = 2130969183;

  public static final int layout_anchor = 2130969205;

  public static final int layout_anchorGravity = 2130969206;

  public static final int layout_behavior = 2130969207;

  public static final int layout_dodgeInsetEdges = 2130969256;

  public static final int layout_insetEdge = 2130969269;

  public static final int layout_keyline = 2130969270;

  public static final int statusBarBackground = 2130969706;

  public static final int ttcIndex = 2130969899;
}

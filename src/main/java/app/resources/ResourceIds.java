/*
 * Holds one resource id constant, assigned in a static initializer.
 */
package app.resources;

public final class ResourceIds {
  public static final int brvah_quick_view_load_more;

  static {
    brvah_quick_view_load_more = 2131492987;
  }

  private ResourceIds() {
  }
}

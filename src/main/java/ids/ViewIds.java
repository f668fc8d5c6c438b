/*
 * Holds a single fixed view id constant, set in the static block.
 */
package ids;

public final class ViewIds {
    private ViewIds() {

    }

    public static final int view_tree_view_model_store_owner;

    static {
        view_tree_view_model_store_owner = 2131297481;
    }
}

package buttons;

import android.view.View;

import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import viewholder.ViewBinder;

/**
 * The delete buttons of the random rule lists: a picked row shows its button (deleteItem), the
 * trailing add row hides it (deleteId).
 */
public final class DeleteActions implements ViewBinder.ViewAction {

    public static final DeleteActions deleteItem = new DeleteActions(true);
    public static final DeleteActions deleteId = new DeleteActions(false);

    public final boolean visible;

    public DeleteActions(boolean visible) {
        this.visible = visible;
    }

    @Override
    public final void apply(View view) {
        if (visible) {
            ViewExtensionsKt.show(view);
        } else {
            ViewExtensionsKt.hide(view);
        }
    }
}

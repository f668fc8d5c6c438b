/*
 * Binds list rows for two row kinds through shared instances. ROOT_BINDER (kind 0) attaches an
 * action built from a separator model to the row root. ITEM_BINDER (kind 1) attaches actions built
 * from a report grid item to the row's label and image. Each bind call builds fresh action objects
 * from the bound object.
 */
package app.callbacks;

import app.backend.ActionDispatcher;
import listadapter.ItemBinder;
import app.report.ReportGridItem;
import app.support.MultiCallbacks;
import sticker.drawable.SettingSeparatorAction;
import tech.weldator.simplecloset.R;
import viewholder.ViewBinder;
import viewholder.ViewHolderBinder;

public final class BinderFactory implements ItemBinder {
    public static final BinderFactory ROOT_BINDER = new BinderFactory(0);
    public static final BinderFactory ITEM_BINDER = new BinderFactory(1);
    public final int kind;

    public BinderFactory(int i) {
        this.kind = i;
    }

    @Override
    public final void bind(Object obj, ViewBinder viewBinder) {
        switch (kind) {
            case 0:
                // obj must be a SettingSeparatorModel for kind 0 and a ReportGridItem otherwise. A
                // mismatch throws ClassCastException.
                SettingSeparatorModel settingSeparatorModel = (SettingSeparatorModel) obj;
                ((ViewHolderBinder) viewBinder).applyTo(R.id.root, new SettingSeparatorAction(settingSeparatorModel, 3));
                return;
            default:
                // Every kind other than 0 takes this path, so a BinderFactory built with any other
                // number also expects a report grid item.
                ReportGridItem reportItem = (ReportGridItem) obj;
                MultiCallbacks multiCallbacks = new MultiCallbacks(reportItem, 20);
                ViewHolderBinder viewHolderBinder = (ViewHolderBinder) viewBinder;
                viewHolderBinder.applyTo(R.id.textLabel, multiCallbacks);
                viewHolderBinder.applyTo(R.id.imageView, new ActionDispatcher(reportItem, 22));
                return;
        }
    }
}

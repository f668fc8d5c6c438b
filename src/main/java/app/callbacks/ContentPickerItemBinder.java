/*
 * Fills one list row on the content picker screen, with the layout chosen by the kind given at
 * construction. Kind 0 expects a ContentModel: it sets the label, the content view and the root,
 * and makes the root clickable. Any other kind expects a CategoryModel: it sets the root, the
 * image, the delete icon and the delete button. Each view gets a prepared action object through
 * ViewHolderBinder.applyTo, and the actions that need the screen receive the activity held here.
 */
package app.callbacks;

import listadapter.ItemBinder;
import app.actions.ViewActions;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.feature.ContentClickAction;
import tech.weldator.simplecloset.feature.ContentPickerActivity;
import tech.weldator.simplecloset.feature.ContentViewAction;
import tech.weldator.simplecloset.feature.ModelViewAction;
import tech.weldator.simplecloset.feature.PickerViewAction;
import viewholder.ViewBinder;
import viewholder.ViewHolderBinder;

public final class ContentPickerItemBinder implements ItemBinder {
    /**
     * 0 selects content rows and every other value selects category rows; the object passed to
     * bind must match, or the cast throws ClassCastException.
     */
    public final int kind;
    public final ContentPickerActivity activity;

    @Override
    public final void bind(Object object, ViewBinder viewBinder) {
        switch (this.kind) {
            case 0: {
                ContentModel model = (ContentModel) object;
                ModelViewAction labelAction = new ModelViewAction(model, 16);
                // Callers must pass a ViewHolderBinder, since the ViewBinder is cast down to use
                // applyTo and setOnClickListener.
                ViewHolderBinder binder = (ViewHolderBinder) viewBinder;
                binder.applyTo(R.id.textLabel, labelAction);
                binder.applyTo(R.id.contentView, new ContentViewAction(model, 8));
                binder.applyTo(R.id.root, ai.onnxruntime.providers.a_2.m);
                binder.setOnClickListener(R.id.root, new ContentClickAction(this.activity, model, 1));
                return;
            }
            default: {
                CategoryModel model = (CategoryModel) object;
                ai.onnxruntime.providers.a_2 rootAction = ai.onnxruntime.providers.a_2.o;
                ViewHolderBinder binder = (ViewHolderBinder) viewBinder;
                binder.applyTo(R.id.root, rootAction);
                binder.applyTo(R.id.imageView, new CategoryImageAction(this.activity, model, 0));
                binder.applyTo(R.id.deleteIcon, ViewActions.deleteIconAction);
                // The delete button action is given both the activity and the model, so it can act
                // on this row's category from the screen.
                binder.applyTo(R.id.deleteButton, new PickerViewAction(this.activity, model, 0));
                return;
            }
        }
    }

    public ContentPickerItemBinder(ContentPickerActivity contentPickerActivity, int kind) {
        this.kind = kind;
        this.activity = contentPickerActivity;
    }
}

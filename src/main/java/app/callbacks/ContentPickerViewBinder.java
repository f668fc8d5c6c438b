/*
 * Binds one list row on the content picker screen in one of two layouts chosen by kind. Kind 0
 * takes a ContentModel: it fills the label, the content view and the root, and attaches a click
 * handler. Other kinds take a CategoryModel: they fill an image container, two image views, three
 * labels and a check icon, then attach click and long-press handlers to the root. Actions that act
 * on the screen are built with the activity kept in this object.
 */
package app.callbacks;

import listadapter.ItemBinder;
import app.actions.ViewActions;
import app.views.ItemViewAction;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.feature.ContentPickerActivity;
import tech.weldator.simplecloset.feature.ItemClickAction;
import tech.weldator.simplecloset.feature.LabelViewAction;
import tech.weldator.simplecloset.feature.ModelViewAction;
import tech.weldator.simplecloset.feature.PickerViewAction;
import viewholder.ViewBinder;
import viewholder.ViewHolderBinder;

public final class ContentPickerViewBinder implements ItemBinder {
    /**
     * 0 selects content rows; every other value falls to the category branch, where the bound
     * object must be a CategoryModel or the cast throws.
     */
    public final int kind;
    public final ContentPickerActivity activity;

    @Override
    public final void bind(Object object, ViewBinder viewBinder) {
        switch (this.kind) {
            case 0: {
                ContentModel model = (ContentModel) object;
                LabelViewAction labelAction = new LabelViewAction(model, 6);
                ViewHolderBinder binder = (ViewHolderBinder) viewBinder;
                binder.applyTo(R.id.textLabel, labelAction);
                binder.applyTo(R.id.contentView, new ItemViewAction(model, 17));
                binder.applyTo(R.id.root, ViewActions.rootAction);
                binder.setOnClickListener(R.id.root, new ItemClickAction(this.activity, model, 2));
                return;
            }
            default: {
                CategoryModel model = (CategoryModel) object;
                ai.onnxruntime.providers.a_2 containerAction = ai.onnxruntime.providers.a_2.p;
                ViewHolderBinder binder = (ViewHolderBinder) viewBinder;
                binder.applyTo(R.id.imageContainer, containerAction);
                binder.applyTo(R.id.imageView, new CategoryImageAction(this.activity, model, 1));
                binder.applyTo(R.id.wImageView, ViewActions.wImageAction);
                binder.applyTo(R.id.titleLabel, new PickerViewAction(this.activity, model, 1));
                binder.applyTo(R.id.subtitleLabel, ai.onnxruntime.providers.a_2.q);
                binder.applyTo(R.id.thirdTitleLabel, ai.onnxruntime.providers.c_2.o);
                binder.applyTo(R.id.checkIcon, new ModelViewAction(model, 18));
                // The click listener receives the binder as well as the activity and the model.
                binder.setOnClickListener(R.id.root, new CategoryClickListener(this.activity, model, binder));
                CategoryLongClickListener longClickListener = new CategoryLongClickListener(this.activity, model);
                // Click handlers go through the binder, but the long press is set on the root view
                // that findView returns.
                binder.findView(R.id.root).setOnLongClickListener(longClickListener);
                return;
            }
        }
    }

    public ContentPickerViewBinder(ContentPickerActivity contentPickerActivity, int kind) {
        this.kind = kind;
        this.activity = contentPickerActivity;
    }
}

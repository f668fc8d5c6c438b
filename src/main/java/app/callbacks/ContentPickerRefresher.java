/*
 * Runnable that restyles the content picker's action buttons from the current selection. The
 * buttons are enabled and colored when at least one item is selected, and greyed out otherwise.
 * The done button is always updated, along with either the create outfit button or the delete
 * button depending on the activity's content type.
 */
package app.callbacks;

import app.databinding.MainPageBindingViewsKt;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.feature.ContentPickerActivity;
import tech.weldator.simplecloset.utils.GlobalKt;

public final class ContentPickerRefresher implements Runnable {
    public final ContentPickerActivity activity;

    @Override
    public final void run() {
        ContentPickerActivity activity = this.activity;
        // enabled is true for any non-empty selection, so selecting a single item is enough to
        // turn the buttons on.
        boolean enabled = !activity.getSelectedItems().isEmpty();

        int accentColor = 0;
        if (enabled) {
            accentColor = GlobalKt.getColor(R.color.primary);
        } else {
            accentColor = GlobalKt.getColor(R.color.separatorGreyDark);
        }

        int textColor = GlobalKt.getColor(enabled ? R.color.white : R.color.appFront);

        MainPageBindingViewsKt.getDoneButton(activity.getBinding()).setEnabled(enabled);
        MainPageBindingViewsKt.getDoneButton(activity.getBinding()).getDelegate().a(accentColor);
        MainPageBindingViewsKt.getDoneButton(activity.getBinding()).setTextColor(textColor);

        // Content types other than Item and ImageResource update only the done button.
        if (activity.contentType == ContentType.Item) {
            MainPageBindingViewsKt.getCreateOutfitButton(activity.getBinding()).setEnabled(enabled);
            MainPageBindingViewsKt.getCreateOutfitButton(activity.getBinding()).getDelegate().a(accentColor);
            MainPageBindingViewsKt.getCreateOutfitButton(activity.getBinding()).setTextColor(textColor);
        } else if (activity.contentType == ContentType.ImageResource) {
            // The delete button uses red instead of primary and a different delegate call.
            if (enabled) {
                accentColor = GlobalKt.getColor(R.color.red);
            } else {
                accentColor = GlobalKt.getColor(R.color.separatorGreyDark);
            }

            MainPageBindingViewsKt.getDeleteButton(activity.getBinding()).setEnabled(enabled);
            MainPageBindingViewsKt.getDeleteButton(activity.getBinding()).getDelegate().e(accentColor);
            // Unlike the other buttons, the delete button's text takes the accent color, so its
            // text is red when enabled and grey when disabled.
            MainPageBindingViewsKt.getDeleteButton(activity.getBinding()).setTextColor(accentColor);
        }
    }

    public ContentPickerRefresher(ContentPickerActivity activity) {
        super();
        this.activity = activity;
    }
}

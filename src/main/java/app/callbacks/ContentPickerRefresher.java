package app.callbacks;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.feature.ContentPickerActivity;
import tech.weldator.simplecloset.utils.GlobalKt;

/**
 * Reads selectedItems each time run executes, not when the refresher is built.
 */
public final class ContentPickerRefresher implements Runnable {
    public final ContentPickerActivity activity;

    @Override
    public final void run() {
        ContentPickerActivity activity = this.activity;
        // The buttons are enabled only while at least one item is selected.
        boolean enabled = !activity.selectedItems.isEmpty();

        int accentColor = 0;
        if (enabled) {
            accentColor = GlobalKt.getColor(R.color.primary);
        } else {
            accentColor = GlobalKt.getColor(R.color.separatorGreyDark);
        }

        // Enabled buttons get white text on the primary fill. Disabled ones get appFront text on
        // grey.
        int textColor = GlobalKt.getColor(enabled ? R.color.white : R.color.appFront);

        activity.getBinding().doneButton.setEnabled(enabled);
        activity.getBinding().doneButton.getDelegate().a(accentColor);
        activity.getBinding().doneButton.setTextColor(textColor);

        // For other content types, only the done button is updated.
        if (activity.contentType == ContentType.Item) {
            activity.getBinding().itemActionButton.setEnabled(enabled);
            activity.getBinding().itemActionButton.getDelegate().a(accentColor);
            activity.getBinding().itemActionButton.setTextColor(textColor);
        } else if (activity.contentType == ContentType.ImageResource) {
            // The delete button uses red instead of primary and a different delegate call.
            // setEnabled is not touched on it here.
            if (enabled) {
                accentColor = GlobalKt.getColor(R.color.red);
            } else {
                accentColor = GlobalKt.getColor(R.color.separatorGreyDark);
            }

            activity.getBinding().deleteButton.getDelegate().e(accentColor);
            activity.getBinding().deleteButton.setTextColor(accentColor);
        }
    }

    public ContentPickerRefresher(ContentPickerActivity activity) {
        super();
        this.activity = activity;
    }
}

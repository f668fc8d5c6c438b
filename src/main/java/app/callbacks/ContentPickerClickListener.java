/*
 * Handles a tap on one content-picker row. In pick-only mode it passes the result of n5.e_2.j on
 * the tapped target to the activity's pick callback and closes the activity. Otherwise it toggles
 * the row's selection in the model, the check icon and the activity's selection.
 */
package app.callbacks;

import android.view.View;

import viewholder.ViewAction;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.feature.ContentPickerActivity;
import viewholder.ViewBinder;
import viewholder.ViewHolderBinder;
import kotlin.jvm.internal.Intrinsics;

public final class ContentPickerClickListener implements View.OnClickListener {
    public final ContentPickerActivity activity;
    public final ContentModel item;
    public final ViewBinder holder;

    public ContentPickerClickListener(ContentPickerActivity activity, ContentModel item, ViewBinder holder) {
        this.activity = activity;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ContentPickerActivity activity = this.activity;
        ContentModel contentModel = this.item;
        ViewBinder viewBinder = this.holder;
        ContentPickerActivity.Companion companion = ContentPickerActivity.Companion;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // finish runs even when no pick callback is set, so a pick-only picker closes on any tap.
        if (activity.isPickOnly()) {
            kotlin.jvm.functions.Function1 function1 = activity.getOnPickCallback();
            if (function1 != null) {
                function1.invoke(n5.e_2.j(contentModel.target));
            }
            activity.finish();
            return;
        }
        // XOR with true flips the flag. It is flipped before the ViewAction is built, so the icon
        // helper receives the updated model.
        contentModel.selected ^= true;
        ViewAction op = new ViewAction(contentModel, 18);
        ((ViewHolderBinder)viewBinder).applyTo(R.id.checkIcon, op);
        activity.toggleSelectedItem(contentModel.target);
    }
}

/*
 * Binds one view of a cloud points row from its CloudPointsItemModel. Mode 0 puts the target's
 * type text into a TextView, and any other mode sets the view's visibility from the model's
 * showSeparator flag.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import dates.DateUtils;
import viewholder.ViewBinder;

public final class CloudPointsViewBinder implements ViewBinder.ViewAction {
    public final int mode;
    public final CloudPointsItemModel owner;

    @Override
    public final void apply(View view) {
        switch (mode) {
            case 0: {
                TextView textView = (TextView) view;
                textView.setText(owner.target.getTypeText());
                return;
            }
            default: {
                view.setVisibility(DateUtils.toVisibility(owner.showSeparator, true));
                return;
            }
        }
    }

    public CloudPointsViewBinder(CloudPointsItemModel owner, int i) {
        this.mode = i;
        this.owner = owner;
    }
}

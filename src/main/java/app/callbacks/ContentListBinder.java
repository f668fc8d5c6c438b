/*
 * Binds a view from the content model's titles, with the mode choosing the job: mode 0 shows or
 * hides a TextView holding the first title, and any other mode sets a ConstraintLayout's bottom
 * padding.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import viewholder.ViewBinder;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import dates.DateUtils;

public final class ContentListBinder implements ViewBinder.ViewAction {
    public final int mode;
    public final ContentItemModel model;

    @Override
    public final void apply(View view) {
        switch (mode) {
            case 0:
                {
                    TextView textView = (TextView) view;
                    if (!this.model.titles.isEmpty()) {
                        ViewExtensionsKt.show(textView);
                        // These are Android's alignment constants: 5 is TEXT_ALIGNMENT_VIEW_START,
                        // used when there are several titles, and 4 is TEXT_ALIGNMENT_CENTER for a
                        // single title. Only the first title is shown in either case.
                        textView.setTextAlignment(this.model.titles.size() > 1 ? 5 : 4);
                        textView.setText(this.model.titles.get(0));
                    } else {
                        ViewExtensionsKt.hide(textView);
                    }
                    return;
                }
            default:
                {
                    View layout = (ConstraintLayout) view;
                    // The layout gets 10 dp of bottom padding when any title exists and none
                    // otherwise; the cast throws ClassCastException if the view is not a
                    // ConstraintLayout.
                    layout.setPadding(0, 0, 0, !this.model.titles.isEmpty() ? DateUtils.dpToPx(10) : 0);
                    return;
                }
        }
    }

    public ContentListBinder(ContentItemModel contentItemModel, int mode) {
        this.mode = mode;
        this.model = contentItemModel;
    }
}

package app.options;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.enums.Season;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import tech.weldator.simplecloset.utils.GlobalKt;
import viewholder.ViewBinder;

/**
 * View action for a season row. Type 0 drives the check-mark image, and any other type sets the
 * title text.
 */
public final class SeasonItemBinder implements ViewBinder.ViewAction {
    public final int type;
    public final SeasonModel model;

    public SeasonItemBinder(final SeasonModel model, final int type) {
        this.type = type;
        this.model = model;
    }

    @Override
    public final void apply(final View view) {
        switch (type) {
            default: {
                SeasonModel model = this.model;
                TextView textView = (TextView) view;
                Season season = model.season;
                // Season.All shows the "no limit" string instead of its own text.
                if (season == Season.All) {
                    textView.setText(GlobalKt.getFormattedString(R.string.no_limit_season));
                } else {
                    textView.setText(season.text());
                }
                return;
            }
            case 0: {
                final SeasonModel model = this.model;
                // Case 0 needs an ImageView and the default case a TextView. Binding the wrong
                // view throws ClassCastException.
                final ImageView it = (ImageView) view;
                if (model.selected) {
                    ai.onnxruntime.a_2.o(it, it, "it", it);
                } else {
                    // Unselected rows hide the check-mark image.
                    ViewExtensionsKt.hide(it);
                }
                return;
            }
        }
    }
}

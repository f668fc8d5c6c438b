/*
 * Keeps references to a detail cell's image, title, description and info views and its
 * ConstraintLayout root. They are handed over through the constructor and read back through public
 * final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailCellBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView imageView;
    public final TextView titleLabel;
    public final TextView descLabel;
    public final LinearLayout descLayout;
    public final TextView infoLabel;

    /**
     * Performs no null checks, so a null argument only shows up when a caller uses that field.
     */
    public DetailCellBinding(ConstraintLayout rootView, ImageView imageView, TextView titleLabel,
            TextView descLabel, TextView buyTerm, TextView buyTime, TextView buyTimeLabel, TextView costTerm,
            TextView dateTime, TextView dateTimeLabel, TextView dirFilter, TextView scenarioFilter,
            TextView statisticLabel, TextView wornCountTerm, View firstLine, View secondLine, View thirdLine,
            View fourthLine, LinearLayout descLayout, TextView infoLabel) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.titleLabel = titleLabel;
        this.descLabel = descLabel;
        this.descLayout = descLayout;
        this.infoLabel = infoLabel;
    }

    /**
     * Returns the ConstraintLayout root widened to View.
     */
    @Override
    public final View getRoot() {
        return rootView;
    }
}

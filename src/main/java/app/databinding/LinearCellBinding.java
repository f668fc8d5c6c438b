/*
 * Holds a LinearLayout root and four child references for layouts that share this class, with the
 * caller supplying variant. Each branch of getRoot and getRootLayout returns the same rootView, so
 * variant does not change the root.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class LinearCellBinding implements ViewBinding {
    // Selects which of the layouts sharing this class is bound.
    public final int variant;
    public final LinearLayout rootView;
    public final View line;
    public final View salePriceLabel;
    public final View saleStateLabel;
    /**
     * Typed Object so one field can hold whatever each layout places here; a caller casts it.
     */
    public final Object stateLabel;

    public final LinearLayout getRootLayout() {
        switch (variant) {
            case 0:
                return rootView;
            default:
                return rootView;
        }
    }

    @Override
    public final View getRoot() {
        switch (variant) {
            case 0:
                return getRootLayout();
            default:
                return getRootLayout();
        }
    }

    /**
     * Stores the arguments as given; variant is not range-checked, and any value other than 0
     * reaches the default branches.
     */
    public LinearCellBinding(LinearLayout rootView, View line, View salePriceLabel, View saleStateLabel,
            Object stateLabel, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.line = line;
        this.salePriceLabel = salePriceLabel;
        this.saleStateLabel = saleStateLabel;
        this.stateLabel = stateLabel;
    }
}

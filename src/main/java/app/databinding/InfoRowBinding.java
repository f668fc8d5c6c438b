/*
 * Holds a LinearLayout root with labels, a RoundTextView, text views, a divider view and several
 * LinearLayout sections, plus a nested toolbar binding, all passed in through the constructor. A
 * second set of getters renames the fields with no logic of their own, so each getter and its
 * field always give the same object.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundTextView;

public final class InfoRowBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView addLabel;
    public final LinearLayout auto;
    public final RoundTextView chooseTag;
    public final TextView placeOfPurchaseInput;
    public final View line;
    public final LinearLayout manual;
    public final TextView purchaseLocationInput;
    public final LinearLayout purchaseLocation;
    public final TextView tvCloth;
    public final LinearLayout writeManually;
    public final ToolbarBarButtonsBinding toolbar;

    /**
     * Takes twelve arguments with no null checks. Four TextViews and five LinearLayouts are among
     * them, so a swapped pair of the same type compiles unnoticed.
     */
    public InfoRowBinding(LinearLayout rootView, TextView addLabel, LinearLayout auto, RoundTextView chooseTag,
            TextView placeOfPurchaseInput, View line, LinearLayout manual, TextView purchaseLocationInput,
            LinearLayout purchaseLocation, TextView tvCloth, LinearLayout writeManually,
            ToolbarBarButtonsBinding toolbar) {
        this.rootView = rootView;
        this.addLabel = addLabel;
        this.auto = auto;
        this.chooseTag = chooseTag;
        this.placeOfPurchaseInput = placeOfPurchaseInput;
        this.line = line;
        this.manual = manual;
        this.purchaseLocationInput = purchaseLocationInput;
        this.purchaseLocation = purchaseLocation;
        this.tvCloth = tvCloth;
        this.writeManually = writeManually;
        this.toolbar = toolbar;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    // The names the .xlsx export screen reads these views by.
    public final ToolbarBarButtonsBinding getToolbarLayout() {
        return this.toolbar;
    }

    public final LinearLayout getFirstRow() {
        // getFirstRow maps to auto, not to the root; the root is reachable only through rootView
        // or getRoot.
        return this.auto;
    }

    public final LinearLayout getPropertyView() {
        return this.purchaseLocation;
    }

    public final LinearLayout getImageModeView() {
        return this.manual;
    }

    public final LinearLayout getSortView() {
        return this.writeManually;
    }

    public final RoundTextView getExportButton() {
        // The export button is the chooseTag RoundTextView, so a click handler set through either
        // name lands on the same view.
        return this.chooseTag;
    }

    public final TextView getTitleText() {
        return this.addLabel;
    }

    public final TextView getValueText() {
        return this.placeOfPurchaseInput;
    }

    public final TextView getCaptionText() {
        return this.purchaseLocationInput;
    }

    public final TextView getFooterText() {
        return this.tvCloth;
    }

    public final View getDivider() {
        return this.line;
    }
}

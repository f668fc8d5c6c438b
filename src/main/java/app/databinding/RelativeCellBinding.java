/*
 * Binds a cell layout whose root is a RelativeLayout for variant 0 and a LinearLayout for every
 * other variant, with text, image and button views and a nested toolbar binding. The getters below
 * rename fields for another screen and add no logic except getTag's cast.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class RelativeCellBinding implements ViewBinding {
    // Selects which of the layouts sharing this class is bound.
    public final int variant;
    public final ViewGroup rootView;
    public final View leftButton;
    public final TextView contentText;
    public final View leftImage;
    public final Object rightButton;
    public final View rightImage;
    public final View tagButton;
    public final ToolbarBarButtonsBinding itemLayout;

    @Override
    public final View getRoot() {
        switch (variant) {
            case 0:
                // The casts succeed only when the constructor got the matching root type. rootView
                // is typed ViewGroup, so a mismatch shows up here as a ClassCastException rather
                // than at construction.
                return (RelativeLayout) rootView;
            default:
                return (LinearLayout) rootView;
        }
    }

    public RelativeCellBinding(ViewGroup rootView, View leftButton, TextView contentText, View leftImage,
            Object rightButton, View rightImage, View tagButton, ToolbarBarButtonsBinding itemLayout,
            int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.leftButton = leftButton;
        this.contentText = contentText;
        this.leftImage = leftImage;
        this.rightButton = rightButton;
        this.rightImage = rightImage;
        this.tagButton = tagButton;
        this.itemLayout = itemLayout;
    }

    // The names the .xlsx export result screen reads these views by.
    public final ToolbarBarButtonsBinding getIncludedBinding() {
        return this.itemLayout;
    }

    public final View getFirstView() {
        return this.leftButton;
    }

    public final View getSecondView() {
        return this.leftImage;
    }

    public final View getThirdView() {
        return this.rightImage;
    }

    public final View getTag() {
        // rightButton is typed Object, so this cast throws ClassCastException for a non-View; a
        // null passes the cast and comes back as null.
        return (View) rightButton;
    }

    public final View getFourthView() {
        return this.tagButton;
    }

    public final TextView getTitleText() {
        return this.contentText;
    }
}

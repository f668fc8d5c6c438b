/*
 * One binding class serves two settings screens on a LinearLayout root, each constructor fixing
 * variant. Variant 0 fills the button slots with Switches, imageView with a RecyclerView,
 * toggleGroup with a rounded layout and toolbar with a ToolbarBarButtonsBinding; variant 1 uses
 * Buttons, an ImageView, a MaterialButtonToggleGroup and a plain Toolbar. getRootLayout and
 * getRoot return rootLayout for both, so variant matters for reading the loosely typed fields.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundLinearLayout;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class SettingsPanelBinding implements ViewBinding
{
    // Selects which of the layouts sharing this class the binding was built for
    public final int variant;
    /**
     * Typed Button since Switch, used by variant 0, is itself a Button subclass.
     */
    public final Button firstButton;
    public final TextView hintText;
    public final LinearLayout leftLayout;
    public final TextView leftTitle;
    public final View imageView;
    public final LinearLayout bottomLayout;
    public final TextView rightTitle;
    public final Button secondButton;
    public final TextView summaryText;
    /**
     * Typed LinearLayout because both a RoundLinearLayout and a MaterialButtonToggleGroup fit it.
     */
    public final LinearLayout toggleGroup;
    public final LinearLayout rootLayout;
    public final View toggleRow;
    /**
     * Object because variant 0 holds a binding and variant 1 a Toolbar view; check variant before
     * casting.
     */
    public final Object toolbar;
    
    /**
     * Variant 0: toggleRow is a third Switch, and the arguments do not follow field order.
     */
    public SettingsPanelBinding(final LinearLayout rootLayout, final Switch firstButton, final Switch secondButton, final TextView leftTitle, final LinearLayout leftLayout, final RecyclerView imageView, final TextView rightTitle, final TextView summaryText, final LinearLayout bottomLayout, final ToolbarBarButtonsBinding toolbar, final Switch toggleRow, final TextView hintText, final RoundLinearLayout toggleGroup) {
        this.variant = 0;
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.leftTitle = leftTitle;
        this.leftLayout = leftLayout;
        this.imageView = imageView;
        this.rightTitle = rightTitle;
        this.summaryText = summaryText;
        this.bottomLayout = bottomLayout;
        this.toolbar = toolbar;
        this.toggleRow = toggleRow;
        this.hintText = hintText;
        this.toggleGroup = toggleGroup;
    }
    
    /**
     * Variant 1: toggleRow is a RelativeLayout, and leftLayout comes before leftTitle, the reverse
     * of variant 0.
     */
    public SettingsPanelBinding(final LinearLayout rootLayout, final Button firstButton, final Button secondButton, final LinearLayout leftLayout, final TextView leftTitle, final RelativeLayout toggleRow, final MaterialButtonToggleGroup toggleGroup, final TextView rightTitle, final ImageView imageView, final TextView summaryText, final TextView hintText, final LinearLayout bottomLayout, final Toolbar toolbar) {
        this.variant = 1;
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.leftLayout = leftLayout;
        this.leftTitle = leftTitle;
        this.toggleRow = toggleRow;
        this.toggleGroup = toggleGroup;
        this.rightTitle = rightTitle;
        this.imageView = imageView;
        this.summaryText = summaryText;
        this.hintText = hintText;
        this.bottomLayout = bottomLayout;
        this.toolbar = toolbar;
    }
    
    public LinearLayout getRootLayout() {
        switch (this.variant) {
            case 0:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }
    
    @Override
    public View getRoot() {
        switch (this.variant) {
            case 0:
                return this.getRootLayout();
            default:
                return this.getRootLayout();
        }
    }
}

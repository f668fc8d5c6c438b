/*
 * One binding class serves two input-row layouts, each constructor fixing variant: 1 takes
 * TextViews and a plain LinearLayout for subtitleView, 0 takes a RoundTextView action, an EditText
 * as subtitleView and a ToolbarBarButtonsBinding. getRootLayout and getRoot return rootLayout in
 * both cases, and the four getters at the end expose fields under other names.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundTextView;

public final class InputRowBinding implements ViewBinding
{
    // Selects which of the layouts sharing this class the binding was built for
    public final int variant;
    public final TextView actionView;
    public final EditText inputField;
    public final LinearLayout innerLayout;
    public final View subtitleView;
    public final Object toolbarBinding;
    public final TextView titleView;
    public final LinearLayout rootLayout;
    
    /**
     * Variant 1: toolbarBinding here holds a TextView, not a binding, so a caller of
     * getToolbarLayout must check the type before casting.
     */
    public InputRowBinding(final LinearLayout rootLayout, final TextView titleView, final TextView actionView, final LinearLayout innerLayout, final LinearLayout subtitleView, final EditText inputField, final TextView toolbarBinding) {
        this.variant = 1;
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.actionView = actionView;
        this.innerLayout = innerLayout;
        this.subtitleView = subtitleView;
        this.inputField = inputField;
        this.toolbarBinding = toolbarBinding;
    }
    
    /**
     * Variant 0: the argument order puts actionView before titleView, unlike the variant 1
     * constructor.
     */
    public InputRowBinding(final LinearLayout rootLayout, final RoundTextView actionView, final TextView titleView, final EditText inputField, final LinearLayout innerLayout, final EditText subtitleView, final ToolbarBarButtonsBinding toolbarBinding) {
        this.variant = 0;
        this.rootLayout = rootLayout;
        this.actionView = actionView;
        this.titleView = titleView;
        this.inputField = inputField;
        this.innerLayout = innerLayout;
        this.subtitleView = subtitleView;
        this.toolbarBinding = toolbarBinding;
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

    // The names the cancel-account screen reads these views by.
    public final Object getToolbarLayout() {
        // Returns an Object because the two variants store different types here: a TextView for 1,
        // a ToolbarBarButtonsBinding for 0.
        return this.toolbarBinding;
    }

    public final TextView getTextSubtitle() {
        return this.actionView;
    }

    /**
     * subtitleView is typed View since it is a LinearLayout in variant 1 and an EditText in
     * variant 0.
     */
    public final View getEmailTextView() {
        return this.subtitleView;
    }

    public final EditText getCodeTextView() {
        return this.inputField;
    }
}

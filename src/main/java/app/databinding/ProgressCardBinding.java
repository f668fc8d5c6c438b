/*
 * Holds the views of a screen with four rounded cards and their labels, two progress bars, two
 * rounded buttons and the toolbar's ToolbarBarButtonsBinding, under a LinearLayout root. It has no
 * variant, inflate or bind: callers pass all sixteen values to the constructor, and getRoot
 * returns rootLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

public final class ProgressCardBinding implements ViewBinding
{
    public final TextView fifthLabel;
    public final RoundTextView firstButton;
    public final RoundLinearLayout firstCard;
    public final TextView firstLabel;
    public final ProgressBar firstProgress;
    public final TextView firstTitle;
    public final RoundLinearLayout fourthCard;
    public final TextView fourthLabel;
    public final LinearLayout rootLayout;
    public final RoundTextView secondButton;
    public final RoundLinearLayout secondCard;
    public final TextView secondLabel;
    public final ProgressBar secondProgress;
    public final RoundLinearLayout thirdCard;
    public final TextView thirdLabel;
    /**
     * The toolbar is held as its own binding object rather than a view, so its buttons are reached
     * through it.
     */
    public final ToolbarBarButtonsBinding toolbarBinding;
    
    /**
     * Argument order interleaves cards with their labels, buttons and bars rather than following
     * field order; many arguments share a type, so a misordered call still compiles and binds the
     * wrong view to a field.
     */
    public ProgressCardBinding(final LinearLayout rootLayout, final RoundLinearLayout firstCard, final TextView firstTitle, final RoundLinearLayout secondCard, final RoundTextView firstButton, final TextView firstLabel, final TextView secondLabel, final RoundLinearLayout thirdCard, final TextView thirdLabel, final ProgressBar firstProgress, final TextView fourthLabel, final RoundTextView secondButton, final RoundLinearLayout fourthCard, final TextView fifthLabel, final ProgressBar secondProgress, final ToolbarBarButtonsBinding toolbarBinding) {
        this.rootLayout = rootLayout;
        this.firstCard = firstCard;
        this.firstTitle = firstTitle;
        this.secondCard = secondCard;
        this.firstButton = firstButton;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdCard = thirdCard;
        this.thirdLabel = thirdLabel;
        this.firstProgress = firstProgress;
        this.fourthLabel = fourthLabel;
        this.secondButton = secondButton;
        this.fourthCard = fourthCard;
        this.fifthLabel = fifthLabel;
        this.secondProgress = secondProgress;
        this.toolbarBinding = toolbarBinding;
    }
    
    @Override
    public View getRoot() {
        return this.rootLayout;
    }
}

/*
 * One binding class serves two screens built on a LinearLayout root, each constructor fixing
 * variant. Both fill the same twelve fields besides variant, but with different types: variant 1
 * puts an ImageView, a ProgressBar, a RecyclerView, an EditText and a WebView into slots that
 * variant 0 fills with rounded layouts and TextViews. getRootLayout and getRoot return rootLayout
 * for both, so a caller must know the variant before casting the View-typed fields.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

public final class MixedLayoutBinding implements ViewBinding
{
    // Selects which of the layouts sharing this class the binding was built for
    public final int variant;
    /**
     * actionLayout and contentLayout are typed LinearLayout because both variants supply one.
     */
    public final LinearLayout actionLayout;
    public final LinearLayout contentLayout;
    public final View counterView;
    public final View footerView;
    public final View headerLayout;
    public final View firstCard;
    public final View secondCard;
    public final View thirdCard;
    public final View titleView;
    public final TextView subtitleView;
    public final ToolbarBarButtonsBinding toolbarBinding;
    public final LinearLayout rootLayout;
    
    /**
     * Variant 1: titleView is a RecyclerView, counterView a WebView, thirdCard a ProgressBar and
     * subtitleView an EditText; headerLayout arrives as a plain View.
     */
    public MixedLayoutBinding(final LinearLayout rootLayout, final ImageView footerView, final LinearLayout contentLayout, final View headerLayout, final ImageView firstCard, final RoundTextView secondCard, final ProgressBar thirdCard, final RecyclerView titleView, final EditText subtitleView, final ToolbarBarButtonsBinding toolbarBinding, final WebView counterView, final LinearLayout actionLayout) {
        this.variant = 1;
        this.rootLayout = rootLayout;
        this.footerView = footerView;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.toolbarBinding = toolbarBinding;
        this.counterView = counterView;
        this.actionLayout = actionLayout;
    }
    
    /**
     * Variant 0: the three cards are RoundLinearLayouts, titleView and counterView TextViews, and
     * headerLayout and footerView LinearLayouts. Arguments do not follow field order, so swapping
     * two same-typed arguments would compile but bind the wrong views.
     */
    public MixedLayoutBinding(final LinearLayout rootLayout, final RoundLinearLayout firstCard, final TextView titleView, final LinearLayout contentLayout, final TextView subtitleView, final LinearLayout actionLayout, final RoundLinearLayout secondCard, final LinearLayout footerView, final ToolbarBarButtonsBinding toolbarBinding, final TextView counterView, final LinearLayout headerLayout, final RoundLinearLayout thirdCard) {
        this.variant = 0;
        this.rootLayout = rootLayout;
        this.firstCard = firstCard;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
        this.subtitleView = subtitleView;
        this.actionLayout = actionLayout;
        this.secondCard = secondCard;
        this.footerView = footerView;
        this.toolbarBinding = toolbarBinding;
        this.counterView = counterView;
        this.headerLayout = headerLayout;
        this.thirdCard = thirdCard;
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

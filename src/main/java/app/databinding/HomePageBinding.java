/*
 * Wraps the views of several home-screen layouts in one class, with the variant field recording
 * which constructor filled it and so which widget type each general field holds. The variant-2
 * constructor takes round views. The variant-1 constructor takes a FrameLayout root with a card,
 * pager and scroll view. The first constructor takes the variant from its caller, and getRoot and
 * getRootLayout read variant to pick and cast the right root.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.cbman.roundimageview.RoundImageView;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

public final class HomePageBinding implements ViewBinding {
    // Selects which of the layouts sharing this class is bound.
    public final int variant;
    public final ViewGroup rootView;
    public final ViewGroup layout;
    public final View roundView;
    public final View pager;
    public final View contentLayout;
    /**
     * Declared as Object because it holds a TextView or a ScrollView depending on the constructor,
     * so a caller must cast it according to variant.
     */
    public final Object extraView;
    public final TextView summaryText;

    public HomePageBinding(LinearLayout layout, TextView summaryText, View roundView, ViewGroup contentLayout,
            ViewGroup rootView, View pager, Object extraView, int variant) {
        this.variant = variant;
        this.layout = layout;
        this.summaryText = summaryText;
        this.roundView = roundView;
        this.contentLayout = contentLayout;
        this.rootView = rootView;
        this.pager = pager;
        this.extraView = extraView;
    }

    public final RoundLinearLayout getRootLayout() {
        switch (variant) {
            // Variant 2 returns roundView, which is the first argument of that constructor, not
            // its rootView argument. Every other variant casts layout, which succeeds only when
            // layout really is a RoundLinearLayout.
            case 2:
                return (RoundLinearLayout) roundView;
            default:
                return (RoundLinearLayout) layout;
        }
    }

    @Override
    public final View getRoot() {
        // For example, a binding from the FrameLayout constructor has variant 1 and returns
        // rootView. One from the round-view constructor has variant 2 and returns roundView
        // through getRootLayout.
        switch (variant) {
            case 0:
                return (LinearLayout) layout;
            case 1:
                return (FrameLayout) rootView;
            case 2:
                return getRootLayout();
            default:
                return getRootLayout();
        }
    }

    public HomePageBinding(RoundLinearLayout roundView, TextView summaryText, RoundImageView contentLayout,
            RoundLinearLayout rootView, LinearLayout layout, ImageView pager, TextView extraView) {
        variant = 2;
        this.roundView = roundView;
        this.summaryText = summaryText;
        this.contentLayout = contentLayout;
        this.rootView = rootView;
        this.layout = layout;
        this.pager = pager;
        this.extraView = extraView;
    }

    public HomePageBinding(FrameLayout rootView, CardView layout, RoundTextView roundView, ViewPager2 pager,
            ConstraintLayout contentLayout, ScrollView extraView, TextView summaryText) {
        variant = 1;
        this.rootView = rootView;
        this.layout = layout;
        this.roundView = roundView;
        this.pager = pager;
        this.contentLayout = contentLayout;
        this.extraView = extraView;
        this.summaryText = summaryText;
    }
}

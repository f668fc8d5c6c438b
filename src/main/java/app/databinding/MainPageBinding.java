/*
 * Holds the views of the app's main screen as 31 public final fields plus the root: an add button,
 * action bars, lists, a view pager, round text views, images and layouts. A caller hands every
 * view to the constructor in a fixed order and then reads the fields directly. Nothing is inflated
 * or found here, and getRoot returns the LinearLayout root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.roundview.RoundTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class MainPageBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * The only FloatingActionButton here; no other field shares its type, so it cannot be swapped
     * silently in the constructor.
     */
    public final FloatingActionButton addButton;
    public final LinearLayout actionBar;
    public final RoundTextView firstRoundText;
    public final TextView title;
    /**
     * Ordinals count within each widget type in constructor order. title takes the first TextView
     * slot before secondText, and actionBar and topActionBar take the first two non-root
     * LinearLayout slots, so layouts are numbered from thirdLayout.
     */
    public final RecyclerView firstList;
    public final TextView secondText;
    public final RecyclerView secondList;
    public final ImageView firstImage;
    public final LinearLayout topActionBar;
    public final TextView thirdText;
    /**
     * This is the androidx ViewPager2, unlike the older ViewPager held by the search page binding.
     */
    public final ViewPager2 viewPager;
    public final ImageView secondImage;
    public final RecyclerView thirdList;
    public final TextView fourthText;
    public final RoundTextView secondRoundText;
    public final RoundTextView thirdRoundText;
    public final ImageView thirdImage;
    public final LinearLayout thirdLayout;
    public final RoundTextView fourthRoundText;
    public final ImageView fourthImage;
    public final LinearLayout fourthLayout;
    public final LinearLayout fifthLayout;
    public final ImageView fifthImage;
    public final TextView fifthText;
    public final LinearLayout sixthLayout;
    public final LinearLayout seventhLayout;
    public final RecyclerView fourthList;
    public final LinearLayout eighthLayout;
    public final LinearLayout ninthLayout;
    public final RecyclerView fifthList;
    public final ImageView sixthImage;

    /**
     * Takes thirty-two positional arguments with no null checks. Ten LinearLayouts, six
     * ImageViews, five RecyclerViews, five TextViews and four RoundTextViews are among them, so a
     * swapped pair of the same type compiles and only misbehaves at run time.
     */
    public MainPageBinding(LinearLayout rootView, FloatingActionButton addButton, LinearLayout actionBar,
            RoundTextView firstRoundText, TextView title, RecyclerView firstList, TextView secondText,
            RecyclerView secondList, ImageView firstImage, LinearLayout topActionBar, TextView thirdText,
            ViewPager2 viewPager, ImageView secondImage, RecyclerView thirdList, TextView fourthText,
            RoundTextView secondRoundText, RoundTextView thirdRoundText, ImageView thirdImage,
            LinearLayout thirdLayout, RoundTextView fourthRoundText, ImageView fourthImage,
            LinearLayout fourthLayout, LinearLayout fifthLayout, ImageView fifthImage, TextView fifthText,
            LinearLayout sixthLayout, LinearLayout seventhLayout, RecyclerView fourthList,
            LinearLayout eighthLayout, LinearLayout ninthLayout, RecyclerView fifthList, ImageView sixthImage) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.actionBar = actionBar;
        this.firstRoundText = firstRoundText;
        this.title = title;
        this.firstList = firstList;
        this.secondText = secondText;
        this.secondList = secondList;
        this.firstImage = firstImage;
        this.topActionBar = topActionBar;
        this.thirdText = thirdText;
        this.viewPager = viewPager;
        this.secondImage = secondImage;
        this.thirdList = thirdList;
        this.fourthText = fourthText;
        this.secondRoundText = secondRoundText;
        this.thirdRoundText = thirdRoundText;
        this.thirdImage = thirdImage;
        this.thirdLayout = thirdLayout;
        this.fourthRoundText = fourthRoundText;
        this.fourthImage = fourthImage;
        this.fourthLayout = fourthLayout;
        this.fifthLayout = fifthLayout;
        this.fifthImage = fifthImage;
        this.fifthText = fifthText;
        this.sixthLayout = sixthLayout;
        this.seventhLayout = seventhLayout;
        this.fourthList = fourthList;
        this.eighthLayout = eighthLayout;
        this.ninthLayout = ninthLayout;
        this.fifthList = fifthList;
        this.sixthImage = sixthImage;
    }

    @Override
    public final View getRoot() {
        // Returns the LinearLayout root widened to View.
        return rootView;
    }
}

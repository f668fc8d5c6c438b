/*
 * Serves two layouts through one type. One constructor fills the diary detail screen's archive
 * label, bottom bar and container, content ViewPager2 and toolbar binding. The other fills a
 * section's expand button, header, list, content row and title. The unused variant's fields are
 * null, so code reading a field must know which constructor made the instance; only rootView is
 * set in both.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import databinding.ToolbarLayoutBinding;

/**
 * Binding of activity_diary_detail; content_filter_section_view binds through the second
 * constructor. The caller finds the views and passes them to a constructor.
 */
public final class DiaryDetailBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView archiveLabel;
    public final LinearLayout bottomBar;
    public final LinearLayout bottomContainer;
    public final ViewPager2 contentViewPager;
    public final ToolbarLayoutBinding toolbarLayout;
    public final ImageView expandButton;
    public final LinearLayout headerView;
    public final RecyclerView recyclerView;
    public final LinearLayout contentLayout;
    public final TextView titleLabel;

    /**
     * The section fields are assigned null because every final field must be set in each
     * constructor. rootView is the only field shared with the other variant.
     */
    public DiaryDetailBinding(LinearLayout rootView, TextView archiveLabel, LinearLayout bottomBar, LinearLayout bottomContainer, ViewPager2 contentViewPager, ToolbarLayoutBinding toolbarLayout) {
        this.rootView = rootView;
        this.archiveLabel = archiveLabel;
        this.bottomBar = bottomBar;
        this.bottomContainer = bottomContainer;
        this.contentViewPager = contentViewPager;
        this.toolbarLayout = toolbarLayout;
        this.expandButton = null;
        this.headerView = null;
        this.recyclerView = null;
        this.contentLayout = null;
        this.titleLabel = null;
    }

    /**
     * Leaves toolbarLayout and the other screen fields null, so an instance made here has no
     * toolbar binding.
     */
    public DiaryDetailBinding(LinearLayout rootView, ImageView expandButton, LinearLayout headerView, RecyclerView recyclerView, LinearLayout contentLayout, TextView titleLabel) {
        this.rootView = rootView;
        this.archiveLabel = null;
        this.bottomBar = null;
        this.bottomContainer = null;
        this.contentViewPager = null;
        this.toolbarLayout = null;
        this.expandButton = expandButton;
        this.headerView = headerView;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.titleLabel = titleLabel;
    }

    /**
     * Returns rootView, which either constructor sets.
     */
    @Override
    public final View getRoot() {
        return rootView;
    }
}

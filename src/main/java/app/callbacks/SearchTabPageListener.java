/*
 * Keeps the search screen's tab strip in step with its ViewPager. On each page selection it stores
 * the position as the activity's initialTabIndex, then resets the tab adapter's items to the same
 * contentTypes list. Scroll and scroll-state events are ignored.
 */
package app.callbacks;

import androidx.viewpager.widget.ViewPager;

import listadapter.MultiTypeAdapter;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.feature.SearchActivity;

public final class SearchTabPageListener implements ViewPager.OnPageChangeListener {
    public final SearchActivity activity;

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        SearchActivity searchActivity = this.activity;
        searchActivity.initialTabIndex = position;
        MultiTypeAdapter tabAdapter = searchActivity.tabAdapter;
        // tabAdapter is lateinit, so a page selection before it is assigned throws
        // UninitializedPropertyAccessException.
        if (tabAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabAdapter");
            throw null;
        }
        // refresh the tab strip so the newly selected tab is highlighted
        tabAdapter.setItems(searchActivity.contentTypes);
    }

    public SearchTabPageListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }
}

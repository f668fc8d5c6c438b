/*
 * Popup listener that keeps the search results fragment's sort flag in step with the popup. The
 * flag is true while the popup is shown and false once it starts to close, and the header is
 * refreshed after each change.
 */
package app.callbacks;

import com.lxj.xpopup.core.BasePopupView;

import popup.PopupListener;
import tech.weldator.simplecloset.feature.SearchResultsFragment;

public final class SearchPopupListener extends PopupListener {
    public final SearchResultsFragment fragment;

    @Override
    public final void onShow(BasePopupView popup) {
        SearchResultsFragment fragment = this.fragment;
        fragment.setSortAscending(true);
        fragment.refreshHeader();
    }

    @Override
    public final void beforeDismiss() {
        SearchResultsFragment fragment = this.fragment;
        fragment.setSortAscending(false);
        fragment.refreshHeader();
    }

    public SearchPopupListener(SearchResultsFragment fragment) {
        super();
        this.fragment = fragment;
    }
}

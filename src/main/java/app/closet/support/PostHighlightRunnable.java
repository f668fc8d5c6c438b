/*
 * Finds the popup's recyclerView and posts a HighlightItemRunnable to it, so the row lookup runs
 * on a later turn of the UI message queue instead of immediately. Nothing happens if the popup has
 * no such view.
 */
package app.closet.support;

import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.impl.BottomListPopupView;

import tech.weldator.simplecloset.R;

public final class PostHighlightRunnable implements Runnable {
    public final BottomListPopupView popup;
    public final int position;

    @Override
    public void run() {
        final RecyclerView recyclerView = popup.findViewById(R.id.recyclerView);
        if (recyclerView != null) {
            recyclerView.post(new HighlightItemRunnable(recyclerView, position));
        }
    }

    public PostHighlightRunnable(BottomListPopupView popup, int position) {
        super();
        this.popup = popup;
        this.position = position;
    }
}

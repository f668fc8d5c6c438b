/*
 * Holds a two-list screen's views: a LinearLayout root, a title and a subtitle, a first and a
 * second RecyclerView, and the toolbar's ToolbarActionsBinding. It has no inflate or bind, so
 * callers construct it with views already found, and getRoot returns the root LinearLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class DualListBinding implements ViewBinding
{
    public final RecyclerView firstList;
    public final LinearLayout rootLayout;
    public final TextView subtitleView;
    public final TextView titleView;
    public final RecyclerView secondList;
    public final ToolbarActionsBinding toolbarBinding;
    
    /** The rule screen's names: itemsView is the second list, toolbarLayout the toolbar's binding. */
    public RecyclerView getItemsView() {
        return secondList;
    }

    public ToolbarActionsBinding getToolbarLayout() {
        return toolbarBinding;
    }

    /**
     * Argument order differs from field order: the title and first list come before the subtitle
     * and second list.
     */
    public DualListBinding(final LinearLayout rootLayout, final TextView titleView, final RecyclerView firstList, final TextView subtitleView, final RecyclerView secondList, final ToolbarActionsBinding toolbarBinding) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.firstList = firstList;
        this.subtitleView = subtitleView;
        this.secondList = secondList;
        this.toolbarBinding = toolbarBinding;
    }
    
    @Override
    public View getRoot() {
        return this.rootLayout;
    }
}

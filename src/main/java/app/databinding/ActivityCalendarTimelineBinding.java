package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import databinding.ToolbarLayoutBinding;

/**
 * activity_calendar_timeline, named as the timeline uses its views: headerView is the diary-only
 * toggle (avatarView its check icon), footerView the by-month toggle (thumbView its icon), bodyView
 * the filter bar (badgeView its button), listView the day list.
 */
public final class ActivityCalendarTimelineBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView avatarView;
    public final LinearLayout headerView;
    public final LinearLayout bodyView;
    public final ImageView badgeView;
    public final ImageView thumbView;
    public final LinearLayout footerView;
    public final RecyclerView listView;
    public final ToolbarLayoutBinding toolbarLayout;

    public ActivityCalendarTimelineBinding(LinearLayout rootView, ImageView avatarView, LinearLayout headerView,
            LinearLayout bodyView, ImageView badgeView, ImageView thumbView, LinearLayout footerView,
            RecyclerView listView, ToolbarLayoutBinding toolbarLayout) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.headerView = headerView;
        this.bodyView = bodyView;
        this.badgeView = badgeView;
        this.thumbView = thumbView;
        this.footerView = footerView;
        this.listView = listView;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}

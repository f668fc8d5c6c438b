/*
 * Inflates the calendar_page layout and finds its six required child views by id, so callers get
 * typed fields instead of repeated lookups. Control runs from inflate to bind to the constructor,
 * and bind can also be called on its own with a view that is already inflated. If any of the six
 * views is absent, binding stops with a NullPointerException naming that view. The root must be a
 * LinearLayout for the final cast to succeed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.haibin.calendarview.CalendarView;

import tech.weldator.simplecloset.R;

/**
 * The calendar tab: toolbar with the month title (titleView holds titleLabel and subtitleLabel),
 * the month or week grid, and the selected day's list.
 */
public final class CalendarPageBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Toolbar toolbar;
    public final LinearLayout titleView;
    public final TextView titleLabel;
    public final TextView subtitleLabel;
    public final CalendarView calendarView;
    public final RecyclerView todayRecyclerView;

    public CalendarPageBinding(LinearLayout rootView, Toolbar toolbar, LinearLayout titleView, TextView titleLabel,
            TextView subtitleLabel, CalendarView calendarView, RecyclerView todayRecyclerView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.calendarView = calendarView;
        this.todayRecyclerView = todayRecyclerView;
    }

    @Override
    public final LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add getRoot() to a
     * hierarchy itself.
     */
    public static CalendarPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CalendarPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false and then adds the view by hand, so the returned
        // root is the layout's own root rather than the parent. When attachToParent is true,
        // parent must not be null or addView throws.
        View root = inflater.inflate(R.layout.calendar_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CalendarPageBinding bind(View root) {
        // id is overwritten before each lookup, so on failure it still holds the id of the first
        // view not found. For example, if toolbar and titleView exist but titleLabel does not, the
        // message ends with the resource name of R.id.titleLabel, in the form
        // tech.weldator.simplecloset:id/titleLabel.
        int id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(root, id);
        if (toolbar != null) {
            id = R.id.titleView;
            LinearLayout titleView = ViewBindings.findChildViewById(root, id);
            if (titleView != null) {
                id = R.id.titleLabel;
                TextView titleLabel = ViewBindings.findChildViewById(root, id);
                if (titleLabel != null) {
                    id = R.id.subtitleLabel;
                    TextView subtitleLabel = ViewBindings.findChildViewById(root, id);
                    if (subtitleLabel != null) {
                        id = R.id.calendarView;
                        CalendarView calendarView = ViewBindings.findChildViewById(root, id);
                        if (calendarView != null) {
                            id = R.id.todayRecyclerView;
                            RecyclerView todayRecyclerView = ViewBindings.findChildViewById(root, id);
                            if (todayRecyclerView != null) {
                                return new CalendarPageBinding((LinearLayout) root, toolbar, titleView, titleLabel,
                                        subtitleLabel, calendarView, todayRecyclerView);
                            }
                        }
                    }
                }
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

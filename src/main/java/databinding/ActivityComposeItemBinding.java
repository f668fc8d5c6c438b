/*
 * Collects the views of the activity_compose_item layout into one holder of typed references. bind
 * searches the given root for each child id in field order, throws on the first absent one, wraps
 * the toolbar in its own binding and casts the root to LinearLayout. Both inflate overloads end in
 * bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of activity_compose_item.
 */
public final class ActivityComposeItemBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ToolbarLayoutBinding toolbarLayout;
    public final TextView archiveLabel;
    public final FrameLayout composeContainer;
    public final ViewPager2 contentViewPager;
    public final LinearLayout bottomContainer;
    public final LinearLayout bottomBar;

    public ActivityComposeItemBinding(LinearLayout rootView, ToolbarLayoutBinding toolbarLayout, TextView archiveLabel, FrameLayout composeContainer, ViewPager2 contentViewPager, LinearLayout bottomContainer, LinearLayout bottomBar) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.archiveLabel = archiveLabel;
        this.composeContainer = composeContainer;
        this.contentViewPager = contentViewPager;
        this.bottomContainer = bottomContainer;
        this.bottomBar = bottomBar;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attach, so the root is returned detached and without
     * parent layout params.
     */
    public static ActivityComposeItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates activity_compose_item, added to parent only when attachToParent is set. */
    public static ActivityComposeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets the parent, when present, provide layout params
        // while the add is done explicitly below. A true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_compose_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ActivityComposeItemBinding bind(View view) {
        // Kept as a plain View because it is handed to ToolbarLayoutBinding.bind only at
        // construction, after all other lookups have passed.
        View toolbarLayoutView = ViewFinder.findRequiredView(view, R.id.toolbarLayout);
        if (toolbarLayoutView == null) {
            throw missingView(view, R.id.toolbarLayout);
        }
        TextView archiveLabel = ViewFinder.findRequiredView(view, R.id.archiveLabel);
        if (archiveLabel == null) {
            throw missingView(view, R.id.archiveLabel);
        }
        FrameLayout composeContainer = ViewFinder.findRequiredView(view, R.id.composeContainer);
        if (composeContainer == null) {
            throw missingView(view, R.id.composeContainer);
        }
        ViewPager2 contentViewPager = ViewFinder.findRequiredView(view, R.id.contentViewPager);
        if (contentViewPager == null) {
            throw missingView(view, R.id.contentViewPager);
        }
        LinearLayout bottomContainer = ViewFinder.findRequiredView(view, R.id.bottomContainer);
        if (bottomContainer == null) {
            throw missingView(view, R.id.bottomContainer);
        }
        LinearLayout bottomBar = ViewFinder.findRequiredView(view, R.id.bottomBar);
        if (bottomBar == null) {
            throw missingView(view, R.id.bottomBar);
        }
        // The root passed to bind is cast to LinearLayout, so binding any other root type throws
        // ClassCastException after all lookups have succeeded.
        return new ActivityComposeItemBinding((LinearLayout) view, ToolbarLayoutBinding.bind(toolbarLayoutView), archiveLabel, composeContainer, contentViewPager, bottomContainer, bottomBar);
    }

    /**
     * Returns rather than throws, so each check can read throw missingView(...). The message
     * appends the resource name taken from view.getResources(), for example package:id/bottomBar
     * for a missing bottom bar.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

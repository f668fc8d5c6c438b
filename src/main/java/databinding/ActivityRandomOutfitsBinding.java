/*
 * Gives typed access to the views of activity_random_outfits, grouping the toolbar's two views and
 * the rule card's list and action row into small nested holders. inflate hands a freshly inflated
 * root to bind, which looks up eight ids from an array and then two more views inside the rule
 * card. It casts each found view to its field type by array position. The nested holders are plain
 * value classes with no lookup of their own.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of activity_random_outfits: the rule card (ruleView, the random_outfit_view layout),
 * the generated outfits and the shuffle button.
 */
public final class ActivityRandomOutfitsBinding implements ViewBinding {
    /** The toolbar with its more button. */
    public static final class ToolbarBinding {
        public final Toolbar toolbar;
        public final ImageView moreButton;

        public ToolbarBinding(Toolbar toolbar, ImageView moreButton) {
            this.toolbar = toolbar;
            this.moreButton = moreButton;
        }
    }

    /** The rule card: its item and category chips and its action row. */
    public static final class RuleViewBinding {
        public final RecyclerView recyclerView;
        public final LinearLayout actionView;

        public RuleViewBinding(RecyclerView recyclerView, LinearLayout actionView) {
            this.recyclerView = recyclerView;
            this.actionView = actionView;
        }
    }

    public final LinearLayout rootView;
    public final ToolbarBinding toolbarLayout;
    public final NestedScrollView scrollView;
    public final RuleViewBinding ruleView;
    public final TextView outfitsLabel;
    public final ImageView filterButton;
    public final RecyclerView outfitsView;
    public final TextView shuffleButton;

    public ActivityRandomOutfitsBinding(LinearLayout rootView, ToolbarBinding toolbarLayout, NestedScrollView scrollView, RuleViewBinding ruleView, TextView outfitsLabel, ImageView filterButton, RecyclerView outfitsView, TextView shuffleButton) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.scrollView = scrollView;
        this.ruleView = ruleView;
        this.outfitsLabel = outfitsLabel;
        this.filterButton = filterButton;
        this.outfitsView = outfitsView;
        this.shuffleButton = shuffleButton;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Only this overload exists: the root is inflated with no parent, so it gets no parent layout
     * params and is never attached here.
     */
    public static ActivityRandomOutfitsBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_random_outfits, null, false));
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ActivityRandomOutfitsBinding bind(View view) {
        // The array order matters: views[i] is cast by index below, so views[0] must be the
        // toolbar and views[3] the rule card. Inserting an id means shifting every later index.
        int[] ids = {R.id.toolbarLayout, R.id.moreButton, R.id.scrollView, R.id.ruleView, R.id.outfitsLabel, R.id.filterButton, R.id.outfitsView, R.id.shuffleButton};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewFinder.findRequiredView(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // These two are looked up with the rule card, views[3], as the root instead of the whole
        // layout.
        RecyclerView ruleRecyclerView = ViewFinder.findRequiredView(views[3], R.id.recyclerView);
        LinearLayout ruleActionView = ViewFinder.findRequiredView(views[3], R.id.actionView);
        if (ruleRecyclerView == null || ruleActionView == null) {
            // When both are missing only recyclerView is named, since the ternary checks it first.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ruleRecyclerView == null ? R.id.recyclerView : R.id.actionView)));
        }
        // Each cast throws ClassCastException if the view under that id has another type, e.g. a
        // toolbarLayout view that is not a Toolbar.
        return new ActivityRandomOutfitsBinding((LinearLayout) view,
                new ToolbarBinding((Toolbar) views[0], (ImageView) views[1]),
                (NestedScrollView) views[2],
                new RuleViewBinding(ruleRecyclerView, ruleActionView),
                (TextView) views[4], (ImageView) views[5], (RecyclerView) views[6], (TextView) views[7]);
    }
}

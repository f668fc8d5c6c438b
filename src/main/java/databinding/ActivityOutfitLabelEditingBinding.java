/*
 * Gives typed access to the views of activity_outfit_label_editing: the toolbar, a guide label and
 * the label editing view. inflate feeds the new root to bind, which looks up each view below it in
 * order and throws for the first one not found. bind wraps the toolbar view in its own
 * ToolbarLayoutBinding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.vendors.privolix.LabelEditingFrameLayout;
import viewutil.ViewFinder;

/**
 * Binding of activity_outfit_label_editing.
 */
public final class ActivityOutfitLabelEditingBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Built by ToolbarLayoutBinding.bind from the view found under R.id.toolbarLayout.
     */
    public final ToolbarLayoutBinding toolbarLayout;
    public final TextView guideLabel;
    public final LabelEditingFrameLayout editingView;

    public ActivityOutfitLabelEditingBinding(LinearLayout rootView, ToolbarLayoutBinding toolbarLayout, TextView guideLabel, LabelEditingFrameLayout editingView) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.guideLabel = guideLabel;
        this.editingView = editingView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ActivityOutfitLabelEditingBinding inflate(LayoutInflater inflater) {
        // Shortcut with no parent: the root is neither attached nor given parent layout params.
        return inflate(inflater, null, false);
    }

    /** Inflates activity_outfit_label_editing, added to parent only when attachToParent is set. */
    public static ActivityOutfitLabelEditingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params from it. The view is
        // added by hand afterwards only when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_outfit_label_editing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ActivityOutfitLabelEditingBinding bind(View view) {
        View toolbarLayoutView = ViewFinder.findRequiredView(view, R.id.toolbarLayout);
        if (toolbarLayoutView == null) {
            throw missingView(view, R.id.toolbarLayout);
        }
        TextView guideLabel = ViewFinder.findRequiredView(view, R.id.guideLabel);
        if (guideLabel == null) {
            throw missingView(view, R.id.guideLabel);
        }
        LabelEditingFrameLayout editingView = ViewFinder.findRequiredView(view, R.id.editingView);
        if (editingView == null) {
            throw missingView(view, R.id.editingView);
        }
        // The root must itself be a LinearLayout, or the cast throws ClassCastException.
        return new ActivityOutfitLabelEditingBinding((LinearLayout) view, ToolbarLayoutBinding.bind(toolbarLayoutView), guideLabel, editingView);
    }

    private static NullPointerException missingView(View view, int id) {
        // Builds the exception with the full resource name of the id, e.g. <package>:id/guideLabel
        // when the guide label is absent.
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

/*
 * Binds the activity_detail_list_setting layout, including its size toggle group, tag-group row,
 * list and reset button, plus the nested toolbar binding. bind resolves each child under the given
 * root in field order and throws a NullPointerException naming the first absent id. The inflate
 * overloads build the tree and end in bind. The toggle group and its buttons are found as separate
 * views, so callers reach each button directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of activity_detail_list_setting.
 */
public final class ActivityDetailListSettingBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ToolbarLayoutBinding toolbarLayout;
    /**
     * The size buttons are reachable both through this MaterialButtonToggleGroup and as their own
     * fields. bind finds each one by its own id and does not check that they sit inside the group.
     */
    public final MaterialButtonToggleGroup sizeToggleGroup;
    public final MaterialButton smallButton;
    public final MaterialButton mediumButton;
    public final MaterialButton bigButton;
    public final LinearLayout tagGroupView;
    public final Switch tagGroupSwitch;
    public final RecyclerView recyclerView;
    public final TextView resetButton;

    public ActivityDetailListSettingBinding(LinearLayout rootView, ToolbarLayoutBinding toolbarLayout, MaterialButtonToggleGroup sizeToggleGroup, MaterialButton smallButton, MaterialButton mediumButton, MaterialButton bigButton, LinearLayout tagGroupView, Switch tagGroupSwitch, RecyclerView recyclerView, TextView resetButton) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.sizeToggleGroup = sizeToggleGroup;
        this.smallButton = smallButton;
        this.mediumButton = mediumButton;
        this.bigButton = bigButton;
        this.tagGroupView = tagGroupView;
        this.tagGroupSwitch = tagGroupSwitch;
        this.recyclerView = recyclerView;
        this.resetButton = resetButton;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false), so the root comes back detached and without
     * parent layout params.
     */
    public static ActivityDetailListSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates activity_detail_list_setting, added to parent only when attachToParent is set. */
    public static ActivityDetailListSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; given a parent, it only derives layout params from it.
        // addView runs only if attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.activity_detail_list_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ActivityDetailListSettingBinding bind(View view) {
        // Example of the fail-fast order: if both smallButton and recyclerView are absent, the
        // exception names smallButton, because it is checked first and nothing after it runs.
        View toolbarLayoutView = ViewFinder.findRequiredView(view, R.id.toolbarLayout);
        if (toolbarLayoutView == null) {
            throw missingView(view, R.id.toolbarLayout);
        }
        MaterialButtonToggleGroup sizeToggleGroup = ViewFinder.findRequiredView(view, R.id.sizeToggleGroup);
        if (sizeToggleGroup == null) {
            throw missingView(view, R.id.sizeToggleGroup);
        }
        MaterialButton smallButton = ViewFinder.findRequiredView(view, R.id.smallButton);
        if (smallButton == null) {
            throw missingView(view, R.id.smallButton);
        }
        MaterialButton mediumButton = ViewFinder.findRequiredView(view, R.id.mediumButton);
        if (mediumButton == null) {
            throw missingView(view, R.id.mediumButton);
        }
        MaterialButton bigButton = ViewFinder.findRequiredView(view, R.id.bigButton);
        if (bigButton == null) {
            throw missingView(view, R.id.bigButton);
        }
        LinearLayout tagGroupView = ViewFinder.findRequiredView(view, R.id.tagGroupView);
        if (tagGroupView == null) {
            throw missingView(view, R.id.tagGroupView);
        }
        Switch tagGroupSwitch = ViewFinder.findRequiredView(view, R.id.tagGroupSwitch);
        if (tagGroupSwitch == null) {
            throw missingView(view, R.id.tagGroupSwitch);
        }
        RecyclerView recyclerView = ViewFinder.findRequiredView(view, R.id.recyclerView);
        if (recyclerView == null) {
            throw missingView(view, R.id.recyclerView);
        }
        TextView resetButton = ViewFinder.findRequiredView(view, R.id.resetButton);
        if (resetButton == null) {
            throw missingView(view, R.id.resetButton);
        }
        // The toolbar view is bound through ToolbarLayoutBinding.bind here, after all lookups
        // pass. The root is cast to LinearLayout, which throws ClassCastException for any other
        // root type.
        return new ActivityDetailListSettingBinding((LinearLayout) view, ToolbarLayoutBinding.bind(toolbarLayoutView), sizeToggleGroup, smallButton, mediumButton, bigButton, tagGroupView, tagGroupSwitch, recyclerView, resetButton);
    }

    /**
     * Returns the exception for the caller to throw. Its message is the fixed prefix plus the id's
     * full resource name, such as package:id/bigButton.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

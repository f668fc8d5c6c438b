/*
 * Binds the trash screen's layout: it inflates it, looks up twelve required children in a fixed
 * order and keeps them as public final fields next to the root LinearLayout. Both inflate
 * overloads end in bind. bind does all the lookups through ViewBindings.findChildViewById and
 * fails on the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;

import tech.weldator.simplecloset.R;

/**
 * The trash screen (activity_trash): the fields TrashActivity reads, typed as in the trash
 * variant of SettingsPanelBinding.
 */
public final class ActivityTrashBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final Toolbar toolbar;
    public final ImageView imageView;
    public final LinearLayout bottomLayout;
    public final TextView leftTitle;
    public final TextView summaryText;
    public final RelativeLayout toggleRow;
    public final MaterialButtonToggleGroup toggleGroup;
    public final Button firstButton;
    public final Button secondButton;
    public final TextView rightTitle;
    public final TextView hintText;
    public final LinearLayout leftLayout;

    public ActivityTrashBinding(LinearLayout rootLayout, Toolbar toolbar, ImageView imageView, LinearLayout bottomLayout,
            TextView leftTitle, TextView summaryText, RelativeLayout toggleRow, MaterialButtonToggleGroup toggleGroup,
            Button firstButton, Button secondButton, TextView rightTitle, TextView hintText, LinearLayout leftLayout) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.imageView = imageView;
        this.bottomLayout = bottomLayout;
        this.leftTitle = leftTitle;
        this.summaryText = summaryText;
        this.toggleRow = toggleRow;
        this.toggleGroup = toggleGroup;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.rightTitle = rightTitle;
        this.hintText = hintText;
        this.leftLayout = leftLayout;
    }

    @Override
    public final LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Same as inflate(inflater, null, false): the result is unattached and has no parent layout
     * params.
     */
    public static ActivityTrashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated without attaching it, and parent is used only for layout params; the
     * root is added by hand when asked. When attachToParent is true, parent must be non-null or
     * addView throws NullPointerException.
     */
    public static ActivityTrashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_trash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityTrashBinding bind(View root) {
        // The order of ids is the contract with the casts below: views[i] is cast to the type of
        // the matching constructor argument, so inserting or reordering an id must be mirrored
        // there. archiveButton and abandonButton fill the firstButton and secondButton fields.
        int[] ids = {R.id.toolbar, R.id.imageView, R.id.bottomLayout, R.id.leftTitle, R.id.summaryText, R.id.toggleRow,
                R.id.toggleGroup, R.id.archiveButton, R.id.abandonButton, R.id.rightTitle, R.id.hintText, R.id.leftLayout};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            // The loop stops at the first absent id. If leftTitle (index 3) is missing, toolbar,
            // imageView and bottomLayout have already been found, the message names leftTitle, and
            // the later ids are never checked.
            if (views[i] == null) {
                String missingId = root.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // Each cast throws ClassCastException if the layout gives an id a different view type, for
        // example a toggleRow that is not a RelativeLayout. The root must likewise be a
        // LinearLayout.
        return new ActivityTrashBinding((LinearLayout) root, (Toolbar) views[0], (ImageView) views[1],
                (LinearLayout) views[2], (TextView) views[3], (TextView) views[4], (RelativeLayout) views[5],
                (MaterialButtonToggleGroup) views[6], (Button) views[7], (Button) views[8], (TextView) views[9],
                (TextView) views[10], (LinearLayout) views[11]);
    }
}

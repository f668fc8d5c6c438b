/*
 * Binds the detail image picker: a LinearLayout root and a single RecyclerView. The inflate
 * overloads create the view tree and pass it to bind. bind needs the recyclerView child to be
 * present and throws, naming it, when it is not. The holder's two fields are final and set once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of detail_image_picker_view.
 */
public final class DetailImagePickerViewBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final RecyclerView recyclerView;

    public DetailImagePickerViewBinding(LinearLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static DetailImagePickerViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates detail_image_picker_view, added to parent only when attachToParent is set. */
    public static DetailImagePickerViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent gives layout params only. The root is added afterwards when attachToParent is
        // true, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.detail_image_picker_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static DetailImagePickerViewBinding bind(View view) {
        RecyclerView recyclerView = ViewFinder.findRequiredView(view, R.id.recyclerView);
        if (recyclerView == null) {
            throw missingView(view, R.id.recyclerView);
        }
        // A root that is not a LinearLayout fails this cast with ClassCastException.
        return new DetailImagePickerViewBinding((LinearLayout) view, recyclerView);
    }

    /**
     * Returns the exception for the caller to throw; its message ends with the full resource name
     * of id.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

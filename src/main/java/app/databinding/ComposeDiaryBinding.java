/*
 * Creates and fills a holder for the diary editor's views. The inflate overloads create the view
 * tree and pass the root to bind. bind finds toolbarLayout, textView and imagesView in that order
 * and throws, naming the first one it cannot find. The toolbar is wrapped in its own binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import databinding.ToolbarLayoutBinding;
import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * The diary editor: toolbar, the diary text and a row of pictures.
 */
public final class ComposeDiaryBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final ToolbarLayoutBinding toolbarLayout;
    public final EditText textView;
    public final RecyclerView imagesView;

    public ComposeDiaryBinding(LinearLayout rootLayout, ToolbarLayoutBinding toolbarLayout, EditText textView,
            RecyclerView imagesView) {
        this.rootLayout = rootLayout;
        this.toolbarLayout = toolbarLayout;
        this.textView = textView;
        this.imagesView = imagesView;
    }

    @Override
    public final View getRoot() {
        return rootLayout;
    }

    public static ComposeDiaryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates compose_diary, added to parent only when attachToParent is set. */
    public static ComposeDiaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is never attached during inflation, and parent only supplies layout params. The
        // root is added below only when attachToParent is true, and parent must then be non-null.
        View root = inflater.inflate(R.layout.compose_diary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ComposeDiaryBinding bind(View view) {
        View toolbarLayoutView = ViewFinder.findRequiredView(view, R.id.toolbarLayout);
        if (toolbarLayoutView == null) {
            throw missingView(view, R.id.toolbarLayout);
        }
        EditText textView = ViewFinder.findRequiredView(view, R.id.textView);
        if (textView == null) {
            throw missingView(view, R.id.textView);
        }
        RecyclerView imagesView = ViewFinder.findRequiredView(view, R.id.imagesView);
        if (imagesView == null) {
            throw missingView(view, R.id.imagesView);
        }
        // The root must be a LinearLayout or this cast throws ClassCastException.
        return new ComposeDiaryBinding((LinearLayout) view, ToolbarLayoutBinding.bind(toolbarLayoutView), textView, imagesView);
    }

    /**
     * The message is the fixed prefix followed by the full resource name of id; when textView is
     * absent, for example, it ends in id/textView.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

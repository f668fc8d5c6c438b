/*
 * Holds typed references to the views of update_email: a toolbar plus old and new email fields,
 * each with a code field and a code button, and an action button. The inflate overloads create the
 * layout and pass its root to bind. bind checks every child in field order and throws at the first
 * null. It then casts the root to LinearLayout and wraps the toolbar child with
 * ToolbarLayoutBinding.bind. The constructor stores its arguments without checks.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of update_email.
 */
public final class UpdateEmailBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Built from the child with id toolbarLayout, which bind requires; the bar views inside it may
     * still be null.
     */
    public final ToolbarLayoutBinding toolbarLayout;
    public final EditText oldEmailTextView;
    public final EditText oldCodeTextView;
    public final TextView oldCodeButton;
    public final EditText newEmailTextView;
    public final EditText newCodeTextView;
    public final TextView newCodeButton;
    public final TextView actionButton;

    public UpdateEmailBinding(LinearLayout rootView, ToolbarLayoutBinding toolbarLayout, EditText oldEmailTextView, EditText oldCodeTextView, TextView oldCodeButton, EditText newEmailTextView, EditText newCodeTextView, TextView newCodeButton, TextView actionButton) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.oldEmailTextView = oldEmailTextView;
        this.oldCodeTextView = oldCodeTextView;
        this.oldCodeButton = oldCodeButton;
        this.newEmailTextView = newEmailTextView;
        this.newCodeTextView = newCodeTextView;
        this.newCodeButton = newCodeButton;
        this.actionButton = actionButton;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent, so the root is never attached and gets no layout params from a
     * parent.
     */
    public static UpdateEmailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates update_email, added to parent only when attachToParent is set. */
    public static UpdateEmailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false so the call returns the root itself for bind; addView attaches it
        // afterwards. attachToParent true needs a non-null parent or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.update_email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static UpdateEmailBinding bind(View view) {
        // Kept as a plain View because ToolbarLayoutBinding.bind casts it to Toolbar.
        View toolbarLayoutView = ViewFinder.findRequiredView(view, R.id.toolbarLayout);
        if (toolbarLayoutView == null) {
            throw missingView(view, R.id.toolbarLayout);
        }
        // Checks run in field order, so with both oldCodeButton and actionButton missing, the
        // exception names oldCodeButton.
        EditText oldEmailTextView = ViewFinder.findRequiredView(view, R.id.oldEmailTextView);
        if (oldEmailTextView == null) {
            throw missingView(view, R.id.oldEmailTextView);
        }
        EditText oldCodeTextView = ViewFinder.findRequiredView(view, R.id.oldCodeTextView);
        if (oldCodeTextView == null) {
            throw missingView(view, R.id.oldCodeTextView);
        }
        TextView oldCodeButton = ViewFinder.findRequiredView(view, R.id.oldCodeButton);
        if (oldCodeButton == null) {
            throw missingView(view, R.id.oldCodeButton);
        }
        EditText newEmailTextView = ViewFinder.findRequiredView(view, R.id.newEmailTextView);
        if (newEmailTextView == null) {
            throw missingView(view, R.id.newEmailTextView);
        }
        EditText newCodeTextView = ViewFinder.findRequiredView(view, R.id.newCodeTextView);
        if (newCodeTextView == null) {
            throw missingView(view, R.id.newCodeTextView);
        }
        TextView newCodeButton = ViewFinder.findRequiredView(view, R.id.newCodeButton);
        if (newCodeButton == null) {
            throw missingView(view, R.id.newCodeButton);
        }
        TextView actionButton = ViewFinder.findRequiredView(view, R.id.actionButton);
        if (actionButton == null) {
            throw missingView(view, R.id.actionButton);
        }
        // Arguments are evaluated left to right: the LinearLayout cast of the root, then the
        // Toolbar cast inside ToolbarLayoutBinding.bind. Either cast can throw ClassCastException,
        // and only after all eight children were found.
        return new UpdateEmailBinding((LinearLayout) view, ToolbarLayoutBinding.bind(toolbarLayoutView), oldEmailTextView, oldCodeTextView, oldCodeButton, newEmailTextView, newCodeTextView, newCodeButton, actionButton);
    }

    /**
     * Returns the exception for bind to throw. getResourceName turns the int id into its resource
     * name, and it throws Resources.NotFoundException for an unknown id.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

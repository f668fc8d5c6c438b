/*
 * Binds the passcode entry layout: a title, a container with four progress views, ten digit keys,
 * a biometric button, a delete button and a cancel button. inflate builds the tree detached,
 * optionally adds it to parent, and passes the root to bind. bind looks up all nineteen children
 * one by one and stops at the first absent id with a NullPointerException that names it. The
 * constructor only stores references, so the views are guaranteed non-null only when the binding
 * comes from bind.
 */
package tech.weldator.simplecloset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of view_passcode_input.
 */
public final class ViewPasscodeInputBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView titleLabel;
    public final LinearLayout progressContainer;
    /**
     * The four progress views are typed as plain View, so only View methods are available on them
     * without a cast.
     */
    public final View progress1;
    public final View progress2;
    public final View progress3;
    public final View progress4;
    /**
     * Digit keys are declared key1 to key9 first, with key0 coming after biometricButton. The
     * constructor and bind follow this same order.
     */
    public final TextView key1;
    public final TextView key2;
    public final TextView key3;
    public final TextView key4;
    public final TextView key5;
    public final TextView key6;
    public final TextView key7;
    public final TextView key8;
    public final TextView key9;
    /**
     * An ImageView placed between key9 and key0, typed differently from the digit TextViews around
     * it.
     */
    public final ImageView biometricButton;
    public final TextView key0;
    public final ImageView deleteButton;
    public final TextView cancelButton;

    /**
     * Twenty arguments in field order. Because of the runs of four Views and nine TextViews, a
     * shifted or swapped digit key still compiles, so any caller other than bind must match the
     * order exactly.
     */
    public ViewPasscodeInputBinding(LinearLayout rootView, TextView titleLabel, LinearLayout progressContainer, View progress1, View progress2, View progress3, View progress4, TextView key1, TextView key2, TextView key3, TextView key4, TextView key5, TextView key6, TextView key7, TextView key8, TextView key9, ImageView biometricButton, TextView key0, ImageView deleteButton, TextView cancelButton) {
        this.rootView = rootView;
        this.titleLabel = titleLabel;
        this.progressContainer = progressContainer;
        this.progress1 = progress1;
        this.progress2 = progress2;
        this.progress3 = progress3;
        this.progress4 = progress4;
        this.key1 = key1;
        this.key2 = key2;
        this.key3 = key3;
        this.key4 = key4;
        this.key5 = key5;
        this.key6 = key6;
        this.key7 = key7;
        this.key8 = key8;
        this.key9 = key9;
        this.biometricButton = biometricButton;
        this.key0 = key0;
        this.deleteButton = deleteButton;
        this.cancelButton = cancelButton;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /** Inflates view_passcode_input, added to parent only when attachToParent is set. */
    public static ViewPasscodeInputBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached with parent for layout params; attaching is done afterwards by
        // addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.view_passcode_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ViewPasscodeInputBinding bind(View view) {
        // Lookups follow field order, so when several ids are absent the exception names the
        // earliest one; for example, titleLabel is named before key1.
        TextView titleLabel = ViewFinder.findRequiredView(view, R.id.titleLabel);
        if (titleLabel == null) {
            throw missingView(view, R.id.titleLabel);
        }
        LinearLayout progressContainer = ViewFinder.findRequiredView(view, R.id.progressContainer);
        if (progressContainer == null) {
            throw missingView(view, R.id.progressContainer);
        }
        // Looked up as a plain View, so any view type carrying this id is accepted.
        View progress1 = ViewFinder.findRequiredView(view, R.id.progress1);
        if (progress1 == null) {
            throw missingView(view, R.id.progress1);
        }
        View progress2 = ViewFinder.findRequiredView(view, R.id.progress2);
        if (progress2 == null) {
            throw missingView(view, R.id.progress2);
        }
        View progress3 = ViewFinder.findRequiredView(view, R.id.progress3);
        if (progress3 == null) {
            throw missingView(view, R.id.progress3);
        }
        View progress4 = ViewFinder.findRequiredView(view, R.id.progress4);
        if (progress4 == null) {
            throw missingView(view, R.id.progress4);
        }
        TextView key1 = ViewFinder.findRequiredView(view, R.id.key1);
        if (key1 == null) {
            throw missingView(view, R.id.key1);
        }
        TextView key2 = ViewFinder.findRequiredView(view, R.id.key2);
        if (key2 == null) {
            throw missingView(view, R.id.key2);
        }
        TextView key3 = ViewFinder.findRequiredView(view, R.id.key3);
        if (key3 == null) {
            throw missingView(view, R.id.key3);
        }
        TextView key4 = ViewFinder.findRequiredView(view, R.id.key4);
        if (key4 == null) {
            throw missingView(view, R.id.key4);
        }
        TextView key5 = ViewFinder.findRequiredView(view, R.id.key5);
        if (key5 == null) {
            throw missingView(view, R.id.key5);
        }
        TextView key6 = ViewFinder.findRequiredView(view, R.id.key6);
        if (key6 == null) {
            throw missingView(view, R.id.key6);
        }
        TextView key7 = ViewFinder.findRequiredView(view, R.id.key7);
        if (key7 == null) {
            throw missingView(view, R.id.key7);
        }
        TextView key8 = ViewFinder.findRequiredView(view, R.id.key8);
        if (key8 == null) {
            throw missingView(view, R.id.key8);
        }
        TextView key9 = ViewFinder.findRequiredView(view, R.id.key9);
        if (key9 == null) {
            throw missingView(view, R.id.key9);
        }
        ImageView biometricButton = ViewFinder.findRequiredView(view, R.id.biometricButton);
        if (biometricButton == null) {
            throw missingView(view, R.id.biometricButton);
        }
        TextView key0 = ViewFinder.findRequiredView(view, R.id.key0);
        if (key0 == null) {
            throw missingView(view, R.id.key0);
        }
        ImageView deleteButton = ViewFinder.findRequiredView(view, R.id.deleteButton);
        if (deleteButton == null) {
            throw missingView(view, R.id.deleteButton);
        }
        TextView cancelButton = ViewFinder.findRequiredView(view, R.id.cancelButton);
        if (cancelButton == null) {
            throw missingView(view, R.id.cancelButton);
        }
        // The LinearLayout cast of the root comes after all nineteen lookups and throws
        // ClassCastException for any other root type.
        return new ViewPasscodeInputBinding((LinearLayout) view, titleLabel, progressContainer, progress1, progress2, progress3, progress4, key1, key2, key3, key4, key5, key6, key7, key8, key9, biometricButton, key0, deleteButton, cancelButton);
    }

    /**
     * Returned rather than thrown, so each check writes throw missingView(...). getResourceName
     * throws Resources.NotFoundException itself for an id the resources do not know.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

/*
 * Holds the views of two related detail rows in one type. The first constructor, used by bind,
 * fills the title, text, description, edit and arrow icons, content row and image list, and nulls
 * the color fields. The second fills the four color swatches, their container, the text and the
 * title, and nulls the rest. A caller must know which constructor built an instance before reading
 * a field, because the other variant's fields are null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of detail_image_view; detail_color_view binds through the second constructor.
 */
public final class DetailImageViewBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView titleLabel;
    public final TextView textView;
    public final TextView descLabel;
    public final ImageView editButton;
    public final ImageView arrowIcon;
    public final LinearLayout contentView;
    public final RecyclerView recyclerView;
    /**
     * colorView1 to colorView4 and colorsViewContainer are non-null only in instances from the
     * second constructor.
     */
    public final View colorView1;
    public final View colorView2;
    public final View colorView3;
    public final View colorView4;
    public final LinearLayout colorsViewContainer;

    /**
     * Parameters follow the field order. The five color fields are set to null because Java
     * requires every final field to be assigned in each constructor.
     */
    public DetailImageViewBinding(LinearLayout rootView, TextView titleLabel, TextView textView, TextView descLabel, ImageView editButton, ImageView arrowIcon, LinearLayout contentView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.titleLabel = titleLabel;
        this.textView = textView;
        this.descLabel = descLabel;
        this.editButton = editButton;
        this.arrowIcon = arrowIcon;
        this.contentView = contentView;
        this.recyclerView = recyclerView;
        this.colorView1 = null;
        this.colorView2 = null;
        this.colorView3 = null;
        this.colorView4 = null;
        this.colorsViewContainer = null;
    }

    /**
     * textView comes before titleLabel here, the reverse of the first constructor, so swapping the
     * two arguments would put the title into textView. descLabel, editButton, arrowIcon,
     * contentView and recyclerView stay null.
     */
    public DetailImageViewBinding(LinearLayout rootView, View colorView1, View colorView2, View colorView3, View colorView4, LinearLayout colorsViewContainer, TextView textView, TextView titleLabel) {
        this.rootView = rootView;
        this.titleLabel = titleLabel;
        this.textView = textView;
        this.descLabel = null;
        this.editButton = null;
        this.arrowIcon = null;
        this.contentView = null;
        this.recyclerView = null;
        this.colorView1 = colorView1;
        this.colorView2 = colorView2;
        this.colorView3 = colorView3;
        this.colorView4 = colorView4;
        this.colorsViewContainer = colorsViewContainer;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static DetailImageViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates detail_image_view, added to parent only when attachToParent is set. */
    public static DetailImageViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching. When attachToParent is true the root is added to parent
        // afterwards, and parent must then be non-null.
        View root = inflater.inflate(R.layout.detail_image_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static DetailImageViewBinding bind(View view) {
        // Lookups follow the first constructor's parameter order and stop at the first null. For
        // example, if editButton is missing after the three labels were found, the message names
        // editButton and arrowIcon is never searched.
        TextView titleLabel = ViewFinder.findRequiredView(view, R.id.titleLabel);
        if (titleLabel == null) {
            throw missingView(view, R.id.titleLabel);
        }
        TextView textView = ViewFinder.findRequiredView(view, R.id.textView);
        if (textView == null) {
            throw missingView(view, R.id.textView);
        }
        TextView descLabel = ViewFinder.findRequiredView(view, R.id.descLabel);
        if (descLabel == null) {
            throw missingView(view, R.id.descLabel);
        }
        ImageView editButton = ViewFinder.findRequiredView(view, R.id.editButton);
        if (editButton == null) {
            throw missingView(view, R.id.editButton);
        }
        ImageView arrowIcon = ViewFinder.findRequiredView(view, R.id.arrowIcon);
        if (arrowIcon == null) {
            throw missingView(view, R.id.arrowIcon);
        }
        LinearLayout contentView = ViewFinder.findRequiredView(view, R.id.contentView);
        if (contentView == null) {
            throw missingView(view, R.id.contentView);
        }
        RecyclerView recyclerView = ViewFinder.findRequiredView(view, R.id.recyclerView);
        if (recyclerView == null) {
            throw missingView(view, R.id.recyclerView);
        }
        // Only the first constructor is reached from bind, so a holder made here always has null
        // color fields.
        return new DetailImageViewBinding((LinearLayout) view, titleLabel, textView, descLabel, editButton, arrowIcon, contentView, recyclerView);
    }

    /**
     * Returns the exception for bind to throw, with the full resource name of id after the fixed
     * prefix.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

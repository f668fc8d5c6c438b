/*
 * Gathers the link row's views as public final fields under one LinearLayout root: the link text,
 * two link icons, the edit field and its row, the container and the link view. It does no
 * inflating or lookup.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of detail_link_view. The caller finds the views and passes them to a constructor.
 */
public final class DetailLinkBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final FrameLayout containerView;
    public final EditText editTextView;
    public final LinearLayout linkEditView;
    public final ImageView linkIcon;
    public final ImageView linkIconFocused;
    public final TextView linkTextView;
    public final RelativeLayout linkView;

    /**
     * Every argument is stored unchanged, null included, since no check is made. linkIcon and
     * linkIconFocused are adjacent ImageView parameters, so mixing them up still compiles.
     */
    public DetailLinkBinding(LinearLayout rootView, FrameLayout containerView, EditText editTextView, LinearLayout linkEditView, ImageView linkIcon, ImageView linkIconFocused, TextView linkTextView, RelativeLayout linkView) {
        this.rootView = rootView;
        this.containerView = containerView;
        this.editTextView = editTextView;
        this.linkEditView = linkEditView;
        this.linkIcon = linkIcon;
        this.linkIconFocused = linkIconFocused;
        this.linkTextView = linkTextView;
        this.linkView = linkView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}

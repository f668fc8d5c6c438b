/*
 * Holds final references to a detail layout's root, edit button, image list and editable text
 * field. The caller finds each view and passes it in, and getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of detail_note_view. The caller finds the views and passes them to a constructor.
 */
public final class NoteViewBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout rootLayout;
    public final ImageView editButton;
    public final RecyclerView imagesView;
    public final EditText textView;

    public NoteViewBinding(LinearLayout rootView, ImageView editButton, RecyclerView imagesView, EditText textView) {
        this.rootView = rootView;
        // rootLayout is the same object as rootView, not a separate argument, so either name
        // reaches the root.
        this.rootLayout = rootView;
        this.editButton = editButton;
        this.imagesView = imagesView;
        this.textView = textView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}

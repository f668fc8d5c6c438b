package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of activity_edit_package. The caller finds the views and passes them to a constructor.
 */
public final class EditPackageBinding implements ViewBinding {
    public final LinearLayout rootView;
    // The variant the caller passes; getRoot returns rootView for every one.
    public final int variant;
    public final EditText nameView;
    public final Switch packingSwitch;
    public final ToolbarLayoutBinding toolbarLayout;

    public EditPackageBinding(LinearLayout rootView, EditText nameView, Switch packingSwitch, ToolbarLayoutBinding toolbarLayout, int variant) {
        this.rootView = rootView;
        this.variant = variant;
        this.nameView = nameView;
        this.packingSwitch = packingSwitch;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}

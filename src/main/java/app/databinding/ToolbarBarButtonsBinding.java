/*
 * Binds toolbar layouts with up to two right-side buttons, and is reused for other layouts through
 * variant. bind takes a view that is itself a Toolbar, requires rightBarButton then
 * secondaryRightBarButton, and returns variant 2 with the Toolbar as both rootToolbar and
 * toolbarBinding. getRoot casts rootToolbar per variant: LinearLayout for 0, RelativeLayout for 1,
 * Toolbar for 2, FrameLayout otherwise.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

public final class ToolbarBarButtonsBinding implements ViewBinding
{
    // Selects which of the layouts sharing this class the binding was built for
    public final int variant;
    public final ViewGroup rootToolbar;
    public final View rightBarButton;
    public final View secondaryRightBarButton;
    /**
     * Object since it holds a Toolbar in variant 2 and a nested ToolbarBarButtonsBinding in
     * variant 1.
     */
    public final Object toolbarBinding;
    
    public ToolbarBarButtonsBinding(final ViewGroup rootToolbar, final View rightBarButton, final View secondaryRightBarButton, final Object toolbarBinding, final int variant) {
        this.variant = variant;
        this.rootToolbar = rootToolbar;
        this.rightBarButton = rightBarButton;
        this.secondaryRightBarButton = secondaryRightBarButton;
        this.toolbarBinding = toolbarBinding;
    }
    
    public static ToolbarBarButtonsBinding bind(final View view) {
        // missingId follows the lookups so the exception names the first ID that came back null.
        int missingId = R.id.rightBarButton;
        final ImageView imageView = (ImageView)ViewFinder.findRequiredView(view, R.id.rightBarButton);
        if (imageView != null) {
            missingId = R.id.secondaryRightBarButton;
            final ImageView imageView2 = (ImageView)ViewFinder.findRequiredView(view, R.id.secondaryRightBarButton);
            if (imageView2 != null) {
                final Toolbar toolbar = (Toolbar)view;
                return new ToolbarBarButtonsBinding(toolbar, imageView, imageView2, toolbar, 2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
    
    @Override
    public View getRoot() {
        switch (this.variant) {
            case 0:
                return (LinearLayout)this.rootToolbar;
            case 1:
                return (RelativeLayout)this.rootToolbar;
            case 2:
                return (Toolbar)this.rootToolbar;
            default:
                return (FrameLayout)this.rootToolbar;
        }
    }
    
    /**
     * Variant 1: rightBarButton holds a RecyclerView and secondaryRightBarButton a floating
     * button, with the argument order swapped against the fields.
     */
    public ToolbarBarButtonsBinding(final RelativeLayout rootToolbar, final FloatingActionButton secondaryRightBarButton, final RecyclerView rightBarButton, final ToolbarBarButtonsBinding toolbarBinding) {
        this.variant = 1;
        this.rootToolbar = rootToolbar;
        this.secondaryRightBarButton = secondaryRightBarButton;
        this.rightBarButton = rightBarButton;
        this.toolbarBinding = toolbarBinding;
    }

    /** The toolbar itself, under the name the cancel-account screen reads it by. */
    public final Object getMainToolbar() {
        // Returns toolbarBinding as is; its type depends on variant.
        return this.toolbarBinding;
    }

    /** The Toolbar a bound toolbar layout roots in. */
    public final Toolbar getToolbar() {
        // Works only where rootToolbar is a Toolbar, as bind ensures; any other root makes the
        // cast throw ClassCastException.
        return (Toolbar) this.rootToolbar;
    }
}

/*
 * One binding class serves several layouts with a floating button, a frame or a pager, told apart
 * by variant. Each constructor fixes or takes the variant, and getRoot uses it to choose the field
 * and cast: variants 0 and 1 return rootView as a RelativeLayout, 2 as a LinearLayout, and any
 * other returns frameContainer as a FrameLayout.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabContainerBinding implements ViewBinding
{
    // Selects which of the layouts sharing this class the binding was built for
    public final int variant;
    public final ViewGroup frameContainer;
    public final View rootView;
    public final View fabView;
    public final Object extra;
    
    public FabContainerBinding(final RelativeLayout rootView, final FloatingActionButton fabView, final ViewGroup frameContainer, final ToolbarBarButtonsBinding extra, final int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.fabView = fabView;
        this.frameContainer = frameContainer;
        this.extra = extra;
    }
    
    /**
     * Variant 3: the root is the frameContainer argument, not rootView, since getRoot's default
     * branch returns frameContainer.
     */
    public FabContainerBinding(final FrameLayout frameContainer, final View rootView, final ImageView fabView, final FrameLayout extra) {
        this.variant = 3;
        this.frameContainer = frameContainer;
        this.rootView = rootView;
        this.fabView = fabView;
        this.extra = extra;
    }
    
    /**
     * Variant 2: here fabView holds a RecyclerView and frameContainer a ViewPager.
     */
    public FabContainerBinding(final LinearLayout rootView, final RecyclerView fabView, final ToolbarBarButtonsBinding extra, final ViewPager frameContainer) {
        this.variant = 2;
        this.rootView = rootView;
        this.fabView = fabView;
        this.extra = extra;
        this.frameContainer = frameContainer;
    }
    
    /**
     * Both branches cast rootView to RelativeLayout, so on a variant 2 binding, whose rootView is
     * a LinearLayout, this throws ClassCastException.
     */
    public RelativeLayout getRootLayout() {
        switch (this.variant) {
            case 0:
                return (RelativeLayout)this.rootView;
            default:
                return (RelativeLayout)this.rootView;
        }
    }
    
    @Override
    public View getRoot() {
        switch (this.variant) {
            case 0:
                return this.getRootLayout();
            case 1:
                return this.getRootLayout();
            case 2:
                return (LinearLayout)this.rootView;
            default:
                return (FrameLayout)this.frameContainer;
        }
    }
}

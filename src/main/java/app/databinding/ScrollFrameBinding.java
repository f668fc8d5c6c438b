/*
 * Wraps a root and a frame shared by four layouts, told apart by variant, which getRoot uses to
 * cast rootLayout: FrameLayout for 0 and 1, NestedScrollView for 2, LinearLayout for anything
 * else.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class ScrollFrameBinding implements ViewBinding
{
    // Selects which of the layouts sharing this class the binding was built for
    public final int variant;
    public final ViewGroup rootLayout;
    public final ViewGroup frameLayout;
    
    public ScrollFrameBinding(final ViewGroup rootLayout, final ViewGroup frameLayout, final int variant) {
        this.variant = variant;
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
    }
    
    /**
     * Casts to FrameLayout for every variant, so call it only on variants 0 and 1, whose root
     * getRoot also treats as a FrameLayout.
     */
    public FrameLayout getRootFrame() {
        switch (this.variant) {
            case 0:
                return (FrameLayout)this.rootLayout;
            default:
                return (FrameLayout)this.rootLayout;
        }
    }
    
    @Override
    public View getRoot() {
        switch (this.variant) {
            case 0:
                return this.getRootFrame();
            case 1:
                return this.getRootFrame();
            case 2:
                return (NestedScrollView)this.rootLayout;
            default:
                return (LinearLayout)this.rootLayout;
        }
    }
}

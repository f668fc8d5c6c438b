/*
 * Wraps a layout whose root is a FrameLayout, shared by several layouts through variant.
 * getFrameLayout and getRoot return rootView for every variant, so variant changes nothing they
 * return.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FrameBinding implements ViewBinding
{
    // Selects which of the layouts sharing this class the binding was built for
    public final int variant;
    public final FrameLayout rootView;
    
    /**
     * No checks are made: a null rootView passed here is what getRoot returns.
     */
    public FrameBinding(final FrameLayout rootView, final int variant) {
        this.variant = variant;
        this.rootView = rootView;
    }
    
    public FrameLayout getFrameLayout() {
        switch (this.variant) {
            case 0:
                return this.rootView;
            default:
                return this.rootView;
        }
    }
    
    @Override
    public View getRoot() {
        switch (this.variant) {
            case 0:
                return this.getFrameLayout();
            default:
                return this.getFrameLayout();
        }
    }
}

package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * The root is a FrameLayout in every variant. Both getters return it unchanged whatever variant
 * holds, and overlayView is the only other view kept.
 */
public final class FrameContainerBinding implements ViewBinding
{
    // Selects which of the layouts sharing this class the binding was built for
    public final int variant;
    public final FrameLayout frameLayout;
    public final View overlayView;
    
    public FrameContainerBinding(final FrameLayout frameLayout, final View overlayView, final int variant) {
        this.variant = variant;
        this.frameLayout = frameLayout;
        this.overlayView = overlayView;
    }
    
    public FrameLayout getFrameLayout() {
        switch (this.variant) {
            case 0:
                return this.frameLayout;
            case 1:
                return this.frameLayout;
            default:
                return this.frameLayout;
        }
    }
    
    @Override
    public View getRoot() {
        switch (this.variant) {
            case 0:
                return this.getFrameLayout();
            case 1:
                return this.getFrameLayout();
            default:
                return this.getFrameLayout();
        }
    }
}

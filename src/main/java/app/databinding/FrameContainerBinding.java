/*
 * Binds layouts made of a FrameLayout root and a RecyclerView, shared through variant. inflate
 * builds fragment_stats_property_values with no parent, requires its recyclerView child, and
 * returns variant 1; getFrameLayout and getRoot return frameLayout whatever the variant.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

public final class FrameContainerBinding implements ViewBinding
{
    // Selects which of the layouts sharing this class the binding was built for
    public final int variant;
    public final FrameLayout frameLayout;
    public final RecyclerView overlayView;
    
    public FrameContainerBinding(final FrameLayout frameLayout, final RecyclerView overlayView, final int variant) {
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

    /** Inflates fragment_stats_property_values (variant 1): the frame and its list. */
    public static FrameContainerBinding inflate(LayoutInflater inflater) {
        // Inflated with a null parent and attachToRoot false, so the caller must add the returned
        // root to a container itself, and the XML root's layout params are not applied without a
        // parent.
        View root = inflater.inflate(R.layout.fragment_stats_property_values, null, false);
        RecyclerView recyclerView = ViewFinder.findRequiredView(root, R.id.recyclerView);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.recyclerView)));
        }
        // The cast assumes the layout's root element is a FrameLayout; any other root throws
        // ClassCastException.
        return new FrameContainerBinding((FrameLayout) root, recyclerView, 1);
    }
}

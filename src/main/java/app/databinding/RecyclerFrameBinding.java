/*
 * Pairs a FrameLayout root with a RecyclerView for layouts shared through variant. getFrameLayout
 * and getRoot return frameLayout for every variant, so the variant passed to the constructor does
 * not change the root.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerFrameBinding implements ViewBinding
{
    // Selects which of the layouts sharing this class the binding was built for
    public final int variant;
    public final FrameLayout frameLayout;
    public final RecyclerView recyclerView;
    
    /**
     * Fields are stored as given with no null checks; construction looks no views up.
     */
    public RecyclerFrameBinding(final FrameLayout frameLayout, final RecyclerView recyclerView, final int variant) {
        this.variant = variant;
        this.frameLayout = frameLayout;
        this.recyclerView = recyclerView;
    }
    
    public FrameLayout getFrameLayout() {
        switch (this.variant) {
            case 0:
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
            default:
                return this.getFrameLayout();
        }
    }
}

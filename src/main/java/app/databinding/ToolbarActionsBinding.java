/*
 * Binds toolbar layouts with action buttons, shared through variant. bind takes an inflated view
 * whose root is a Toolbar, requires the right bar button, the save button and the visibility
 * button in that order, and returns variant 2 with the Toolbar stored as both rootToolbar and
 * toolbarView. getRoot casts rootToolbar to LinearLayout for variants 0 and 1 and to Toolbar
 * otherwise.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundTextView;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

public final class ToolbarActionsBinding implements ViewBinding
{
    // Selects which of the layouts sharing this class the binding was built for
    public final int variant;
    public final ViewGroup rootToolbar;
    public final View rightBarButton;
    public final View saveButton;
    public final View toolbarView;
    public final Object visibilityBarButton;
    
    public static ToolbarActionsBinding bind(final View view) {
        // missingId is advanced before each lookup so the thrown message names the first view not
        // found, e.g. R.id.saveButton if the first lookup succeeded but the second did not.
        int missingId = R.id.rightBarButton;
        final ImageView imageView = (ImageView)ViewFinder.findRequiredView(view, R.id.rightBarButton);
        if (imageView != null) {
            missingId = R.id.saveButton;
            final RoundTextView roundTextView = (RoundTextView)ViewFinder.findRequiredView(view, R.id.saveButton);
            if (roundTextView != null) {
                // The cast comes after two lookups, so a view that is not a Toolbar fails with
                // ClassCastException only once both buttons were found.
                final Toolbar toolbar = (Toolbar)view;
                missingId = R.id.visibilityBarButton;
                final ImageView imageView2 = (ImageView)ViewFinder.findRequiredView(view, R.id.visibilityBarButton);
                if (imageView2 != null) {
                    return new ToolbarActionsBinding(toolbar, imageView, roundTextView, toolbar, imageView2, 2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
    
    /** toolbarView as the Toolbar it is in every toolbar layout. */
    public Toolbar getToolbar() {
        return (Toolbar) this.toolbarView;
    }

    /**
     * Both branches cast to LinearLayout, fit only for variants 0 and 1.
     */
    public LinearLayout getRootLayout() {
        switch (this.variant) {
            case 0:
                return (LinearLayout)this.rootToolbar;
            default:
                return (LinearLayout)this.rootToolbar;
        }
    }
    
    @Override
    public View getRoot() {
        switch (this.variant) {
            case 0:
                return this.getRootLayout();
            case 1:
                return this.getRootLayout();
            default:
                return (Toolbar)this.rootToolbar;
        }
    }
    
    public ToolbarActionsBinding(final ViewGroup rootToolbar, final View rightBarButton, final View saveButton, final View toolbarView, final Object visibilityBarButton, final int variant) {
        this.variant = variant;
        this.rootToolbar = rootToolbar;
        this.rightBarButton = rightBarButton;
        this.saveButton = saveButton;
        this.toolbarView = toolbarView;
        this.visibilityBarButton = visibilityBarButton;
    }
}

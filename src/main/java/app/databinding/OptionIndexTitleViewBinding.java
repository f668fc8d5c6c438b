/*
 * One binding class serves a layout whose root is a PasscodeInputView and title layouts with a
 * LinearLayout root, told apart by variant. inflate builds option_index_title_view under the given
 * parent without attaching it, requires its titleLabel TextView, and returns variant 2. getRoot
 * casts rootView to PasscodeInputView for variant 0 and to LinearLayout through getRootLayout
 * otherwise.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.widget.PasscodeInputView;
import viewutil.ViewFinder;

public final class OptionIndexTitleViewBinding implements ViewBinding
{
    // Selects which of the layouts sharing this class the binding was built for
    public final int variant;
    public final ViewGroup rootView;
    public final View titleView;
    
    public OptionIndexTitleViewBinding(final ViewGroup rootView, final View titleView, final int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.titleView = titleView;
    }
    
    public static OptionIndexTitleViewBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        final View inflate = layoutInflater.inflate(R.layout.option_index_title_view, viewGroup, false);
        // titleLabel is the only required child, so its ID goes straight into the exception
        // message with no missingId tracking.
        final TextView textView = (TextView)ViewFinder.findRequiredView(inflate, R.id.titleLabel);
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.titleLabel)));
        }
        return new OptionIndexTitleViewBinding((LinearLayout)inflate, textView, 2);
    }
    
    /**
     * Both branches cast rootView to LinearLayout, so this suits only variants whose root is one.
     */
    public LinearLayout getRootLayout() {
        switch (this.variant) {
            case 1:
                return (LinearLayout)this.rootView;
            default:
                return (LinearLayout)this.rootView;
        }
    }
    
    @Override
    public View getRoot() {
        switch (this.variant) {
            case 0:
                return (PasscodeInputView)this.rootView;
            case 1:
                return this.getRootLayout();
            default:
                return this.getRootLayout();
        }
    }
}

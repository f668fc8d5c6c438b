package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of random_rule_item_view. The caller finds the views and passes them to a constructor.
 */
public final class RandomRuleItemBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView imageView;
    public final TextView textLabel;

    public RandomRuleItemBinding(LinearLayout rootView, ImageView imageView, TextView textLabel) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textLabel = textLabel;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}

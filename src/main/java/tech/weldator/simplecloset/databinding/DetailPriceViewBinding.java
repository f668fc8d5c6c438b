/*
 * Holds the views of a price row: the amount field, its title, and two currency containers with
 * their buttons. All of them are passed in ready-made, with no lookup or check here.
 */
package tech.weldator.simplecloset.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of detail_price_view; DetailPriceView finds the views and builds it.
 */
public final class DetailPriceViewBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final TextView currencyButton;
    public final TextView editCurrencyButton;
    public final LinearLayout editCurrencyContainer;
    public final LinearLayout inlineCurrencyContainer;
    public final EditText textView;
    public final TextView titleLabel;

    /**
     * Arguments are stored unchanged. Same-typed parameters, such as the two currency buttons or
     * the two containers, can be swapped without a compile error.
     */
    public DetailPriceViewBinding(LinearLayout rootLayout, TextView currencyButton, TextView editCurrencyButton,
            LinearLayout editCurrencyContainer, LinearLayout inlineCurrencyContainer, EditText textView,
            TextView titleLabel) {
        this.rootLayout = rootLayout;
        this.currencyButton = currencyButton;
        this.editCurrencyButton = editCurrencyButton;
        this.editCurrencyContainer = editCurrencyContainer;
        this.inlineCurrencyContainer = inlineCurrencyContainer;
        this.textView = textView;
        this.titleLabel = titleLabel;
    }

    /**
     * Returns rootLayout, the first constructor argument.
     */
    @Override
    public final View getRoot() {
        return rootLayout;
    }
}

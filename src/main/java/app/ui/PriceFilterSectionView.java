/*
 * Builds a filter section whose title shows the currency code, with two decimal text fields for a
 * low and a high price, and reports the typed range through a callback. The constructor inflates
 * and checks the layout, fills each field from the given price, and attaches input, touch and
 * focus listeners plus a keyboard-visibility listener on the current activity.
 * notifyFilterChanged() reads both fields, swaps them when both are set and low exceeds high, and
 * passes blank fields as null. The binding must be set, as the constructor does, before that call.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.databinding.ContentFilterPriceSectionViewBinding;
import appstate.ActivityHolder;
import keyboard.KeyboardVisibility;
import sticker.drawable.DispatchingCallback;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.utils.DBHelper;
import kotlin.text.StringsKt;

@SuppressLint({"ClickableViewAccessibility", "ViewConstructor"})
public final class PriceFilterSectionView extends LinearLayout {
    // Receives (low, high) on each notifyFilterChanged(), with either value null when its field is
    // blank. If this is null, the fields are still read and reordered but nothing is reported.
    public kotlin.jvm.functions.Function2<? super Float, ? super Float, kotlin.Unit> filterChangedCallback;
    public static final int DEFAULT_TYPE = 0;
    public ContentFilterPriceSectionViewBinding binding;

    public PriceFilterSectionView(Context context, Float lowPrice, Float highPrice) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.content_filter_price_section_view, null, false);
        // missingId always names the view being looked up next, so the exception at the end
        // reports the first lookup that came back null.
        int missingId = R.id.highTextView;
        EditText highTextView = (EditText) n5.e_2.A(view, R.id.highTextView);
        if (highTextView != null) {
            missingId = R.id.lowTextView;
            EditText lowTextView = (EditText) n5.e_2.A(view, R.id.lowTextView);
            if (lowTextView != null) {
                LinearLayout layout = (LinearLayout) view;
                TextView titleLabel = (TextView) n5.e_2.A(view, R.id.titleLabel);
                if (titleLabel != null) {
                    // The inflated root is a LinearLayout and is passed as both the root and the
                    // contentLayout of the binding.
                    binding = new ContentFilterPriceSectionViewBinding(layout, highTextView, lowTextView, layout, titleLabel);
                    addView(layout);
                    // Match-parent width and wrap-content height, applied after addView to the
                    // inflated root.
                    binding.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    binding.titleLabel.setText(context.getString(R.string.price_range_currency, DBHelper.instance.getCurrencyCode2()));
                    EditText lowEditText = binding.lowTextView;
                    String highText = "";
                    String lowText;
                    // A null price leaves the field empty. Otherwise Float.toString is shown, so
                    // 10f appears as "10.0".
                    if (lowPrice == null || (lowText = lowPrice.toString()) == null) {
                        lowText = "";
                    }
                    lowEditText.setText(lowText);
                    lowEditText.setInputType(8194);
                    lowEditText.addTextChangedListener(new DecimalInputWatcher(lowEditText));
                    lowEditText.setOnTouchListener(new EditTextTouchListener(lowEditText));
                    lowEditText.setOnFocusChangeListener(new FocusDispatchListener(this, 0));
                    EditText highEditText = binding.highTextView;
                    if (highPrice != null) {
                        String priceText = highPrice.toString();
                        if (priceText != null) {
                            highText = priceText;
                        }
                    }
                    highEditText.setText(highText);
                    highEditText.setInputType(8194);
                    highEditText.addTextChangedListener(new DecimalInputWatcher(highEditText));
                    highEditText.setOnTouchListener(new EditTextCursorShowListener(highEditText));
                    highEditText.setOnFocusChangeListener(new FocusChangeListener(this, 1));
                    Activity activity = ActivityHolder.currentActivity;
                    // Registered against whichever activity is current when the view is built: the
                    // keyboard's closing takes the focus off both inputs.
                    DispatchingCallback keyboardCallback = new DispatchingCallback(this, 16);
                    KeyboardVisibility.INSTANCE.setEventListener(activity, isOpen -> {
                        keyboardCallback.onVisibilityChanged(isOpen);
                        return kotlin.Unit.INSTANCE;
                    });
                    return;
                }
                missingId = R.id.titleLabel;
            }
        }
        // Reached only when a lookup returned null. getResourceName turns missingId into its
        // resource name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Reports the bounds currently typed in the fields. A field whose text Float.parseFloat does
    // not accept, such as a lone ".", counts as 0.
    public final void notifyFilterChanged() {
        Editable lowText = binding.lowTextView.getText();
        // isBlank treats whitespace-only text as blank, so such a field is reported as null, not
        // as 0.
        boolean hasLow = !StringsKt.isBlank(lowText);
        Editable highText = binding.highTextView.getText();
        boolean hasHigh = !StringsKt.isBlank(highText);
        // high starts at 0 so it is defined when its field is blank. That value is never sent,
        // because hasHigh is false in that case.
        float high = 0.0f;
        float low;
        if (hasLow) {
            try {
                low = Float.parseFloat(binding.lowTextView.getText().toString());
            } catch (NumberFormatException e) {
                low = 0.0f;
            }
        } else {
            low = 0.0f;
        }
        if (hasHigh) {
            try {
                high = Float.parseFloat(binding.highTextView.getText().toString());
            } catch (NumberFormatException e) {
                high = 0.0f;
            }
        }
        // Swap the bounds when the low price exceeds the high price
        if (hasLow && hasHigh && low > high) {
            // The fields are rewritten too, so what is shown matches what is reported: low "50"
            // and high "20" become "20.0" and "50.0", and the callback gets (20.0, 50.0). Equal
            // values are left alone.
            binding.lowTextView.setText(String.valueOf(high));
            binding.highTextView.setText(String.valueOf(low));
            float previousLow = low;
            low = high;
            high = previousLow;
        }
        kotlin.jvm.functions.Function2<? super Float, ? super Float, kotlin.Unit> callback = this.filterChangedCallback;
        if (callback != null) {
            // With low blank and high "30" the callback gets (null, 30.0). With low "abc" and high
            // blank it gets (0.0, null).
            callback.invoke(hasLow ? Float.valueOf(low) : null, hasHigh ? Float.valueOf(high) : null);
        }
    }

    public final ContentFilterPriceSectionViewBinding getBinding() {
        return this.binding;
    }

    public final kotlin.jvm.functions.Function2<Float, Float, kotlin.Unit> getFilterChangedCallback() {
        // Unchecked cast from the stored wildcard type. Callers get the same object that was set.
        return (kotlin.jvm.functions.Function2<Float, Float, kotlin.Unit>) this.filterChangedCallback;
    }

    public final void setBinding(ContentFilterPriceSectionViewBinding binding) {
        this.binding = binding;
    }

    public final void setFilterChangedCallback(kotlin.jvm.functions.Function2<? super Float, ? super Float, kotlin.Unit> callback) {
        this.filterChangedCallback = callback;
    }
}

package tech.weldator.simplecloset.feature;

import android.view.View;

import kotlin.jvm.functions.Function1;
import tech.weldator.simplecloset.enums.ContentType;

/**
 * Row click carrying two values; kind 3 hands a currency row's currency to its click callback, 5
 * turns the search screen to a content type's page.
 */
public final class PairedClickListener implements View.OnClickListener {

    public final Object first;
    public final Object second;
    public final int kind;

    public PairedClickListener(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 3) {
            ((Function1) second).invoke(((app.callbacks.CurrencyRowModel) first).currency);
        } else {
            SearchActivity activity = (SearchActivity) first;
            int index = activity.contentTypes.indexOf((ContentType) second);
            if (index >= 0) {
                activity.binding.viewPager.setCurrentItem(index);
            }
        }
    }
}

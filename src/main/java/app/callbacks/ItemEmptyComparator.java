/*
 * Orders items by whether their price text is empty, with null counted as empty; since Boolean
 * false sorts before true, priced items come first, and ties keep their relative order only under
 * a stable sort.
 */
package app.callbacks;

import java.util.Comparator;

import app.model2.Item2;
import kotlin.comparisons.ComparisonsKt;

public final class ItemEmptyComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object t1, Object t2) {
        CharSequence priceText1 = ((Item2) t1).getPriceText();
        Boolean priceText1Empty = priceText1 == null || priceText1.length() == 0;
        CharSequence priceText2 = ((Item2) t2).getPriceText();
        return ComparisonsKt.compareValues(priceText1Empty, priceText2 == null || priceText2.length() == 0);
    }
}

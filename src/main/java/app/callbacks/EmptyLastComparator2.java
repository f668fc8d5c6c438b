/*
 * Orders Item2 values by whether their price text is missing, treating null and zero-length text
 * alike. The direction is left to CompareUtils.compareBooleans. Arguments that are not Item2 fail
 * the cast.
 */
package app.callbacks;

import java.util.Comparator;

import compare.CompareUtils;
import app.model2.Item2;

// Items without a price text sort after the others.
public final class EmptyLastComparator2<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        CharSequence priceText = ((Item2) obj).getPriceText();
        Boolean isEmpty = priceText == null || priceText.length() == 0;
        CharSequence priceText2 = ((Item2) obj2).getPriceText();
        return CompareUtils.compareBooleans(isEmpty, priceText2 == null || priceText2.length() == 0);
    }
}

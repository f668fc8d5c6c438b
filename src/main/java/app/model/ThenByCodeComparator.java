/*
 * Chains a delegate comparator with a tie-break on CurrencyListItem.code. A nonzero delegate
 * result decides; otherwise the codes are compared with a before b, not reversed like the flag
 * comparators.
 */
package app.model;

import java.util.Comparator;

import compare.CompareUtils;

public final class ThenByCodeComparator<T> implements Comparator {

    public final Comparator delegate;

    public ThenByCodeComparator(Comparator comparator) {
        this.delegate = comparator;
    }

    @Override
    public int compare(Object a, Object b) {
        int result = this.delegate.compare(a, b);
        if (result != 0) {
            return result;
        }

        return CompareUtils.compare(
                ((CurrencyListItem) a).code,
                ((CurrencyListItem) b).code
        );
    }
}

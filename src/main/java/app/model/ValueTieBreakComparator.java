/*
 * Comparator that defers to a wrapped comparator and, only on a tie, orders CurrencyListItem
 * values by code in ascending natural order.
 */
package app.model;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class ValueTieBreakComparator<T> implements Comparator {

    public final Comparator delegate;

    @Override
    public final int compare(final Object t, final Object t2) {
        final int compare = this.delegate.compare(t, t2);
        if (compare != 0) {
            return compare;
        }
        // compareValues puts a null code before any non-null one.
        return ComparisonsKt.compareValues(((CurrencyListItem)t).code, ((CurrencyListItem)t2).code);
    }

    public ValueTieBreakComparator(final Comparator delegate) {
        this.delegate = delegate;
    }
}

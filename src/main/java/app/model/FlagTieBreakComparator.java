/*
 * Comparator that applies a wrapped comparator first and, only when it reports a tie, breaks the
 * tie by the CurrencyListItem enabled flag.
 */
package app.model;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class FlagTieBreakComparator<T> implements Comparator {

    public final Comparator delegate;

    @Override
    public final int compare(final Object t, final Object t2) {
        // Any nonzero result wins outright. Both arguments must be CurrencyListItem, or the cast
        // below fails.
        final int compare = this.delegate.compare(t, t2);
        if (compare != 0) {
            return compare;
        }
        // On a tie, items with the flag set come first.
        return ComparisonsKt.compareValues(Boolean.valueOf(((CurrencyListItem)t2).enabled), Boolean.valueOf(((CurrencyListItem)t).enabled));
    }

    public FlagTieBreakComparator(final Comparator delegate) {
        this.delegate = delegate;
    }
}

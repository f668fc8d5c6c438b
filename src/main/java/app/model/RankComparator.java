/*
 * Orders CurrencyListItem values by isDefault by swapping the arguments to compareValues; other
 * argument types fail the cast.
 */
package app.model;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class RankComparator<T> implements Comparator {
    // Descending order of the default marker.
    @Override
    public final int compare(final Object t, final Object t2) {
        return ComparisonsKt.compareValues(((CurrencyListItem)t2).isDefault, ((CurrencyListItem)t).isDefault);
    }
}

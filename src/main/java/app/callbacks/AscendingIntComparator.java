/*
 * Sorts Number values in ascending order of intValue; a non-Number argument makes the cast throw
 * ClassCastException.
 */
package app.callbacks;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class AscendingIntComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object t1, Object t2) {
        return ComparisonsKt.compareValues(((Number) t1).intValue(), ((Number) t2).intValue());
    }
}

/*
 * Ascending comparison of two Numbers by intValue; fractions are dropped first, so 1.2 and 1.9
 * compare as equal.
 */
package app.callbacks;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class IntValueComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object t1, Object t2) {
        return ComparisonsKt.compareValues(((Number) t1).intValue(), ((Number) t2).intValue());
    }
}

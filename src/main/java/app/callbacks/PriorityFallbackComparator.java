/*
 * Sorts Item2 values by a delegate comparator and breaks its ties by the position of each item's
 * category.
 */
package app.callbacks;

import java.util.Comparator;

import app.model2.Item;
import app.model2.Item2;
import kotlin.comparisons.ComparisonsKt;

/**
 * Wraps a primary comparator with category position as a tiebreaker.
 * When the delegate comparator returns 0, compares by category position.
 */
public final class PriorityFallbackComparator<T> implements Comparator {

    public final Comparator delegate;

    public PriorityFallbackComparator(Comparator delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int compare(Object first, Object second) {
        int result = this.delegate.compare(first, second);
        // Arguments are cast to Item2 only on a tie. A missing category counts as
        // Integer.MAX_VALUE, so uncategorized items sort after categorized ones: positions 2 and
        // null give compareValues(2, MAX_VALUE) < 0, placing the first item earlier. Two null
        // categories still compare as 0.
        if (result == 0) {
            Item firstCategory = ((Item2) first).getCategory();
            Integer firstPosition = firstCategory == null ? Integer.valueOf(Integer.MAX_VALUE) : Integer.valueOf(firstCategory.getPositionValue());
            Item2 item2 = (Item2) second;
            Item secondCategory = item2.getCategory();
            Integer secondPosition = secondCategory == null ? Integer.valueOf(Integer.MAX_VALUE) : Integer.valueOf(secondCategory.getPositionValue());
            result = ComparisonsKt.compareValues(firstPosition, secondPosition);
        }
        return result;
    }
}

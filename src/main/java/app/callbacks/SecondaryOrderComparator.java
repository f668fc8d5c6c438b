/*
 * Comparator that keeps a primary comparator's result and, only when it returns 0, orders Item2
 * values ascending by the position of their category.
 */
package app.callbacks;

import java.util.Comparator;

import app.model2.Item;
import app.model2.Item2;
import kotlin.comparisons.ComparisonsKt;

public final class SecondaryOrderComparator<T> implements Comparator {

    public final Comparator comparator;

    public final int compare(Object first, Object second) {

        int primary = this.comparator.compare(first, second);

        if (primary != 0) return primary;

        // if primary is tie, compare category position; a missing category sorts as Integer.MAX_VALUE
        Item2 i1 = (Item2) first;
        Item category = i1.getCategory();
        int o1 = category != null ? category.getPositionValue() : Integer.MAX_VALUE;

        Item2 i2 = (Item2) second;
        Item category2 = i2.getCategory();
        int o2 = category2 != null ? category2.getPositionValue() : Integer.MAX_VALUE;

        // For example positions 1 and 4 return a negative value, and two items without a category
        // both get MAX_VALUE and stay tied.
        return ComparisonsKt.compareValues(o1, o2);
    }

    public SecondaryOrderComparator(Comparator comparator) {
        this.comparator = comparator;
    }
}

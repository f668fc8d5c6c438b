/*
 * Wraps another comparator over items and breaks its ties by category position.
 */
package app.callbacks;

import java.util.Comparator;

import compare.CompareUtils;
import app.model2.Subcategory;
import app.model2.Item;

/**
 * Implements the raw Comparator, so on a tie both arguments must be Item instances or the cast
 * fails.
 */
public final class OrderedComparator<T> implements Comparator {
    public final Comparator comparator;

    public OrderedComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override // java.util.Comparator
    public final int compare(Object o, Object o2) {
        int compare = this.comparator.compare(o, o2);
        if (compare == 0) {
            // Ties are broken by category position; items without a category go last
            Subcategory category = ((Item) o).getCategory();
            // Example: the wrapped comparator ties, one item has position 2 and the other has no
            // category. Then 2 is compared with Integer.MAX_VALUE and the first item sorts
            // earlier. Two items without a category stay tied.
            Integer position = category == null ? Integer.valueOf(Integer.MAX_VALUE) : Integer.valueOf(category.getPositionValue());
            Subcategory otherCategory = ((Item) o2).getCategory();
            compare = CompareUtils.compareValues(position, otherCategory == null ? Integer.valueOf(Integer.MAX_VALUE) : Integer.valueOf(otherCategory.getPositionValue()));
        }
        return compare;
    }
}

/*
 * Orders Item2 elements by the position of the Subcategory that getBrand returns, so every
 * compared element must be an Item2 or the cast throws.
 */
package app.callbacks;

import java.util.Comparator;

import app.model2.Item2;
import app.model2.Subcategory;
import compare.CompareUtils;

public final class SortOrderComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t1) {
        // Items without a category sort last
        Subcategory firstCategory = ((Item2) t).getBrand();
        // For example, positions 3 and 7 put the first element before the second. A missing
        // subcategory uses Integer.MAX_VALUE, so it ties with a real position of that value.
        Integer firstOrder = firstCategory == null ? Integer.valueOf(Integer.MAX_VALUE) : Integer.valueOf(firstCategory.getPosition());
        Subcategory secondCategory = ((Item2) t1).getBrand();
        return CompareUtils.compareValues(firstOrder,
                secondCategory == null ? Integer.valueOf(Integer.MAX_VALUE) : Integer.valueOf(secondCategory.getPosition()));
    }
}

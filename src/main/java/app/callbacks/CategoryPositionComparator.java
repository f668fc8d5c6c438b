/*
 * Wraps another Comparator and, only when it returns 0, orders the two objects by category
 * position; both objects must be Item instances or the casts throw.
 */
package app.callbacks;

import java.util.Comparator;

import app.model2.Subcategory;
import app.model2.Item;
import kotlin.comparisons.ComparisonsKt;

/**
 * Falls back to the category position (items without a category last) when the delegate ties.
 */
public final class CategoryPositionComparator<T>
implements Comparator {
    public final Comparator delegate;

    public CategoryPositionComparator(Comparator comparator) {
        this.delegate = comparator;
    }

    @Override
    public final int compare(Object t, Object t2) {
        int n = this.delegate.compare(t, t2);
        if (n != 0) return n;
        Subcategory category = ((Item)t).getCategory();
        // Example: the delegate ties, t has position 2 and t2 has no category, so 2 is compared
        // with Integer.MAX_VALUE and t sorts first. A category at position MAX_VALUE ties with no
        // category.
        Integer position = category == null ? Integer.valueOf(Integer.MAX_VALUE) : Integer.valueOf(category.getPosition());
        Subcategory category2 = ((Item)t2).getCategory();
        return ComparisonsKt.compareValues(position, category2 == null ? Integer.valueOf(Integer.MAX_VALUE) : Integer.valueOf(category2.getPosition()));
    }
}

/*
 * Orders Item2 values ascending by the sort order of the object returned by getBrand; an item
 * without one gets Integer.MAX_VALUE and sorts last.
 */
package app.callbacks;

import java.util.Comparator;

import app.model2.Item2;
import app.model2.Subcategory;
import kotlin.comparisons.ComparisonsKt;

public final class OrderComparator2<T> implements Comparator {
    public final int compare(Object first, Object second) {
        Item2 i1 = (Item2) first; // undefined item is 2147483647

        Subcategory category = i1.getBrand();
        int o1 = category != null ? category.getSortOrder() : Integer.MAX_VALUE;

        Item2 i2 = (Item2) second;
        Subcategory category2 = i2.getBrand();
        int o2 = category2 != null ? category2.getSortOrder() : Integer.MAX_VALUE;

        // compareValues compares the boxed values, so MAX_VALUE cannot overflow as a subtraction
        // would.
        return ComparisonsKt.compareValues(o1, o2);
    }

}

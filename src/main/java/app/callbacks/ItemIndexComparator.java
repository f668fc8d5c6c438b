/*
 * Orders Item2 objects ascending by the sort order of the Subcategory that getBrand returns.
 */
package app.callbacks;

import java.util.Comparator;

import app.model2.Item2;
import app.model2.Subcategory;
import compare.CompareUtils;

public final class ItemIndexComparator<T> implements Comparator {
    @Override
    public final int compare(Object t, Object t2) {
        Integer num;
        Integer num2;
        // items without a subcategory sort last
        Subcategory brand = ((Item2) t).getBrand();
        if (brand == null) {
            // For example, sort orders 2 and 5 put 2 first, and an item with sort order 2 comes
            // before one with no subcategory because 2 < Integer.MAX_VALUE.
            num = Integer.valueOf(Integer.MAX_VALUE);
        } else {
            num = Integer.valueOf(brand.getSortOrder());
        }
        Subcategory brand2 = ((Item2) t2).getBrand();
        if (brand2 == null) {
            num2 = Integer.valueOf(Integer.MAX_VALUE);
        } else {
            num2 = Integer.valueOf(brand2.getSortOrder());
        }
        return CompareUtils.compareValues(num, num2);
    }
}

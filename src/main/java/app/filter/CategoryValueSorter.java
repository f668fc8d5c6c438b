/*
 * Orders Item objects by their position value through CompareUtils.compareValues, for sorting the
 * items within one subcategory.
 */
package app.filter;

import java.util.Comparator;

import app.model2.Item;

import compare.CompareUtils;

public final class CategoryValueSorter<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return CompareUtils.compareValues(((Item) a).getPositionValue(), ((Item) b).getPositionValue());
    }
}

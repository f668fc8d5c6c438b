/*
 * Orders Subcategory objects by their sort order value through CompareUtils.compareValues, for
 * sorting category keys.
 */
package app.filter;

import java.util.Comparator;

import app.model2.Subcategory;

import compare.CompareUtils;

public final class CategorySorter<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return CompareUtils.compareValues(((Subcategory) a).getSortOrder(), ((Subcategory) b).getSortOrder());
    }
}

/*
 * Orders export items by category position. A missing position counts as Integer.MAX_VALUE, so
 * those items sort after every item that has a smaller position.
 */
package app.closet.support;

import java.util.Comparator;

import compare.CompareUtils;

public final class NullLastOrderComparator<T> implements Comparator<XlsxExportItem> {
    @Override
    public int compare(final XlsxExportItem a, final XlsxExportItem b) {
        return CompareUtils.compareValues(
                a.categoryPosition == null ? Integer.MAX_VALUE : a.categoryPosition,
                b.categoryPosition == null ? Integer.MAX_VALUE : b.categoryPosition
        );
    }
}

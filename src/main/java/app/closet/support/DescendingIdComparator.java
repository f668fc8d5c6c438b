/*
 * Orders export items by position with the arguments swapped, so the highest position comes first.
 */
package app.closet.support;

import java.util.Comparator;

import compare.CompareUtils;

public final class DescendingIdComparator<T> implements Comparator<XlsxExportItem> {
    @Override
    public int compare(final XlsxExportItem a, final XlsxExportItem b) {
        return CompareUtils.compareValues(b.position, a.position);
    }
}

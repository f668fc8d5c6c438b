/*
 * Wraps another comparator and, only when it reports a tie, orders by subcategory position, where
 * a null position counts as Integer.MAX_VALUE so those items go last.
 */
package app.closet.support;

import java.util.Comparator;

import compare.CompareUtils;

public final class TieBreakComparator<T> implements Comparator<XlsxExportItem> {
    /**
     * Raw Comparator called with XlsxExportItem pairs, so the unchecked call assumes it accepts
     * that type.
     */
    public final Comparator delegate;

    @Override
    @SuppressWarnings("unchecked")
    public int compare(final XlsxExportItem a, final XlsxExportItem b) {
        final int result = delegate.compare(a, b);
        if (result == 0) {
            return CompareUtils.compareValues(
                    a.subCategoryPosition == null ? Integer.MAX_VALUE : a.subCategoryPosition,
                    b.subCategoryPosition == null ? Integer.MAX_VALUE : b.subCategoryPosition
            );
        }
        return result;
    }

    public TieBreakComparator(final Comparator delegate) {
        this.delegate = delegate;
    }
}

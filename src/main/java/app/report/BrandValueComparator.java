/*
 * Orders pie data items by value in reverse of CompareUtils.compare, by passing the second item's
 * value first.
 */
package app.report;

import java.util.Comparator;

import compare.CompareUtils;

public final class BrandValueComparator<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        // Both arguments are cast to ReportPieDataItem, so any other element type throws
        // ClassCastException.
        return CompareUtils.compare(((ReportPieDataItem) b).value, ((ReportPieDataItem) a).value);
    }
}

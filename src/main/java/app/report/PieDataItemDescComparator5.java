/*
 * Orders ReportPieDataItem objects by float value with CompareUtils.compareFloats, second item
 * first, so the result is reversed; any other type fails the cast.
 */
package app.report;

import java.util.Comparator;

import compare.CompareUtils;

/** @noinspection ALL*/
public final class PieDataItemDescComparator5<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        ReportPieDataItem secondItem = (ReportPieDataItem)second;
        ReportPieDataItem firstItem = (ReportPieDataItem)first;
        return CompareUtils.compareFloats(secondItem.value, firstItem.value);
    }
}

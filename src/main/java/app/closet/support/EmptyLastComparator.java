/*
 * The two emptiness flags are compared as Booleans, where false precedes true, so items with a
 * non-empty pinyin name sort ahead of those without one.
 */
package app.closet.support;

import java.util.Comparator;

import compare.CompareUtils;

public final class EmptyLastComparator<T> implements Comparator<XlsxExportItem> {
    @Override
    public int compare(final XlsxExportItem a, final XlsxExportItem b) {
        return CompareUtils.compareValues(
                a.namePinyin == null || a.namePinyin.isEmpty(),
                b.namePinyin == null || b.namePinyin.isEmpty()
        );
    }
}

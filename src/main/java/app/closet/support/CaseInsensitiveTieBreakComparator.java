/*
 * Wraps another comparator and, only when it reports a tie, orders by pinyin name lowercased with
 * Locale.ROOT, so names that differ only in letter case still tie.
 */
package app.closet.support;

import java.util.Comparator;
import java.util.Locale;

import compare.CompareUtils;

public final class CaseInsensitiveTieBreakComparator<T> implements Comparator<XlsxExportItem> {
    public final Comparator delegate;

    @Override
    @SuppressWarnings("unchecked")
    public int compare(final XlsxExportItem a, final XlsxExportItem b) {
        final int result = delegate.compare(a, b);
        if (result == 0) {
            // Null names stay null and go to compareValues as they are, without being lowercased.
            final String aPinyin = a.namePinyin != null ? a.namePinyin.toLowerCase(Locale.ROOT) : null;
            final String bPinyin = b.namePinyin != null ? b.namePinyin.toLowerCase(Locale.ROOT) : null;
            return CompareUtils.compareValues(aPinyin, bPinyin);
        }
        return result;
    }

    public CaseInsensitiveTieBreakComparator(final Comparator delegate) {
        this.delegate = delegate;
    }
}

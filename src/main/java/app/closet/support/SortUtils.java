/*
 * Stateless helpers for spreadsheet column labels and for sorting lists by a Double key in a
 * chosen direction. sortByKey picks one of two inner comparators by SortDir, while
 * sortWithDirection passes both the key and the direction to a single SelectorComparator.
 */
package app.closet.support;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import compare.CompareUtils;
import kotlin.jvm.functions.Function1;
import kotlin.text.Regex;

import tech.weldator.simplecloset.models.SortDir;

public final class SortUtils {
    public static final SortUtils INSTANCE = new SortUtils();
    /**
     * Matches any single one of the characters [ ] : * ? / and backslash.
     */
    public static final Regex ILLEGAL_FILENAME_PATTERN = new Regex("[\\[\\]:*?/\\\\]");
    private SortUtils() { }

    // Turns a zero-based column index into a spreadsheet column label (0 -> A, 26 -> AA).
    public String columnName(int column) {
        if (column < 0) {
            throw new IllegalArgumentException("Column must not be negative");
        }
        StringBuilder result = new StringBuilder();
        // Counting from 1 makes the base-26 digits run from 1 to 26 with no zero. For column 27,
        // quotient 28 gives rem 1 ('B'), then quotient 1 gives rem 0 ('A'), and the reversed
        // result is "AB".
        int quotient = column + 1;
        while (quotient > 0) {
            int rem = (quotient - 1) % 26;
            result.append((char)('A' + rem));
            quotient = (quotient - 1) / 26;
        }
        // Digits are appended least significant first, so the builder is reversed.
        return result.reverse().toString();
    }

    private class AscendingKeyComparator<T> implements Comparator<T> {
        private final Function1<? super T, Double> key;

        AscendingKeyComparator(Function1<? super T, Double> key) {
            this.key = key;
        }

        @Override
        public int compare(T v1, T v2) {
            return CompareUtils.compareValues(key.invoke(v1), key.invoke(v2));
        }
    }

    /**
     * Same as the ascending comparator but with the arguments swapped, so larger keys come first.
     */
    private class DescendingKeyComparator<T> implements Comparator<T> {
        private final Function1<? super T, Double> key;

        DescendingKeyComparator(Function1<? super T, Double> key) {
            this.key = key;
        }

        @Override
        public int compare(T v1, T v2) {
            return CompareUtils.compareValues(key.invoke(v2), key.invoke(v1));
        }
    }

    public <T> List<T> sortByKey(final List<? extends T> list, SortDir dir,
                                  final Function1<? super T, Double> key) {
        // Any direction other than Desc, including null, sorts ascending. sortedWith returns a new
        // list and leaves the input unchanged.
        return dir == SortDir.Desc
                ? CollectionsKt.sortedWith(list, new DescendingKeyComparator<T>(key))
                : CollectionsKt.sortedWith(list, new AscendingKeyComparator<T>(key));
    }

    public <T> List<T> sortWithDirection(final List<? extends T> list, SortDir dir,
                                          final Function1<? super T, Double> key) {
        return CollectionsKt.sortedWith(list, new SelectorComparator(key, dir));
    }
}

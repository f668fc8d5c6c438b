/*
 * Comparator that wraps a primary comparator and, only on a tie, orders Item2 values by their
 * price text lower-cased with Locale.ROOT; Kotlin's compareValues puts a null text before any
 * string.
 */
package app.callbacks;

import java.util.Comparator;
import java.util.Locale;

import app.model2.Item2;
import kotlin.comparisons.ComparisonsKt;

public final class NameComparator<T> implements Comparator {

    public final Comparator comparator;

    public int compare(Object first, Object second) {
        // Any nonzero primary result wins outright, so elements need to be Item2 only when a tie
        // occurs.
        int primary = this.comparator.compare(first, second);

        if (primary != 0) return primary;

        // if primary is tie, compare the lower-cased text, printing each value first
        String o5 = ((Item2) first).getPriceText();
        System.out.println(o5 != null ? o5.toLowerCase(Locale.ROOT) : null);
        String text1 = ((Item2) first).getPriceText();
        // Locale.ROOT keeps lower-casing independent of the device locale; for example "ABC" and
        // "abc" then compare equal.
        String o1 = text1 != null
                ? text1.toLowerCase(Locale.ROOT)
                : null;


        String o6 = ((Item2) second).getPriceText();
        System.out.println(o6 != null ? o6.toLowerCase(Locale.ROOT) : null);
        String text2 = ((Item2) second).getPriceText();
        String o2 = text2 != null
                ? text2.toLowerCase(Locale.ROOT)
                : null;

        return ComparisonsKt.compareValues(o1, o2);
    }

    public NameComparator(Comparator comparator) {
        this.comparator = comparator;
    }
}

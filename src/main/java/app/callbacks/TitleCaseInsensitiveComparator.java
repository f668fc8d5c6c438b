/*
 * Wraps another comparator and breaks its ties using the price text of the two Item2 objects,
 * lower-cased with Locale.ROOT so the result does not depend on the device language. Each tie also
 * prints both lower-cased texts to standard output.
 */
package app.callbacks;

import java.io.PrintStream;
import java.util.Comparator;
import java.util.Locale;

import app.model2.Item2;
import compare.CompareUtils;

public final class TitleCaseInsensitiveComparator<T> implements Comparator {
    public final Comparator delegate;

    @Override
    public final int compare(Object t, Object t2) {
        // A non-zero result from the delegate is returned as it is, so the price text decides
        // order only among items the delegate treats as equal.
        int compare = this.delegate.compare(t, t2);
        if (compare != 0) {
            return compare;
        }
        // ties are broken by the lower-cased text, ignoring case
        PrintStream printStream = System.out;
        String priceText = ((Item2) t).getPriceText();
        String str = null;
        if (priceText == null) {
            priceText = null;
        } else {
            priceText = priceText.toLowerCase(Locale.ROOT);
        }
        printStream.println((Object) priceText);
        String priceText2 = ((Item2) t).getPriceText();
        if (priceText2 == null) {
            priceText2 = null;
        } else {
            priceText2 = priceText2.toLowerCase(Locale.ROOT);
        }
        PrintStream printStream2 = System.out;
        String priceText3 = ((Item2) t2).getPriceText();
        if (priceText3 == null) {
            priceText3 = null;
        } else {
            priceText3 = priceText3.toLowerCase(Locale.ROOT);
        }
        printStream2.println((Object) priceText3);
        String priceText4 = ((Item2) t2).getPriceText();
        if (priceText4 != null) {
            str = priceText4.toLowerCase(Locale.ROOT);
        }
        // For example, "ABC" and "Abc" both become "abc", so the two items compare with identical
        // text. A null price text stays null and is passed to compareValues as null.
        return CompareUtils.compareValues(priceText2, str);
    }

    public TitleCaseInsensitiveComparator(Comparator comparator) {
        this.delegate = comparator;
    }
}

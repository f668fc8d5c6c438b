/*
 * Sorts items whose price text is non-empty ahead of those whose price text is null or empty.
 */
package app.callbacks;

import app.model2.Item2;
import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class BlankLastComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        CharSequence priceText_1 = ((Item2) (io.realm.y_2) obj).getPriceText();
        Boolean isBlank1 = priceText_1 == null || priceText_1.length() == 0;
        CharSequence priceText2 = ((Item2) (io.realm.y_2) obj2).getPriceText();
        // compareValues orders false before true. Comparing a blank item with a non-blank one
        // returns a positive value, so the blank one sorts later. Two blanks or two non-blanks
        // return 0.
        return ComparisonsKt.compareValues(isBlank1, priceText2 == null || priceText2.length() == 0);
    }
}

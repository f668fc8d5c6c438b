/*
 * Comparator that orders objects by a Double taken from each one through a selector function, in
 * ascending or descending order.
 */
package app.closet.support;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.models.SortDir;

public final class SelectorComparator implements Comparator {
    public final Function1 selector;
    public final SortDir direction;

    public SelectorComparator(final Function1 selector, final SortDir direction) {
        this.selector = selector;
        this.direction = direction;
    }

    // Missing values always sort last, whatever the direction.
    @Override
    public int compare(final Object i1, final Object i2) {
        Intrinsics.checkNotNullParameter(selector, "$selector");
        Intrinsics.checkNotNullParameter(direction, "$direction");
        // The selector must return a Double or null; any other type fails this cast with
        // ClassCastException.
        final Double n = (Double) selector.invoke(i1);
        final Double n2 = (Double) selector.invoke(i2);
        if (n == null && n2 == null) {
            return 0;
        }
        if (n == null) {
            return 1;
        }
        if (n2 == null) {
            return -1;
        }
        // Desc swaps the operands: for items worth 3.0 and 5.0, compare(3.0-item, 5.0-item) is
        // positive, which puts 5.0 first.
        if (direction == SortDir.Desc) {
            return Double.compare((double) n2, (double) n);
        }
        return Double.compare((double) n, (double) n2);
    }
}

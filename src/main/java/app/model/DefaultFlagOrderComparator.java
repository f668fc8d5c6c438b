/*
 * Sorts CurrencyListItem values by isDefault in reverse, because b's flag is passed to
 * CompareUtils.compare before a's.
 */
package app.model;

import java.util.Comparator;

import compare.CompareUtils;

public final class DefaultFlagOrderComparator<T>
        implements Comparator
{
    @Override
    public int compare(Object a, Object b) {
        return CompareUtils.compare(
                ((CurrencyListItem) b).isDefault,
                ((CurrencyListItem) a).isDefault
        );
    }
}

/*
 * Orders Item2 objects by how many entries filterItemsByDate returns for each under the shared
 * filter, largest count first, because the arguments are passed to compareValues swapped.
 */
package app.callbacks;

import java.util.Comparator;

import app.model.ItemFilter;
import app.model2.Item;
import compare.CompareUtils;
import tech.weldator.simplecloset.feature.SearchResultsFragment;

public final class ReverseSearchResultComparator<T> implements Comparator {
    public final ItemFilter filter;
    public final SearchResultsFragment fragment;

    @Override
    public final int compare(Object o, Object o1) {
        // For example, counts of 3 for o and 5 for o1 give compareValues(5, 3), a positive result,
        // so o1 sorts first. The counts are recomputed on every comparison.
        return CompareUtils.compareValues(Integer.valueOf(this.fragment.filterItemsByDate((app.model2.Item2) o1, this.filter).size()), Integer.valueOf(this.fragment.filterItemsByDate((app.model2.Item2) o, this.filter).size()));
    }

    public ReverseSearchResultComparator(SearchResultsFragment searchResultsFragment, ItemFilter itemFilter) {
        this.fragment = searchResultsFragment;
        this.filter = itemFilter;
    }
}

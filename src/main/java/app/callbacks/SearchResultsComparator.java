/*
 * Orders outfits ascending by how many entries the search fragment's filterOutfitsByDate returns
 * for each under the shared filter. Both counts are recomputed on every comparison, so one sort
 * runs that filtering many times.
 */
package app.callbacks;

import java.util.Comparator;

import app.model.OutfitFilter;
import app.model2.Outfit2;
import kotlin.comparisons.ComparisonsKt;
import tech.weldator.simplecloset.feature.SearchResultsFragment;

public final class SearchResultsComparator<T> implements Comparator {

    public final SearchResultsFragment fragment;

    public final OutfitFilter filter;

    public SearchResultsComparator(SearchResultsFragment searchResultsFragment, OutfitFilter searchFilter) {
        this.fragment = searchResultsFragment;
        this.filter = searchFilter;
    }

    public final int compare(Object first, Object second) {
        SearchResultsFragment searchResultsFragment = this.fragment;
        Integer firstCount = Integer.valueOf(searchResultsFragment.filterOutfitsByDate((Outfit2) first, this.filter).size());
        SearchResultsFragment secondFragment = this.fragment;
        // For example counts 2 and 5 give a negative result, so the outfit with 2 comes first.
        return ComparisonsKt.compareValues(firstCount, Integer.valueOf(secondFragment.filterOutfitsByDate((Outfit2) second, this.filter).size()));
    }
}

/*
 * Sorts outfits by how many results SearchResultsFragment.filterOutfitsByDate returns for each one
 * under a single OutfitFilter.
 */
package app.callbacks;

import java.util.Comparator;

import app.model.OutfitFilter;
import app.model2.Outfit2;
import tech.weldator.simplecloset.feature.SearchResultsFragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.comparisons.ComparisonsKt;

/**
 * Orders outfits by the size of their filter results, largest first.
 */
public final class ResultCountComparator<T> implements Comparator {

    public final SearchResultsFragment fragment;

    public final OutfitFilter filter;

    public ResultCountComparator(SearchResultsFragment fragment, OutfitFilter filter) {
        this.fragment = fragment;
        this.filter = filter;
    }

    /**
     * Arguments are swapped to sort descending: if first has 5 results and second 3,
     * compareValues(3, 5) is negative and first is placed earlier. Each comparison calls
     * filterOutfitsByDate twice, so counts are recomputed rather than cached.
     */
    @Override
    public final int compare(Object first, Object second) {
        Outfit2 it = (Outfit2) second;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        SearchResultsFragment.Companion companion = SearchResultsFragment.Companion;
        Integer secondCount = fragment.filterOutfitsByDate(it, filter).size();
        Outfit2 firstOutfit = (Outfit2) first;
        Intrinsics.checkNotNullExpressionValue(firstOutfit, "it");
        return ComparisonsKt.compareValues(secondCount, fragment.filterOutfitsByDate(firstOutfit, filter).size());
    }
}

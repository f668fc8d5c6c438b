/*
 * Mutable holder of list-filter and sort settings, starting with every flag false, empty search
 * and sort strings, empty id lists and the Undefined outfit type value.
 */
package app.callbacks;

import java.util.List;

import kotlin.collections.EmptyList;

import tech.weldator.simplecloset.enums.OutfitType;

public final class FilterState {
    public boolean favoriteOnly;
    public boolean hasPhotos;
    public boolean includeArchived;
    public boolean sortAscending;
    public String searchText = "";
    public List<Integer> tagIds = EmptyList.INSTANCE;
    public int outfitTypeValue = OutfitType.Undefined.getValue();
    public List<Integer> colorIds = EmptyList.INSTANCE;
    public List<Integer> seasonIds = EmptyList.INSTANCE;
    public List<Integer> occasionIds = EmptyList.INSTANCE;
    public String sortKey = "";
}

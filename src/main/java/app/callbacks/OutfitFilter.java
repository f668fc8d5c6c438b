/*
 * Mutable search filter for outfits whose defaults mean off, first page, empty query, no ids and
 * the Undefined type value.
 */
package app.callbacks;

import java.util.List;

import kotlin.collections.EmptyList;

import tech.weldator.simplecloset.enums.OutfitType;

public final class OutfitFilter {
    public boolean enabled;
    public int page;
    public String query;
    public List<Integer> ids;
    public int outfitType;

    public OutfitFilter() {
        this.query = "";
        this.ids = EmptyList.INSTANCE;
        this.outfitType = OutfitType.Undefined.getValue();
    }
}

/*
 * Carries search criteria as public mutable fields; the ID lists start as Kotlin's shared
 * immutable EmptyList, so callers must assign new lists rather than add to them.
 */
package app.callbacks;

import java.util.List;

import kotlin.collections.EmptyList;

public final class SearchState {
    public List<Integer> ideaIds = EmptyList.INSTANCE;
    public List<Integer> itemIds = EmptyList.INSTANCE;

    public String note = "";
    public int albumId;
    public boolean albumNoUpdate;
    public boolean tagsNoUpdate;

    public String mode = "";
    public List<Integer> tagIds = EmptyList.INSTANCE;
    public List<Integer> outfitIds = EmptyList.INSTANCE;
}

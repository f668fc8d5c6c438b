package app.callbacks;

import java.util.List;

import kotlin.collections.EmptyList;

public final class ListItemState {
    public String mode = "";
    /**
     * itemIds starts as Kotlin's shared empty list, which is read-only. Assign a new list rather than
     * adding to it.
     */
    public List<Integer> itemIds = EmptyList.INSTANCE;
    public int index;
}

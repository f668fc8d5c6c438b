package app.callbacks;

import java.util.List;

import kotlin.collections.EmptyList;

public final class ListItemState {
    public String label = "";
    /**
     * ids starts as Kotlin's shared empty list, which is read-only. Assign a new list rather than
     * adding to it.
     */
    public List<Integer> ids = EmptyList.INSTANCE;
    public int position;
}

package app.callbacks;

import java.util.List;

import kotlin.collections.EmptyList;

/**
 * Every field defaults to an empty list or empty string, never null.
 */
public final class SearchState {
    public List<Integer> selectedIds = EmptyList.INSTANCE;
    public List<Integer> excludedIds = EmptyList.INSTANCE;

    public String query = "";
    public int sortOrder;
    public boolean ascending;
    public boolean filterActive;

    public String title = "";
    public List<Integer> tagIds = EmptyList.INSTANCE;
    public List<Integer> categoryIds = EmptyList.INSTANCE;
}

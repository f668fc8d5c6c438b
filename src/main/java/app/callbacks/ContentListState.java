/*
 * Mutable holder for a content list's title, tag ids and count, starting at "", an empty list and
 * 0.
 */
package app.callbacks;

import java.util.List;

import kotlin.collections.EmptyList;

public final class ContentListState {
    public String title = "";
    public List<Integer> tags = EmptyList.INSTANCE;
    public int count;
}

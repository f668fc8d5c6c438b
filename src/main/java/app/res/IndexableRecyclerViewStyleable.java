/*
 * Pairs the six-element IndexableRecyclerView int array with the index constants 0 to 5, one for
 * each index-bar attribute name. Example:
 * IndexableRecyclerView[IndexableRecyclerView_indexBar_textSize] reads element 4, the fifth value.
 */
package app.res;

public final class IndexableRecyclerViewStyleable {
    public static final int[] IndexableRecyclerView = {2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143};
    public static final int IndexableRecyclerView_indexBar_background = 0;
    public static final int IndexableRecyclerView_indexBar_layout_width = 1;
    public static final int IndexableRecyclerView_indexBar_selectedTextColor = 2;
    public static final int IndexableRecyclerView_indexBar_textColor = 3;
    public static final int IndexableRecyclerView_indexBar_textSize = 4;
    public static final int IndexableRecyclerView_indexBar_textSpace = 5;

    private IndexableRecyclerViewStyleable() {
    }
}

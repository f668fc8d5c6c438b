/*
 * Declares what a content list asks of its data source: the item count, plus labels, subtitles,
 * view types and ids by index. It also covers reading and replacing items, selection state and
 * mode, and reordering by move or swap.
 */
package app.callbacks;

import emptyview.EmptyViewConfig;
import io.realm.RealmObject;

public interface ContentListDataSource {
    String formatRange(int from, int to);

    int getCount();

    String getLabel(int index);

    int getViewType(int index);

    boolean isReadOnly();

    RealmObject getItem(int index);

    void setItem(int index, RealmObject item);

    void selectAt(int index);

    int getItemId(int index);

    void onAddClicked(int index);

    EmptyViewConfig getSelection();

    boolean isSelectable();

    void moveItem(int from, int to);

    boolean isMultiSelect();

    void swapItems(int from, int to);

    boolean isItemSelected(int index);

    String getSubtitle(int index);
}

/*
 * Lists the operations a content list exposes to callers: its adapter, count, items, layout, state
 * checks, moving an entry and replacing the realm object at a position.
 */
package app.callbacks;

import java.util.List;

import emptyview.EmptyViewConfig;
import tech.weldator.simplecloset.enums.ContentListLayout;

public interface ContentListController {
    EmptyViewConfig getAdapter();

    int getCount();

    List<Object> getItems2();

    ContentListLayout getLayout();

    boolean hasItems();

    boolean isEnabled();

    boolean isSelectionMode();

    void move(int n, int n2);

    void setItem(int n, io.realm.RealmObject item);
}

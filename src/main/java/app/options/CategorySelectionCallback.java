/*
 * Keeps a TagGroupOption's selectedItems in step with taps in one group's tag list. An index from
 * the list becomes the Tag at that position in the group's queried items, which is then added to
 * or removed from the shared selection.
 */
package app.options;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import app.model2.Tag;
import res.ids.ItemSelectionListener;

public final class CategorySelectionCallback implements ItemSelectionListener {
    public final GroupModel group;
    public final TagGroupOption parent;

    public CategorySelectionCallback(final GroupModel group, final TagGroupOption parent) {
        this.group = group;
        this.parent = parent;
    }

    @Override
    public final void onItemDeselected(final int i) {
        final Tag tag = (Tag) this.group.group.queryItems().get(i);
        // A null entry at the index is ignored and leaves the selection unchanged.
        if (tag != null) {
            final BaseOptions parent = this.parent;
            final Iterable list = parent.selectedItems;
            // Matches are gathered first and removed afterwards, so selectedItems is not changed
            // while its iterator is running.
            final Collection<Object> list2 = new ArrayList<Object>();
            final Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                final Object next = iterator.next();
                // Matching by readId rather than equals drops every selected entry with that id;
                // with two entries of id 5, deselecting id 5 removes both.
                if (((Tag) next).readId() == tag.readId()) {
                    list2.add(next);
                }
            }
            parent.selectedItems.removeAll(list2);
        }
    }

    @Override
    public final void onItemSelected(final int i) {
        final Tag tag = (Tag) this.group.group.queryItems().get(i);
        if (tag != null) {
            final BaseOptions parent = this.parent;
            // Selection checks membership with equals instead, which skips adding a tag equal to
            // one already selected.
            if (!parent.selectedItems.contains(tag)) {
                parent.selectedItems.add(tag);
            }
        }
    }
}

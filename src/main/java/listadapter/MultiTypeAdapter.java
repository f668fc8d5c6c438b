package listadapter;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import net.idik.lib.slimadapter.SlimAdapter;

/**
 * The app's SlimAdapter: rows registered per item type with an ItemBinder; items is the shown
 * list, and setting it updates the list.
 */
public class MultiTypeAdapter extends ti.b_2 {

    public List<?> getItems() {
        return getData();
    }

    public void setItems(List<?> items) {
        updateData(items);
    }

    /** Shows the list (the collage popups' name for updateData). */
    public void refresh(List<?> items) {
        updateData(items);
    }

    public void submitList(List<?> items) {
        updateData(items);
    }

    /** Attaches to the list view (the collage popups' name for attachTo). */
    public void embedTo(RecyclerView recyclerView) {
        attachTo(recyclerView);
    }

    /** setItems under the name the stats screens call it by. */
    public void set(List<?> items) {
        updateData(items);
    }
}

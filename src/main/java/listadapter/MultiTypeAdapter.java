package listadapter;

import java.util.List;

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

    /** setItems under the name the stats screens call it by. */
    public void set(List<?> items) {
        updateData(items);
    }
}

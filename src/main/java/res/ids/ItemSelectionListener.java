/*
 * Callback interface reporting that an item at a given position became selected or deselected.
 */
package res.ids;

public interface ItemSelectionListener {

  void onItemSelected(int pos);

  void onItemDeselected(int pos);
}

package app.ui;

import java.util.List;

import tech.weldator.simplecloset.models.SortKey;

/**
 * Source that provides sort options and takes a chosen sort key.
 */
public interface SortableItemSource {

  /**
   * These are the options to offer. sortBy receives the key of the option chosen.
   */
  List<SortOptionItem> getOrderItems();

  void sortBy(SortKey key);

}

/*
 * Casts both values to Item2 and orders them by how many linked outfits each has, smallest first.
 */
package app.callbacks

import app.model2.Item2

class ItemTagCountComparator<T : Any> : Comparator<T> {
  override fun compare(o1: T, o2: T): Int {
    // A null list gives a null size, and compareValues treats null as smaller than any number.
    return compareValues((o1 as Item2).getLinkedOutfits()?.size, (o2 as Item2).getLinkedOutfits()?.size)
  }
}

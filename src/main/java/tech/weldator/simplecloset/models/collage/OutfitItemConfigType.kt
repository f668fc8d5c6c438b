/*
 * Fixed integer codes for each config kind; here Item is 0, not 1.
 */
package tech.weldator.simplecloset.models.collage

enum class OutfitItemConfigType(val value: Int) {
  Undefined(-1),
  Item(0),
  ImageResource(1),
  Text(2);

  companion object
}

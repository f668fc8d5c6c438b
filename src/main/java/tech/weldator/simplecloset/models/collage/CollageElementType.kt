/*
 * Maps each element kind to a fixed integer code; Undefined is -1.
 */
package tech.weldator.simplecloset.models.collage

enum class CollageElementType(val value: Int) {
  Undefined(-1),
  Image(0),
  Item(1),
  Text(2);

  companion object
}

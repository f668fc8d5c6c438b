/*
 * Outfit kinds with integer values; fromValue throws for any value other than -1, 0 or 1.
 */
package tech.weldator.simplecloset.enums

enum class OutfitType(val value: Int) {
    Undefined(-1), Collage(0), Label(1);

    companion object {
        fun fromValue(value: Int): OutfitType {
            return values().first { it.value == value }
        }
    }
}

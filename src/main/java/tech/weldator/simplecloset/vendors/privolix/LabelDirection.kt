/*
 * Maps stored integers to label directions; fromValue throws NoSuchElementException for an unknown
 * value.
 */
package tech.weldator.simplecloset.vendors.privolix

enum class LabelDirection(val value: Int) {
    Normal(0),
    Left(1),
    Right(2);

    companion object {
        fun fromValue(value: Int) = LabelDirection.values().first { it.value == value }
    }
}

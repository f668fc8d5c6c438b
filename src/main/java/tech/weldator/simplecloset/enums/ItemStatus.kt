/*
 * Item statuses with the integer values 0, 1 and 2.
 */
package tech.weldator.simplecloset.enums

enum class ItemStatus(val value: Int) {
    Normal(0), Archive(1), Abandon(2);
}

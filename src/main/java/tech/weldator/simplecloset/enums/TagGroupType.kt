/*
 * Tag group kinds with integer codes, where Undefined uses -1.
 */
package tech.weldator.simplecloset.enums

enum class TagGroupType(val value: Int) {

    Undefined(-1),
    Item(0),
    Outfit(1),
    Idea(2),
    Size(3),
    Location(4);

    companion object
}

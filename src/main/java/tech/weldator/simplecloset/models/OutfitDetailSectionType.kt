/*
 * Declares seven outfit detail section constants with no attached behaviour.
 */
package tech.weldator.simplecloset.models

enum class OutfitDetailSectionType {
    Cover,
    Basic,
    Tag,
    Note,
    Item,
    Idea,
    WearDate,
}

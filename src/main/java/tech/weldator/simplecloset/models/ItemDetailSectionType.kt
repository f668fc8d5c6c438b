/*
 * Declares eight item detail section constants with no attached behaviour.
 */
package tech.weldator.simplecloset.models

enum class ItemDetailSectionType {
    Cover,
    Basic,
    Product,
    Tag,
    Note,
    Outfit,
    Idea,
    WearDate,
}

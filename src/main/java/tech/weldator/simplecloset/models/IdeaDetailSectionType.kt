/*
 * Six plain section constants with the same names as IdeaDetailProperty.
 */
package tech.weldator.simplecloset.models

enum class IdeaDetailSectionType {
    Cover,
    Album,
    Tag,
    Note,
    Item,
    Outfit,
}

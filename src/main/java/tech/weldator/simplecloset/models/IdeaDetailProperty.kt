/*
 * Six idea detail properties, which getPropertyVisibility matches by equality.
 */
package tech.weldator.simplecloset.models

enum class IdeaDetailProperty {
    Cover,
    Album,
    Tag,
    Note,
    Item,
    Outfit,
}

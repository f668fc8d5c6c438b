/*
 * Eight outfit detail properties; Cover alone is skipped by toggleVisibility.
 */
package tech.weldator.simplecloset.models

enum class OutfitDetailProperty {
    Cover,
    Occasion,
    Season,
    Tag,
    Note,
    Item,
    Idea,
    WearDate,
}

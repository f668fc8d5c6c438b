package tech.weldator.simplecloset.feature

/**
 * The collage screen's bottom tools, in the order the bar shows them.
 */
enum class CollageToolItemType {
    Background,
    Item,
    Picture,
    Text,
    Resource;
}

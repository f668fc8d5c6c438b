/*
 * Sixteen item detail properties; Cover is the one that toggleVisibility refuses to change.
 */
package tech.weldator.simplecloset.models

enum class ItemDetailProperty {
    Cover,
    Name,
    Category,
    Season,
    Color,
    Location,
    Brand,
    Price,
    Size,
    Link,
    PurchaseDate,
    Tag,
    Note,
    Outfit,
    Idea,
    WearDate,
}

package tech.weldator.simplecloset.feature

import app.model.StatsProperties
import tech.weldator.simplecloset.enums.ContentType

/**
 * value is what travels in bundles and is looked up again by value, so each value must stay
 * unique.
 */
enum class StatsPropertyType(val value: Int) {
    Undefined(-1),

    // for items; Season and Tag are shared with other content types
    Category(0),
    Season(1),
    Color(2),
    Location(3),
    Brand(4),
    Price(5),
    Size(6),
    Purchase(7),
    Tag(8),

    // for outfit
    Occasion(9),

    // for idea
    Album(10),

    // for items below a parent category
    SubCategory(11);

    companion object;

    fun getData(
        contentType: ContentType,
        parentId: Int? = null
    ): StatsProperties = StatsProperties(this, contentType, parentId)
}

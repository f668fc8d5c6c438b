@file:JvmName("DetailPropertySettingItems")

package app.callbacks

import tech.weldator.simplecloset.enums.RoundCornerType
import tech.weldator.simplecloset.models.DetailPropertyVisibility
import tech.weldator.simplecloset.models.ItemDetailProperty
import tech.weldator.simplecloset.models.OutfitDetailProperty

private typealias PropertyRow = DetailPropertySettingItem

// DetailPropertySettingItem with its fields named and the unset property left out, as its Kotlin
// callers build it.
fun DetailPropertySettingItem(
    text: String?,
    visibility: DetailPropertyVisibility,
    cornerType: RoundCornerType,
    itemProperty: ItemDetailProperty? = null,
    outfitProperty: OutfitDetailProperty? = null,
): DetailPropertySettingItem = PropertyRow(text, visibility, cornerType, itemProperty, outfitProperty, 0)

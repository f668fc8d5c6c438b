@file:JvmName("DetailListSettingItems")

package app.callbacks

import tech.weldator.simplecloset.enums.RoundCornerType
import tech.weldator.simplecloset.models.DetailPropertyVisibility
import tech.weldator.simplecloset.models.IdeaDetailProperty
import tech.weldator.simplecloset.models.ItemDetailProperty
import tech.weldator.simplecloset.models.ItemDetailSectionType
import tech.weldator.simplecloset.models.OutfitDetailProperty
import tech.weldator.simplecloset.models.OutfitDetailSectionType

private typealias Row = DetailListSettingItem

// DetailListSettingItem with its fields named and the unset ones left out, as its Kotlin callers
// build it (the corners last, so it differs from the constructor); the corners default to none.
fun DetailListSettingItem(
    text: String? = null,
    visibility: DetailPropertyVisibility? = null,
    disclosure: Boolean = false,
    itemProperty: ItemDetailProperty? = null,
    itemSectionType: ItemDetailSectionType? = null,
    outfitProperty: OutfitDetailProperty? = null,
    outfitSectionType: OutfitDetailSectionType? = null,
    ideaProperty: IdeaDetailProperty? = null,
    cornerType: RoundCornerType = RoundCornerType.None,
): DetailListSettingItem = Row(
    text, visibility, disclosure, cornerType, itemProperty, itemSectionType, outfitProperty,
    outfitSectionType, ideaProperty
)

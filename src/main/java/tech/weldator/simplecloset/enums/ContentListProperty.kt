/*
 * Properties a content list can show or sort by, each with a localized label. Most labels come
 * from the item_ strings, while the wear and cost entries use sort_key_ strings, Occasion uses
 * outfit_occasion and Album uses idea_album. There is no integer value, so an entry is identified
 * only by its name and ordinal.
 */
package tech.weldator.simplecloset.enums

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString

enum class ContentListProperty {
    Unknown, Name, Category, Location, Brand, Price, Size, PurchaseDate, Tag, WearDays, LastWorn, Outfits, CPW, WearRatio, Occasion, Note, Album;

    /**
     * Unknown returns an empty label, and every other constant maps to exactly one string
     * resource.
     */
    fun text(): String {
        return when (this) {
            Unknown -> ""
            Name -> getFormattedString(R.string.item_name)
            Category -> getFormattedString(R.string.item_category)
            Location -> getFormattedString(R.string.item_location)
            Brand -> getFormattedString(R.string.item_brand)
            Price -> getFormattedString(R.string.item_price)
            Size -> getFormattedString(R.string.item_size)
            PurchaseDate -> getFormattedString(R.string.item_purchase_date)
            Tag -> getFormattedString(R.string.item_tag)
            WearDays -> getFormattedString(R.string.sort_key_wear_days)
            LastWorn -> getFormattedString(R.string.sort_key_last_worn)
            Outfits -> getFormattedString(R.string.sort_key_outfit_count)
            CPW -> getFormattedString(R.string.sort_key_cpw)
            WearRatio -> getFormattedString(R.string.sort_key_wear_ratio)
            Occasion -> getFormattedString(R.string.outfit_occasion)
            Note -> getFormattedString(R.string.note)
            Album -> getFormattedString(R.string.idea_album)
        }
    }
}

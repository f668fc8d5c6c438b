/*
 * Kinds of empty-state view, each giving a localized title through text and a description through
 * desc. Titles and descriptions are chosen separately, so two kinds may share a title but not a
 * description, or fall back to the generic string in one and not the other.
 */
package tech.weldator.simplecloset.enums

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString

enum class EmptyViewType {
    Undefined, Category, Item, Outfit, Idea, ImageResource, Event, TrashItem, Option, RandomRule, Search, RandomOutfits, CloudPoints, Size;

    /**
     * addable only matters for Item, Outfit, Idea, ImageResource, Event, Option, RandomRule and
     * Size, which switch to their _addable string. For example, Item.desc(true) gives
     * empty_desc_item_addable, while Search.desc(true) still gives empty_desc_search. Undefined
     * falls to the generic empty_desc_data.
     */
    fun desc(addable: Boolean = false): String {
        return when (this) {
            Category -> getFormattedString(R.string.empty_desc_category)
            Item -> getFormattedString(if (addable) R.string.empty_desc_item_addable else R.string.empty_desc_item)
            TrashItem -> getFormattedString(R.string.empty_desc_trash_item)
            Outfit -> getFormattedString(if (addable) R.string.empty_desc_outfit_addable else R.string.empty_desc_outfit)
            Idea -> getFormattedString(if (addable) R.string.empty_desc_idea_addable else R.string.empty_desc_idea)
            ImageResource -> getFormattedString(if (addable) R.string.empty_desc_image_resource_addable else R.string.empty_desc_image_resource)
            Event -> getFormattedString(if (addable) R.string.empty_desc_event_addable else R.string.empty_desc_event)
            Option -> getFormattedString(if (addable) R.string.empty_desc_option_addable else R.string.empty_desc_option)
            RandomRule -> getFormattedString(if (addable) R.string.empty_desc_random_rule_addable else R.string.empty_desc_random_rule)
            Search -> getFormattedString(R.string.empty_desc_search)
            RandomOutfits -> getFormattedString(R.string.no_random_outfits_guide)
            Size -> getFormattedString(if (addable) R.string.empty_desc_size_addable else R.string.empty_desc_size)
            CloudPoints -> getFormattedString(R.string.empty_desc_cloud_points)
            else -> getFormattedString(R.string.empty_desc_data)
        }
    }

    /**
     * TrashItem shares the Item title. CloudPoints has its own description but falls here to the
     * generic empty_title_data, as Undefined does.
     */
    fun text(): String {
        return when (this) {
            Category -> getFormattedString(R.string.empty_title_category)
            Item, TrashItem -> getFormattedString(R.string.empty_title_item)
            Outfit -> getFormattedString(R.string.empty_title_outfit)
            Idea -> getFormattedString(R.string.empty_title_idea)
            ImageResource -> getFormattedString(R.string.empty_title_image_resource)
            Event -> getFormattedString(R.string.empty_title_event)
            Option -> getFormattedString(R.string.empty_title_option)
            RandomRule -> getFormattedString(R.string.empty_title_random_rule)
            Search -> getFormattedString(R.string.empty_title_search)
            RandomOutfits -> getFormattedString(R.string.no_random_outfits)
            Size -> getFormattedString(R.string.empty_title_size)
            else -> getFormattedString(R.string.empty_title_data)
        }
    }
}

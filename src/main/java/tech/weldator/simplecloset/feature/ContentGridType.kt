/*
 * Maps each grid type to the toolbar title and empty-state setup that ContentGridActivity uses.
 * title returns a localized string per type, and an empty string for Undefined.
 */
package tech.weldator.simplecloset.feature

import emptyview.EmptyViewConfig
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.utils.getFormattedString

enum class ContentGridType {
    Undefined,
    ItemOutfits,
    OutfitItems,
    ItemsOutfits,
    ItemIdeas,
    OutfitIdeas,
    IdeaItems,
    IdeaOutfits,
    MissingImages;

    fun title(): String {
        return when (this) {
            // Both item-to-outfit types share one title.
            ItemOutfits, ItemsOutfits -> { getFormattedString(R.string.relate_content_item_outfit) }
            OutfitItems -> { getFormattedString(R.string.relate_content_outfit_item) }
            ItemIdeas -> { getFormattedString(R.string.relate_content_item_idea) }
            OutfitIdeas -> { getFormattedString(R.string.relate_content_outfit_idea) }
            IdeaItems -> { getFormattedString(R.string.idea_item) }
            IdeaOutfits -> { getFormattedString(R.string.idea_outfit) }
            MissingImages -> { getFormattedString(R.string.recover_image)}
            else -> ""
        }
    }

    /**
     * Outfit, item and idea types each set a matching empty-view type. Only IdeaOutfits and
     * IdeaItems also set a binding description. Undefined and MissingImages leave the config at
     * its defaults.
     */
    fun emptyTypeWrapper(): EmptyViewConfig {
        return EmptyViewConfig().apply {
            when (this@ContentGridType) {
                ItemOutfits, ItemsOutfits,
                IdeaOutfits -> {
                    setType(EmptyViewType.Outfit)
                    // Of the three outfit types, only an idea's outfits get the extra binding
                    // description.
                    if (this@ContentGridType == IdeaOutfits) {
                        description = getFormattedString(R.string.empty_desc_outfit_bind)
                    }
                }
                OutfitItems, IdeaItems -> {
                    setType(EmptyViewType.Item)
                    if (this@ContentGridType == IdeaItems) {
                        description = getFormattedString(R.string.empty_desc_item_bind)
                    }
                }
                ItemIdeas, OutfitIdeas -> {
                    setType(EmptyViewType.Idea)
                }
                else -> {}
            }
        }
    }
}

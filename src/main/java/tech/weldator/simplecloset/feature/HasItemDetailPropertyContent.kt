/*
 * Decides, for each item detail property, whether the compose fragment holds a value for it by
 * reading the fragment's fields directly. Text and collections count only when non-empty, and
 * other fields count when non-null.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.models.ItemDetailProperty

internal class HasItemDetailPropertyContent(private val fragment: ComposeItemFragment) :
    (ItemDetailProperty) -> Boolean {
    override fun invoke(property: ItemDetailProperty): Boolean = when (property) {
                ItemDetailProperty.Cover -> true // Always show cover
                ItemDetailProperty.Name -> !fragment.name.isNullOrEmpty()
                // Either the category or the subcategory alone is enough.
                ItemDetailProperty.Category -> fragment.category != null || fragment.subcategory != null
                ItemDetailProperty.Season -> fragment.seasons.isNotEmpty()
                ItemDetailProperty.Color -> fragment.colors.isNotEmpty()
                ItemDetailProperty.Location -> fragment.location != null
                ItemDetailProperty.Brand -> fragment.brand != null
                ItemDetailProperty.Price -> !fragment.price.isNullOrEmpty()
                ItemDetailProperty.Size -> fragment.selectedSizes.isNotEmpty()
                ItemDetailProperty.Link -> fragment.link != null
                ItemDetailProperty.PurchaseDate -> fragment.purchaseDate != null
                ItemDetailProperty.Tag -> fragment.selectedTags.isNotEmpty()
                // A note counts as present with text or with pictures alone.
                ItemDetailProperty.Note -> !fragment.note.isNullOrEmpty() || fragment.notePictures.isNotEmpty()
                // Outfits, ideas and wear dates come from the stored item, so each of them is
                // false whenever item is null.
                ItemDetailProperty.Outfit -> fragment.item?.queryOutfits()?.isNotEmpty() == true
                ItemDetailProperty.Idea -> fragment.item?.queryIdeas()?.isNotEmpty() == true
                ItemDetailProperty.WearDate -> fragment.item?.collectDates()?.isNotEmpty() == true
            }
}

/*
 * Decides, for each outfit detail section, whether the compose-outfit fragment has anything to
 * show, reading its lists, note and outfit fresh on every call.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.models.OutfitDetailProperty

internal class SectionHasContent(private val receiver: ComposeOutfitFragment) :
    (OutfitDetailProperty) -> Boolean {

    override fun invoke(property: OutfitDetailProperty): Boolean {
        return when (property) {
            // The cover section always counts as having content.
            OutfitDetailProperty.Cover -> true
            OutfitDetailProperty.Occasion -> receiver.occasions.isNotEmpty()
            OutfitDetailProperty.Season -> receiver.seasons.isNotEmpty()
            OutfitDetailProperty.Tag -> receiver.tags.isNotEmpty()
            // A note counts if it has non-empty text or at least one picture, so a note with only
            // pictures still shows.
            OutfitDetailProperty.Note -> receiver.note.isNullOrEmpty().not()
                    || receiver.notePictures.isNotEmpty()
            // A missing outfit or a null query result counts as empty.
            OutfitDetailProperty.Item -> receiver.outfit?.queryActiveItems()?.isNotEmpty() ?: false
            OutfitDetailProperty.Idea -> receiver.outfit?.queryNothing()?.isNotEmpty() ?: return false
            OutfitDetailProperty.WearDate -> receiver.outfit?.eventDates?.isNotEmpty() ?: false
        }
    }
}

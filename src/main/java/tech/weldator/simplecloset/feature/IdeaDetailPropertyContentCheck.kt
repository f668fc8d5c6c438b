/*
 * Acts as a predicate over idea detail properties, telling whether the compose fragment currently
 * holds content for the given one.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.models.IdeaDetailProperty

class IdeaDetailPropertyContentCheck (val receiver: ComposeIdeaFragment) : (IdeaDetailProperty) -> Boolean {

  override fun invoke(property: IdeaDetailProperty): Boolean {
    // Starts false, so a property whose fragment data is null or empty reports no content.
    var result = false
    when (property) {
      // Cover always counts as having content, whatever the fragment holds.
      IdeaDetailProperty.Cover -> {
        result = true
      }
      IdeaDetailProperty.Album -> {
        if (receiver.mAlbum != null) {
          result = true
        }
      }
      IdeaDetailProperty.Tag -> {
        if (receiver.tags.isNotEmpty()) {
          result = true
        }
      }
      IdeaDetailProperty.Note -> {
        // A note passes with non-empty text or at least one picture, so null text with pictures
        // still counts.
        if ((!receiver.noteText.isNullOrEmpty()) || receiver.notePictures.isNotEmpty()) {
          result =true
        }
      }
      IdeaDetailProperty.Item -> {
        if (receiver.items.isNotEmpty()) {
          result = true
        }
      }
      IdeaDetailProperty.Outfit -> {
        if (receiver.outfits.isNotEmpty()) {
          result = true
        }
      }
    }
    return result
  }
}

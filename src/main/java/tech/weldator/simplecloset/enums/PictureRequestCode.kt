/*
 * Request codes for picture flows. 22 to 34 run in sequence, and Crop and Cutout stand apart.
 * fromValue throws for any unlisted code, and values must stay distinct because first returns the
 * earliest match.
 */
package tech.weldator.simplecloset.enums

enum class PictureRequestCode(val value: Int) {
    Common(22),
    Item(23),
    ItemMultiple(24),
    Outfit(25),
    OutfitMultiple(26),
    Idea(27),
    IdeaMultiple(28),
    Note(29),
    Change(30),
    ItemCapture(31),
    CollageBg(32),
    CollagePicture(33),
    ImageResource(34),
    Crop(69),
    Cutout(368);

    companion object {
        fun fromValue(value: Int): PictureRequestCode {
            return values().first { it.value == value }
        }
    }
}

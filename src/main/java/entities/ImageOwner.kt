package entities

/**
 * A model that owns an image file: thumbnailName is the name of its image in the closet's image
 * folder ("" when it has none).
 */
interface ImageOwner {
    val thumbnailName: String
}

/*
 * Passes a picked image's url string straight to the fragment's selectImage.
 */
package tech.weldator.simplecloset.feature

class ImagePickedCallback(
    private val fragment: ComposeItemFragment
) : Function1<String, Unit> {

    override operator fun invoke(url: String) {
        fragment.selectImage(url)
    }
}

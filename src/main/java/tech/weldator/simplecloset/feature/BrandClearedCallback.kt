/*
 * Marks the brand as pending, drops the chosen brand and redraws the brand view.
 */
package tech.weldator.simplecloset.feature

class BrandClearedCallback(
    private val fragment: ComposeItemFragment
) : Function0<Unit> {

    override operator fun invoke() {
        fragment.apply {
            isBrandPending = true
            brand = null
            setupBrandView()
        }
    }
}

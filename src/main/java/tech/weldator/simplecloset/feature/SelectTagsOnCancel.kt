/*
 * On cancel, sets unsetTag, puts selectedTags back to the otherTags list given at construction and
 * redraws the tag view.
 */
package tech.weldator.simplecloset.feature

import app.model2.Tag

class SelectTagsOnCancel(
    private val fragment: ComposeItemFragment,
    private val otherTags: ArrayList<Tag>
) : Function0<Unit> {

    override operator fun invoke() {
        fragment.apply {
            unsetTag = true
            selectedTags = otherTags
            setupTagView()
        }
    }
}

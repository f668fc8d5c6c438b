/*
 * When tag selection is cancelled, marks tags as empty, puts back the tags held aside and redraws
 * the tag views.
 */
package tech.weldator.simplecloset.feature

import app.model2.Tag

internal class SelectTagsCancel(
    private val fragment: ComposeOutfitFragment,
    private val otherTags: ArrayList<Tag>,
) : () -> Unit {

    override fun invoke() {
        fragment.tagEmptyFlag = true
        fragment.tags = otherTags
        fragment.setupTagViews()
    }
}

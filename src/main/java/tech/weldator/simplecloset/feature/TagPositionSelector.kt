package tech.weldator.simplecloset.feature

import app.model2.Tag

/** Sort key for tags: the tag's own position. */
internal object TagPositionSelector : (Tag) -> Comparable<*>? {
    /**
     * Uses only the tag's own position and ignores its group.
     */
    override fun invoke(it: Tag): Comparable<*>? = it.readPosition()
}

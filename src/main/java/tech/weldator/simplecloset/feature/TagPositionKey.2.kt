package tech.weldator.simplecloset.feature

import app.model2.Tag

internal object TagPositionKey : (Tag) -> Comparable<*>? {

    /**
     * The tag's own position serves as the sort key.
     */
    override fun invoke(tag: Tag): Comparable<*>? = tag.position
}

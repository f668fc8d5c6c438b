package tech.weldator.simplecloset.feature

import app.model2.Tag

internal object TagGroupPositionKey : (Tag) -> Comparable<*>? {

    /**
     * A tag with no group gives a null key.
     */
    override fun invoke(tag: Tag): Comparable<*>? = tag.group?.getPositionValue()
}

package tech.weldator.simplecloset.feature

import app.model2.Tag

/** Sort key for tags: the position of the tag's group. */
internal object GroupPositionSelector : (Tag) -> Comparable<*>? {
    /**
     * Tags without a group produce null here instead of a position.
     */
    override fun invoke(it: Tag): Comparable<*>? = it.group?.positionValue
}

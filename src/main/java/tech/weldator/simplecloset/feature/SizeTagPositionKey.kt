/*
 * Sort key for size tags from the tag group's positionValue, or null without a group.
 */
package tech.weldator.simplecloset.feature

import app.model2.Tag

internal object SizeTagPositionKey : (Tag) -> Comparable<*>? {
    override fun invoke(it: Tag) = it.group?.positionValue
}

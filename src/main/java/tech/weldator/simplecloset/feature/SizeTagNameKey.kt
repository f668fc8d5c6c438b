/*
 * Sort key for size tags, taken from each tag's readPosition.
 */
package tech.weldator.simplecloset.feature

import app.model2.Tag

internal object SizeTagNameKey : (Tag) -> Comparable<*>? {
    override fun invoke(it: Tag) = it.readPosition()
}

/*
 * Key selector giving a tag's own position as read from the tag.
 */
package tech.weldator.simplecloset.feature

import app.model2.Tag

class TagPositionKey : (Tag) -> Comparable<*>? {

  override fun invoke(tag: Tag): Comparable<*>? = tag.readPosition()
}

/*
 * Key selector giving a tag's group position, or null when the tag has no group.
 */
package tech.weldator.simplecloset.feature

import app.model2.Tag

class TagGroupPositionKey : (Tag) -> Comparable<*>? {

  override fun invoke(tag: Tag): Comparable<*>? = tag.group?.positionValue
}

/*
 * Maps a tag to its display text through readName, as a singleton function.
 */
package tech.weldator.simplecloset.feature

import app.model2.Tag

object PrivoLixText : (Tag) -> CharSequence {
    override fun invoke(label: Tag) = label.readName()
}

/*
 * Maps a Tag to display text by returning its readName() result.
 */
package tech.weldator.simplecloset.feature

import app.model2.Tag

internal object TextOfIdea : (Tag) -> CharSequence {

    override fun invoke(t: Tag): CharSequence {
        return t.readName()
    }
}

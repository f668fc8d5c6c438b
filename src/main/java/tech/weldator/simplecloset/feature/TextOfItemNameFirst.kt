/*
 * Function object mapping a Tag to its readName text.
 */
package tech.weldator.simplecloset.feature

import app.model2.Tag

object TextOfItemNameFirst : (Tag) -> CharSequence {

    override fun invoke(p1: Tag): CharSequence {
        return p1.readName()
    }
}

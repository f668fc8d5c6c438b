/*
 * Gives a tag's readName() text for a cell, empty for a null tag or name.
 */
package tech.weldator.simplecloset.utils

import app.model2.Tag

internal object XlsxTagNameMapper : (Tag?) -> CharSequence {
    override fun invoke(tag: Tag?): CharSequence {
        return tag?.readName().orEmpty()
    }
}

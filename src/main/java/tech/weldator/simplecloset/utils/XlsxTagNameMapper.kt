package tech.weldator.simplecloset.utils

import model.Tag

internal object XlsxTagNameMapper : (Tag?) -> CharSequence {
    override fun invoke(tag: Tag?): CharSequence {
        return tag?.readName().orEmpty()
    }
}

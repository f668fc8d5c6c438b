/*
 * Turns a color tag into its display name for a spreadsheet cell, empty when either is null.
 */
package tech.weldator.simplecloset.utils

import app.model2.ColorTag

internal object XlsxColorTagNameMapper : (ColorTag?) -> CharSequence {
    override fun invoke(colorTag: ColorTag?): CharSequence {
        return colorTag?.displayName.orEmpty()
    }
}

/*
 * Lists five cover styles. fromCoverSize maps each CoverSize value to the style with the same
 * name.
 */
package tech.weldator.simplecloset.widget

import tech.weldator.simplecloset.feature.CoverSize

enum class DetailCoverStyle {
    Big,
    Medium,
    Small,
    Multiple,
    Batch;

    companion object {
        /**
         * The when has no else branch, so it covers every CoverSize value. Multiple and Batch are
         * never returned here.
         */
        fun fromCoverSize(value: CoverSize) = when (value) {
            CoverSize.Big -> Big
            CoverSize.Medium -> Medium
            CoverSize.Small -> Small
        }
    }
}

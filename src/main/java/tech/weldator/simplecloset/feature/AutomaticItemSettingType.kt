/*
 * Enumerates the two automatic item features, each with title and guide string resources, and maps
 * each feature to its own pair of Category flags. byCloset and enabled read the same flags that
 * updateByCloset and updateEnabled write, so a value set through an update method is what the
 * matching getter returns.
 */
package tech.weldator.simplecloset.feature

import androidx.annotation.StringRes
import app.model2.Category
import tech.weldator.simplecloset.R

enum class AutomaticItemSettingType(
    @StringRes val titleRes: Int,
    @StringRes val guideRes: Int
) {
    Cutout(R.string.auto_cutout, R.string.auto_cutout_enabled_guide),
    Color(R.string.auto_color_extraction, R.string.auto_color_extraction_enabled_guide);

    /**
     * Because these when expressions cover every constant, adding a constant makes byCloset and
     * enabled fail to compile until they get a branch for it.
     */
    fun byCloset(closet: Category): Boolean = when (this) {
        Cutout -> closet.isDefault
        Color -> closet.isPinned
    }

    fun enabled(closet: Category): Boolean = when (this) {
        Cutout -> closet.isEnabled
        Color -> closet.isHidden
    }

    fun updateByCloset(closet: Category, isByCloset: Boolean) {
        when (this) {
            Cutout -> closet.isDefault = isByCloset
            Color -> closet.isPinned = isByCloset
        }
    }

    fun updateEnabled(closet: Category, isEnabled: Boolean) {
        when (this) {
            Cutout -> closet.isEnabled = isEnabled
            Color -> closet.isHidden = isEnabled
        }
    }
}

/*
 * On any click, stores true in the isFirstContentDiary preference and then calls the fragment's
 * setupUI, ignoring the view.
 */
package tech.weldator.simplecloset.feature

import android.view.View
import tech.weldator.simplecloset.utils.SharedPreferencesUtils

private class FirstDiaryClickHandler(
    private val fragment: ComposeItemFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        SharedPreferencesUtils.isFirstContentDiary = true
        fragment.setupUI()
    }
}

/*
 * Click handler that opens the currency picker from the given CurrencySettingActivity.
 */
package tech.weldator.simplecloset.feature

import android.view.View

class CurrencyPickerOpener(
    private val activity: CurrencySettingActivity
) : (View) -> Unit {
    override fun invoke(p1: View) {
        CurrencyPickerActivity.start(activity)
    }
}

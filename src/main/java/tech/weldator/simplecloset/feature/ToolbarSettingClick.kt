/*
 * Click handler that opens ContentListSettingActivity for the Item content type, started from the
 * activity.
 */
package tech.weldator.simplecloset.feature

import android.view.View
import tech.weldator.simplecloset.enums.ContentType

class ToolbarSettingClick(private val activity: ItemsActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        ContentListSettingActivity.start(
            activity,
            ContentType.Item
        )
    }
}

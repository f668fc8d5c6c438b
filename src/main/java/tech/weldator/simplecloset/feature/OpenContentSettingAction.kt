/*
 * Click handler that starts the content list settings screen for outfits and ignores the clicked
 * view.
 */
package tech.weldator.simplecloset.feature

import android.view.View
import tech.weldator.simplecloset.enums.ContentType

class OpenContentSettingAction(private val activity: OutfitsActivity) : (View) -> Unit {
    override fun invoke(it: View) = ContentListSettingActivity.start(activity, ContentType.Outfit)
}

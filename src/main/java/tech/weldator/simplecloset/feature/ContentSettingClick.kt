/*
 * Click handler that opens the content list settings screen for the Idea content type, started
 * from the ideas activity.
 */
package tech.weldator.simplecloset.feature

import android.view.View
import tech.weldator.simplecloset.enums.ContentType

internal class ContentSettingClick(private val activity: IdeasActivity): (View) -> Unit {
    override fun invoke(p1: View) {
        ContentListSettingActivity
            .start(activity, ContentType.Idea)
    }
}

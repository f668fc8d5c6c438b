package listeners

import android.app.Activity
import android.view.View
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.feature.StatsPropertiesActivity

/** Click on the old stats screen's idea card "by property": opens the idea breakdown by property. */
class StatsNavClickListener3(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        StatsPropertiesActivity.start(activity, ContentType.Idea, null)
    }
}

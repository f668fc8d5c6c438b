package listeners

import android.app.Activity
import android.view.View
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.feature.StatsPropertiesActivity

/** Click on the old stats screen's outfit card "by property": opens the outfit breakdown by property. */
class StatsNavClickListener5(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        StatsPropertiesActivity.start(activity, ContentType.Outfit, null)
    }
}

package listeners

import android.app.Activity
import android.view.View
import tech.weldator.simplecloset.feature.CalendarTimelineActivity

/** Click on the old stats screen's calendar card: opens the calendar timeline. */
class StatsNavClickListener8(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        CalendarTimelineActivity.launch(activity)
    }
}

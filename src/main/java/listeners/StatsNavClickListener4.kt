package listeners

import android.app.Activity
import android.content.Intent
import android.view.View
import app.closet.support.GlobalCache
import app.model.PhotoFilter
import tech.weldator.simplecloset.feature.IdeasActivity

/** Click on the old stats screen's idea card: opens every idea, with a fresh filter as the report's idea card does. */
class StatsNavClickListener4(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        GlobalCache.photoFilter = PhotoFilter()
        activity.startActivity(Intent(activity, IdeasActivity::class.java))
    }
}

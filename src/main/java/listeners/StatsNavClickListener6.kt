package listeners

import android.app.Activity
import android.view.View
import tech.weldator.simplecloset.utils.Router

/** Click on the old stats screen's outfit card "by wear dates": opens the outfit list, where the wear-days sort is picked. */
class StatsNavClickListener6(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        Router.openOutfits(activity, null)
    }
}

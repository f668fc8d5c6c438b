package listeners

import android.app.Activity
import android.view.View
import tech.weldator.simplecloset.utils.Router

/** Click on the old stats screen's outfit card "by price": opens the outfit list, where the price sort is picked. */
class StatsNavClickListener7(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        Router.openOutfits(activity, null)
    }
}

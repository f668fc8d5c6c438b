package listeners

import android.app.Activity
import android.view.View
import tech.weldator.simplecloset.utils.Router

/** Click on the old stats screen's item card "by cost per wear": opens the item list, where the cost-per-wear sort is picked. */
class StatsNavClickListener2(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        Router.showItems(activity)
    }
}

package callbacks

import android.widget.TextView
import app.callbacks.CloudPointsItemModel
import app.callbacks.CloudPointsViewBinder
import com.flyco.roundview.RoundLinearLayout
import tech.weldator.simplecloset.R

/**
 * Binds one row of the cloud points history: what the points were for, when, how many, and the
 * row's rounded corners and separator.
 */
class OrderItemsDelegate : ti.c_2<Any?> {
    override fun g(data: Any?, injector: vi.b_2) {
        val model = data as CloudPointsItemModel
        val views = injector as vi.a_2
        views.d(R.id.titleLabel, CloudPointsViewBinder(model, 0))
        views.c(R.id.dateLabel, model.target.insertedAtText)
        views.c(R.id.pointsLabel, model.target.pointsText)
        views.d(R.id.separator, CloudPointsViewBinder(model, 1))
        views.d(R.id.root) { model.cornerType.configRoundLinearLayout(it as RoundLinearLayout) }
    }

    companion object {
        val instance = OrderItemsDelegate()
    }
}

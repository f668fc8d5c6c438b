package callbacks

import android.view.View
import listadapter.ItemBinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.models.net.ProFeature
import viewholder.ViewBinder

/**
 * Binds one Pro feature: its title, its subtitle and the free plan's limit, each hidden when
 * blank; a tap hands the feature to onClick.
 */
class FeatureItemBinder(private val onClick: (ProFeature) -> Unit) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        val feature = data as ProFeature
        val views = injector as vi.a_2
        views.c(R.id.titleLabel, feature.title)
        views.c(R.id.descLabel, feature.subtitle)
        views.d(R.id.descLabel) { it.visibility = if (feature.subtitle.isBlank()) View.GONE else View.VISIBLE }
        views.c(R.id.limitLabel, feature.limit)
        views.d(R.id.limitLabel) { it.visibility = if (feature.limit.isBlank()) View.GONE else View.VISIBLE }
        views.d(R.id.limitIcon) { it.visibility = if (feature.limit.isBlank()) View.GONE else View.VISIBLE }
        views.a(R.id.root) { onClick(feature) }
    }
}

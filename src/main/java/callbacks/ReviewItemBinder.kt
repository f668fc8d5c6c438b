package callbacks

import listadapter.ItemBinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.models.net.ProReview
import viewholder.ViewBinder

/**
 * Binds one user review of the Pro screen: title, text and "by" its author; a tap hands the
 * review to onClick.
 */
class ReviewItemBinder(private val onClick: (ProReview) -> Unit) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        val review = data as ProReview
        val views = injector as vi.a_2
        views.c(R.id.titleLabel, review.title)
        views.c(R.id.detailLabel, review.detail)
        views.c(R.id.fromLabel, "by " + review.from)
        views.a(R.id.root) { onClick(review) }
    }
}

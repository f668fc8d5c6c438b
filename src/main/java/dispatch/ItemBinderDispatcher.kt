package dispatch

import listadapter.ItemBinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.feature.WebImportActivity
import tech.weldator.simplecloset.models.net.WebExtractorPlatform
import viewholder.ViewBinder

/**
 * Row binder that kind ties to one screen: 11 is a shop platform of the web import page, titled
 * with its name; a tap opens its page there.
 */
class ItemBinderDispatcher(val target: Any, val kind: Int) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        val activity = target as WebImportActivity
        val platform = data as WebExtractorPlatform
        val holder = injector as vi.a_2
        holder.c(R.id.titleLabel, platform.name)
        holder.a(R.id.root) {
            activity.binding.textView.setText(platform.url)
            activity.loadEnteredUrl()
        }
    }
}

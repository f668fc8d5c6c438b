/*
 * Opens the item composer in single mode at the tapped position over the outfit's active items,
 * handing them over through GlobalCache; nothing happens without an outfit.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.ComposeItemIntentExtra
import app.closet.support.GlobalCache

internal class SetupItemViewSelect(private val fragment: ComposeOutfitFragment) : (Int) -> Unit {

    override fun invoke(index: Int) {
        fragment.outfit?.let {
            val items = it.queryActiveItems()
            val activity = fragment.requireActivity()
            // The active items are copied into a new ArrayList before going into the extra.
            val itemList = ArrayList(items)
            val extra = ComposeItemIntentExtra(ComposeItemMode.Single)
            extra.items = itemList
            extra.position = index
            // No change callback is attached for this launch.
            extra.onItemChanged = null
            GlobalCache.composeItemExtra = extra
            ComposeItemActivity.start(activity)
        }
    }
}

/*
 * Turns a tapped bottom-tool position into an action on the activity's selected items. Positions 0
 * and 1 start ArchiveItemsAction and AbandonItemsAction through runDelayed with 300, and position
 * 2 opens a delete confirmation. Other positions do nothing.
 */
package tech.weldator.simplecloset.feature

import app.model2.Outfit2
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.getQuantityText
import tech.weldator.simplecloset.utils.runDelayed
import tech.weldator.simplecloset.widget.ConfirmPopup

class BottomToolActionHandler(private val activity: ItemsActivity) : (Int, String) -> Unit {

    override fun invoke(position: Int, text: String) {
        when (position) {
            0 -> {
                runDelayed(300, ArchiveItemsAction(activity))
            }
            1 -> {
                runDelayed(300, AbandonItemsAction(activity))
            }
            2 -> {
                // total counts distinct outfit ids over all selected items, and items whose
                // getLinkedOutfits is null are skipped; for example, two items both linked to
                // outfit 5 plus one linked to outfit 7 give total 2.
                var total = 0
                val outfitsIds = mutableListOf<Int>()
                for (item in activity.selectedItems) {
                    val outfits = item.getLinkedOutfits() ?: continue
                    for (element in outfits) {
                        val outfit = element as Outfit2
                        if (!outfitsIds.contains(outfit.id)) {
                            outfitsIds.add(outfit.id)
                            total++
                        }
                    }
                }

                // The plural resource depends on whether more than one item is selected; total is
                // both the quantity and the format argument, and the text stays empty when no
                // outfit is linked.
                val outfitsText = if (total > 0) {
                    if (activity.selectedItems.size > 1) {
                        getQuantityText(R.plurals.items_outfits_hint, total, total)
                    } else {
                        getQuantityText(R.plurals.item_outfits_hint, total, total)
                    }
                } else {
                    ""
                }

                // The first button gets an empty title when no outfit is linked; it opens the
                // items' outfits, while confirming runs DeleteItemsAction2.
                ConfirmPopup.show(
                    activity,
                    getFormattedString(
                        R.string.batch_delete_confirm_content,
                        activity.selectedItems.size,
                        getFormattedString(R.string.content_item)
                    ),
                    getFormattedString(R.string.delete_can_not_regret, outfitsText),
                    firstButtonTitle = if (total > 0) getFormattedString(R.string.check_outfits) else "",
                    firstActionCallback = OpenItemOutfitsAction(activity),
                    confirmCallback = DeleteItemsAction2(activity)
                )
            }
        }
    }
}

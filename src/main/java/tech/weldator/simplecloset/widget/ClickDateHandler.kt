/*
 * Acts on a choice from a two-option menu for one wear date of an item or outfit shown in a
 * DetailWearDatesView. Index 0 opens a single-selection calendar picker seeded with this date and
 * hands the picked dates to PickDateHandler. Index 1 runs a DeleteByDateTransaction for this date
 * on the current Realm. Both branches work out the content type and id from the view's target in
 * the same way.
 */
package tech.weldator.simplecloset.widget

import appstate.ActivityHolder
import app.model2.Event
import app.model2.Item2 as Item
import app.model2.Outfit2 as Outfit
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString
import app.ui.DeleteByDateTransaction
import java.util.Date

internal class ClickDateHandler(
    private val detailView: DetailWearDatesView,
    private val date: Date
) : (Int, String) -> Unit {

    /**
     * Only indexes 0 and 1 do anything; any other index returns without effect.
     */
    override fun invoke(index: Int, text: String) {
        when (index) {
            // Pick another date for this wear record
            0 -> {
                // Any target that is not an Item is treated as an outfit, so the target must be an
                // Item or an Outfit.
                val type = when (detailView.target) {
                    is Item -> ContentType.Item
                    else -> ContentType.Outfit
                }
                // The Item branch relies on a smart cast of the target. The else branch casts
                // explicitly, so it requires an Outfit.
                val id = when (detailView.target) {
                    is Item -> detailView.target.id
                    else -> (detailView.target as Outfit).id
                }

                val dates = DBHelper.getCurrentRealm()
                    .where(Event::class.java)
                    .h("type", type.value)
                    .h("targetId", id)
                    .n()
                    .map { it.date }

                // ActivityHolder.activity must be non-null here or the call throws. oldDate is
                // passed on so the callback knows which date the new selection replaces.
                CalendarPickerPopup
                    .show(
                        context = ActivityHolder.activity!!,
                        title = getFormattedString(R.string.pick_date),
                        singleSelection = true,
                        contentType = type,
                        contentId = id,
                        date = date,
                        completionCallback = PickDateHandler(oldDate = date, type = type, id = id)
                    )
            }
            // Remove this wear record
            1 -> {
                val type = when (detailView.target) {
                    is Item -> ContentType.Item
                    else -> ContentType.Outfit
                }
                val id = when (detailView.target) {
                    is Item -> detailView.target.id
                    else -> (detailView.target as Outfit).id
                }

                // The transaction is keyed by this exact date together with the content type and
                // id, so it targets the one wear record that was tapped.
                DBHelper.getCurrentRealm().E(
                    DeleteByDateTransaction(
                        date,
                        type,
                        id
                    )
                )
            }
        }

    }

}

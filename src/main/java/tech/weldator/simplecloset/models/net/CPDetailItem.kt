/*
 * One list entry with type and points texts; its timestamp stays private and is exposed only as
 * DateUtils-formatted text.
 */
package tech.weldator.simplecloset.models.net

import java.util.Date
import dates.DateUtils

data class CPDetailItem(
        val typeText: String,
        val pointsText: String,
        private val insertedAt: Date
) {
    val insertedAtText: String
        get() = DateUtils.formatDate(insertedAt)
}

package tech.weldator.simplecloset.models.net

import java.util.Date
import w8.j_2

/**
 * Only the formatted time is exposed; the raw insertedAt stays private.
 */
data class CPDetailItem(
        val typeText: String,
        val pointsText: String,
        private val insertedAt: Date
) {
    val insertedAtText: String
        get() = j_2.y0(insertedAt)
}

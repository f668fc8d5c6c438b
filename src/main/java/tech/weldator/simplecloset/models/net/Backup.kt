/*
 * Holds one backup record and derives display text from it: the optional JSON meta string is
 * parsed into a map, which summaryText and device read for counts and the device name.
 */
package tech.weldator.simplecloset.models.net

import java.util.Date
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.App
import tech.weldator.simplecloset.utils.getQuantityText
import dates.DateUtils

data class Backup(
        val id: String,
        val url: String,
        private val comment: String?,
        private val size: Long,
        private val sizeText: String,
        private val insertedAt: Date,
        private val meta: String?
) {
    /**
     * Joins four plural count phrases with " • ", then appends size text and device only when they
     * are non-blank; with no meta it returns an empty string rather than zero counts.
     */
    val summaryText: String
        get() {
            val metaMap = metaMap ?: return ""
            // Gson parses untyped JSON numbers as Double, so a value 12 arrives as 12.0 and
            // becomes 12; a missing or non-numeric key gives 0.
            val closetCount = (metaMap["closet_count"] as? Double)?.toInt() ?: 0
            val itemCount = (metaMap["item_count"] as? Double)?.toInt() ?: 0
            val outfitCount = (metaMap["outfit_count"] as? Double)?.toInt() ?: 0
            val ideaCount = (metaMap["idea_count"] as? Double)?.toInt() ?: 0

            var result = arrayOf(
                    getQuantityText(R.plurals.backup_closet_count, closetCount, closetCount),
                    getQuantityText(R.plurals.backup_item_count, itemCount, itemCount),
                    getQuantityText(R.plurals.backup_outfit_count, outfitCount, outfitCount),
                    getQuantityText(R.plurals.backup_idea_count, ideaCount, ideaCount)
            ).joinToString(" • ")

            if (sizeText.isNotBlank()) {
                result += " • $sizeText"
            }

            val device = metaMap["device"] as? String ?: ""
            if (device.isNotBlank()) {
                result += " • ${device}"
            }

            return result
        }

    val device: String
        get() {
            val metaMap = metaMap ?: return ""
            return metaMap["device"] as? String ?: ""
        }

    /**
     * Null when meta is null; otherwise meta is parsed afresh on every read, and the cast is
     * unchecked because Gson yields a raw Map.
     */
    val metaMap: Map<String, Any?>?
        @Suppress("UNCHECKED_CAST")
        get() {
            val jsonString = meta ?: return null
            return App.gson.fromJson(jsonString, Map::class.java) as Map<String, Any?>
        }

    val insertedAtText: String
        get() = DateUtils.formatDate(insertedAt)

}

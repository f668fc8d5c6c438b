/*
 * Carries a backup account's quota state for display: download traffic and storage space each come
 * as raw limit and usage plus text and percent values, alongside the latest backup and points.
 */
package tech.weldator.simplecloset.models.net

import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * The raw Long fields are private, so callers read only the texts; resetAt is mapped from
 * download_traffic_usage_reset_at, and resetAt and latestBackup may be null.
 */
data class BackupProfile(
        private val downloadTrafficLimit: Long,

        val downloadTrafficLimitText: String,

        val downloadTrafficPercent: Float,

        private val downloadTrafficUsage: Long,

        val downloadTrafficUsageText: String,

        val downloadTrafficStatusText: String,

        @SerializedName("download_traffic_usage_reset_at")
        val resetAt: Date?,

        private val storageSpaceLimit: Long,

        val storageSpaceLimitText: String,
        val storageSpacePercent: Float,

        private val storageSpaceUsage: Long,

        val storageSpaceUsageText: String,

        val latestBackup: Backup?,

        val storageSpaceStatusText: String,

        val shouldRecharge: Boolean,

        val premiumGuideText: String,

        @Suppress("unused")
        private val points: String,

        val pointsText: String
)

/*
 * Maps each upsell popup kind to its title, body text and body alignment. Every text comes from
 * string or plural resources, formatted with the pro member name, the app name, the short slogan
 * or fixed numbers. title() and content() use when without else, so adding a constant fails to
 * compile until both are updated. contentGravity() has an else, so a new constant silently centres
 * its text.
 */
package tech.weldator.simplecloset.widget

import android.view.Gravity
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.getQuantityText

enum class ProPopupType {
    Item,
    Outfit,
    Closet,
    Backup,
    Purchase;

    fun title(): String {
        return when (this) {
            // Item and Outfit use 30 and Closet uses 2. The Purchase content below passes the same
            // 30, 30 and 2, so a change to one should be mirrored in the other.
            Item -> R.plurals.pro_feature_item_title.getQuantityText(30, 30)
            Outfit -> R.plurals.pro_feature_outfit_title.getQuantityText(30, 30)
            Closet -> R.plurals.pro_feature_closet_title.getQuantityText(2, 2)
            // Backup's title is filled with the pro member name. Purchase's title takes no
            // arguments.
            Backup -> R.string.pro_feature_backup_title.getFormattedString(R.string.pro_member.getFormattedString())
            Purchase -> R.string.pro_feature_purchase_title.getFormattedString()
        }
    }

    fun content(): String {
        // Computed once before the when, so every branch reads it, though the Purchase branch does
        // not use it.
        val vipName = R.string.pro_member.getFormattedString()

        return when (this) {
            Item -> R.string.pro_feature_item_content.getFormattedString(vipName)
            Outfit -> R.string.pro_feature_outfit_content.getFormattedString(vipName)
            Closet -> R.string.pro_feature_closet_content.getFormattedString(vipName)
            Backup -> R.string.pro_feature_backup_content.getFormattedString(vipName)
            Purchase -> run {
                val appName = R.string.app_name.getFormattedString()
                val sloganShort = R.string.slogan_short.getFormattedString()
                // The arguments must stay in the order of the resource's placeholders: app name,
                // 30, 30, 2, then the short slogan.
                R.string.pro_feature_purchase_content.getFormattedString(
                    appName,
                    30,
                    30,
                    2,
                    sloganShort,
                )
            }
        }
    }

    fun contentGravity(): Int {
        return when (this) {
            // Closet, Backup and Purchase are start-aligned. Item, Outfit and any new constant are
            // centred.
            Closet, Backup, Purchase -> Gravity.START
            else -> Gravity.CENTER
        }
    }
}

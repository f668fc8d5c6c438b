/*
 * Handles the home toolbar's more-menu actions, choosing behavior from MainActivity's currentTab
 * and its fragments list (0 closet, 1 stylebook, 3 album). Layout toggles flip a per-content-type
 * column setting and reload that tab. Settings and manage actions open other screens, with
 * ManageOptionsActivity receiving its options through GlobalCache.
 */
package tech.weldator.simplecloset.feature

import android.content.Intent
import app.callbacks.OptionIntentExtra
import app.closet.support.GlobalCache
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.CustomType
import tech.weldator.simplecloset.enums.TagGroupType
import tech.weldator.simplecloset.utils.PopupMenuAction
import tech.weldator.simplecloset.utils.SharedPreferencesUtils

/**
 * A function type, so it can be passed wherever a PopupMenuAction callback is taken; it holds the
 * activity to read tab state and start screens.
 */
internal class MainActivityHomeMoreMenu(
    private val activity: MainActivity
)
    : (PopupMenuAction) -> Unit {

    override fun invoke(action: PopupMenuAction) {
        when (action) {
            // Flips the multiple-columns setting for the current tab's list and reloads that
            // fragment; on tabs 2 and 4 nothing happens.
            PopupMenuAction.UISwitch -> {
                when (activity.currentTab) {
                    0 -> {
                        val fragment = activity.fragments[0] as ClosetFragment
                        SharedPreferencesUtils.itemHomeListMultipleColumns =
                            !SharedPreferencesUtils.itemHomeListMultipleColumns
                        fragment.loadData()
                    }
                    1 -> {
                        val fragment = activity.fragments[1] as StylebookFragment
                        SharedPreferencesUtils.outfitHomeListMultipleColumns =
                            !SharedPreferencesUtils.outfitHomeListMultipleColumns
                        fragment.loadData()
                    }
                    3 -> {
                        val fragment = activity.fragments[3] as AlbumFragment
                        SharedPreferencesUtils.ideaHomeListMultipleColumns =
                            !SharedPreferencesUtils.ideaHomeListMultipleColumns
                        fragment.loadData()
                    }
                }
            }
            PopupMenuAction.UISetting -> {
                // Opens the home settings for the matching content type; tabs 2 and 4 open
                // nothing.
                when (activity.currentTab) {
                    0 -> HomeSettingActivity.start(activity, ContentType.Item)
                    1 -> HomeSettingActivity.start(activity, ContentType.Outfit)
                    3 -> HomeSettingActivity.start(activity, ContentType.Idea)
                }
            }
            PopupMenuAction.ManageCategory -> {
                // Each manage action stores an OptionIntentExtra in GlobalCache before starting
                // ManageOptionsActivity; only the CustomType differs among the three.
                GlobalCache.optionIntentExtra = OptionIntentExtra(
                    CustomType.Category, null, TagGroupType.Undefined, 0
                )
                activity.startActivity(
                    Intent(activity, ManageOptionsActivity::class.java)
                )
            }
            PopupMenuAction.ManageOccasion -> {
                GlobalCache.optionIntentExtra = OptionIntentExtra(
                    CustomType.Occasion, null, TagGroupType.Undefined, 0
                )
                activity.startActivity(
                    Intent(activity, ManageOptionsActivity::class.java)
                )
            }
            PopupMenuAction.ManageAlbum -> {
                GlobalCache.optionIntentExtra = OptionIntentExtra(
                    CustomType.Album, null, TagGroupType.Undefined, 0
                )
                activity.startActivity(
                    Intent(activity, ManageOptionsActivity::class.java)
                )
            }
            else -> {}
        }
    }
}

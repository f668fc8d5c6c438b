/*
 * Holds the app's navigation helpers, each preparing input and then opening a screen. Most screens
 * get their input through a GlobalCache field that is written just before the start call, so that
 * write must stay ahead of the start. showBackupAlert shows its prompt only when a series of
 * checks pass: a session, premium status, a one-time preference flag, local counts and a server
 * response. showCrop passes uCrop its arguments as raw intent extras. openUrl rejects non-web
 * schemes and adds a locale parameter for some hosts before opening the in-app web screen.
 */
package tech.weldator.simplecloset.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.core.net.toUri
import app.callbacks.CollageIntentExtra
import app.callbacks.ComposeOutfitIntentExtra
import app.callbacks.EditOptionIntentExtra
import app.closet.support.GlobalCache
import app.closet.support.LocaleUtils
import app.model2.Item
import app.model2.Item2
import app.model2.Occasion
import app.model2.Outfit2
import app.model2.Subcategory
import app.helpers.equalToStatus
import app.navigation.startActivityOf
import app.helpers.toast
import app.model.ItemFilter
import app.model.OutfitFilter
import app.model.SortState
import tech.weldator.simplecloset.extensions.applySchedulers
import tech.weldator.simplecloset.extensions.startNext
import appstate.ActivityHolder
import com.yalantis.ucrop.UCropActivity
import io.realm.a0_2
import io.realm.kotlin.where
import java.io.File
import session.UserSession
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.CustomType
import tech.weldator.simplecloset.enums.ItemStatus
import tech.weldator.simplecloset.enums.TagGroupType
import tech.weldator.simplecloset.feature.BackupActivity
import tech.weldator.simplecloset.feature.CollageActivity
import tech.weldator.simplecloset.feature.ComposeOutfitMode
import tech.weldator.simplecloset.feature.EditOptionActivity
import tech.weldator.simplecloset.feature.ItemsActivity
import tech.weldator.simplecloset.feature.OutfitsActivity
import tech.weldator.simplecloset.feature.WebActivity
import tech.weldator.simplecloset.net.Net
import tech.weldator.simplecloset.widget.ConfirmPopup
import com.blankj.utilcode.util.BarUtils

object Router {

    fun showBackupAlert(context: Context) {
        val session = UserSession.current ?: return

        // Returns only when hasPremium is explicitly false; a null user or a null hasPremium lets
        // the check continue.
        if (session.user?.hasPremium == false) return

        // show only once
        if (SharedPreferencesUtils.instance.backupAlertShown) return

        // Sums, over every closet, the items filtered by equalToStatus with ItemStatus.Normal; a
        // closet whose realm is null adds 0.
        val itemCount = DBHelper.instance.allClosets.sumOf {
            val query = DBHelper.instance.getRealmForCloset(it.categoryId)?.where<Item2>() ?: return@sumOf 0L
            equalToStatus(ItemStatus.Normal, query, "status")
            query.count()
        }
        // Outfits are counted with no status filter, unlike items.
        val outfitCount = DBHelper.instance.allClosets.sumOf {
            DBHelper.instance.getRealmForCloset(it.categoryId)?.where<Outfit2>()?.count() ?: 0L
        }

        // show only with at least 10 items and outfits
        if ((itemCount + outfitCount) < 10L) return

        // The flag is set only inside this callback and only when no backup comes back, so if a
        // backup exists or the request never delivers, the whole check runs again on a later call.
        Net.api.getLatestBackup().applySchedulers().startNext { response ->
            // alert when no backup is returned
            if (response.data == null) {
                ConfirmPopup.show(
                    context,
                    getFormattedString(R.string.backup_alert_title),
                    getFormattedString(R.string.backup_alert_content),
                    getFormattedString(R.string.backup_alert_button_cancel),
                    getFormattedString(R.string.backup_alert_button_backup),
                    R.color.primary,
                    { context.startActivityOf(BackupActivity::class.java) },
                    ""
                )
                SharedPreferencesUtils.instance.backupAlertShown = true
            }
        }
    }

    /**
     * Stores the collage input in GlobalCache.fontStore before CollageActivity starts. The lambda
     * runs with the finished collage and passes it on to the compose-outfit flow.
     */
    fun showCollageActivity(context: Context, items: List<Item2>, callback: ((List<Outfit2>) -> Unit)?) {
        GlobalCache.fontStore = CollageIntentExtra(null, items) { collage ->
            if (collage.elements.isEmpty()) return@CollageIntentExtra

            // need attach callback to starter of compose outfit
            val ext = GlobalCache.accountStore ?: ComposeOutfitIntentExtra()
            if (callback != null) {
                val originalResult = ext.onResult
                // Chains the handlers: the earlier onResult runs first and then the caller's
                // callback, both with the same outfits.
                ext.onResult = { outfits ->
                    originalResult?.invoke(outfits)
                    callback(outfits)
                }
            }
            // Written back so that the compose-outfit screen opened next reads this extra with the
            // chained handler.
            GlobalCache.accountStore = ext
            AddContentHelper.openComposeOutfit(context, ComposeOutfitMode.Single, collage)
        }

        CollageActivity.LAUNCHER.start(context)
    }

    /**
     * Builds uCrop's input, output and styling extras by their key names, saving as PNG with
     * free-style cropping and app colors.
     */
    fun showCrop(activity: Activity, imageUri: Uri) {
        val options = Bundle()
        options.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.PNG.name)
        options.putInt("com.yalantis.ucrop.StatusBarColor", getColor(R.color.appFront))
        options.putInt("com.yalantis.ucrop.ToolbarColor", getColor(R.color.appFront))
        options.putInt("com.yalantis.ucrop.UcropToolbarWidgetColor", getColor(R.color.text1))
        options.putInt("com.yalantis.ucrop.UcropColorControlsWidgetActive", getColor(R.color.primary))
        options.putBoolean("com.yalantis.ucrop.FreeStyleCrop", true)

        // unique file name for each crop result
        val uniqueName = "u_crop_result_image_${System.currentTimeMillis()}.png"
        val destinationUri = File(activity.cacheDir, uniqueName).toUri()

        val intent = Intent()
        val bundle = Bundle().apply {
            putParcelable("com.yalantis.ucrop.InputUri", imageUri)
            putParcelable("com.yalantis.ucrop.OutputUri", destinationUri)
            putAll(options)
        }
        intent.setClass(activity, UCropActivity::class.java)
        intent.putExtras(bundle)

        // The crop result returns to this activity's onActivityResult under request code 69, and
        // the handler there must match that code.
        @Suppress("DEPRECATION")
        activity.startActivityForResult(intent, 69)

        // Deferred with runSoon so it applies to whichever activity is current at that moment;
        // status bar light mode is on exactly when the app is not in dark mode.
        runSoon { ActivityHolder.currentActivity?.let { a -> BarUtils.setStatusBarLightMode(a.window, !isDarkMode()) } }
    }

    fun openEditOption(
        context: Context,
        type: CustomType,
        target: io.realm.RealmObject?,
        parent: io.realm.RealmObject?,
        groupType: TagGroupType,
        tagCloset: Int
    ) {
        GlobalCache.editOptionIntentExtra = EditOptionIntentExtra(type, target, parent, groupType, tagCloset)
        context.startActivityOf(EditOptionActivity::class.java)
    }

    /**
     * Convenience entry with no target and tagCloset 0.
     */
    fun showEditOption(
        context: Context,
        type: CustomType,
        parent: io.realm.RealmObject? = null,
        groupType: TagGroupType = TagGroupType.Undefined
    ) {
        openEditOption(context, type, null, parent, groupType, 0)
    }

    /**
     * Seasons come from the saved setting only when it is non-empty; otherwise ItemFilter keeps
     * its own default. The filter is handed over through GlobalCache.styleStore.
     */
    fun openItems(context: Context, subcategory: Subcategory?, item: Item?) {
        val filter = ItemFilter().apply {
            SharedPreferencesUtils.instance.settingSeasons2.takeIf { it.isNotEmpty() }
                ?.let { seasons = ArrayList(it) }
        }
        subcategory?.let {
            val rawSubcategories = arrayListOf<Item>()
            // The given item is used as the only subcategory entry; without one, an "all" entry
            // built from the subcategory is used instead.
            if (item != null) rawSubcategories.add(item) else rawSubcategories.add(DBHelper.instance.createAllSubcategory(it))
            // The list is keyed by the category that the filter resolves for this subcategory, and
            // the item sort is set only in this branch.
            val attrCategory = filter.findCategory(subcategory)
            filter.categorySubCategories[attrCategory] = rawSubcategories
            filter.sortOption = SortState.forContentType(ContentType.Item)
        }
        GlobalCache.styleStore = filter
        context.startActivityOf(ItemsActivity::class.java)
    }

    fun showItems(context: Context, subcategory: Subcategory? = null) {
        openItems(context, subcategory, null)
    }

    /**
     * Mirrors openItems for outfits and hands the filter over through GlobalCache.brandStore; a
     * non-null occasion becomes the only occasion and sets the outfit sort.
     */
    fun openOutfits(context: Context, occasion: Occasion?) {
        val filter = OutfitFilter().apply {
            SharedPreferencesUtils.instance.settingSeasons2.takeIf { it.isNotEmpty() }
                ?.let { seasons = ArrayList(it) }
        }
        occasion?.let {
            filter.occasions = arrayListOf(it)
            filter.sortOrder = SortState.forContentType(ContentType.Outfit)
        }
        GlobalCache.brandStore = filter
        context.startActivityOf(OutfitsActivity::class.java)
    }

    fun openUrl(context: Context, url: String) {
        val uri = url.toUri()
        // A URL with no scheme has a null scheme, which is not in the list, so it is rejected as
        // well. The toast is skipped when the message is empty or when no activity is current.
        if (uri.scheme !in listOf("https", "http")) {
            getFormattedString(R.string.invalid_scheme).let { msg ->
                if (msg.isNotEmpty()) ActivityHolder.currentActivity?.let { toast(msg, 17, 0, it) }
            }
            return
        }

        // This is a substring match on the host, so any host containing the text gets a locale
        // parameter, for example locale=en when the app language has no tag.
        val appUrl = if (uri.host?.contains("weldator") == true) {
            val lang = LocaleUtils.getAppLanguage(context).localeTag ?: "en"
            uri.buildUpon().appendQueryParameter("locale", lang).build()?.toString() ?: url
        } else {
            url
        }

        context.startActivity(Intent(context, WebActivity::class.java).apply {
            putExtra("url", appUrl)
            // The title is passed explicitly as a null String.
            putExtra("title", null as String?)
        })
    }

}

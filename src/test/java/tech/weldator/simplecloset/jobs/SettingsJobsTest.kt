/*
 * Drives the app's settings screens under Robolectric the way a user would, tapping labels and
 * switches, and then checks what was stored in preferences and realms. openSettings starts the app
 * on its Settings tab. tap lays out every list, finds the shown label and clicks the nearest
 * clickable ancestor. next builds the screen that was just started from its own intent and records
 * its controller, so that back can later destroy the finished screen and restart the one below it.
 * A screen therefore has to be entered through next, or registered in controllers by hand, before
 * back can use it. After each test, resetNightMode restores process-wide night mode and locale.
 */
package tech.weldator.simplecloset.jobs

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ClipboardManager
import androidx.appcompat.app.AppCompatDelegate
import app.closet.support.LocaleUtils
import app.options.AppLanguageLabelsKt
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import app.closet.support.GlobalCache
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import java.io.File
import java.time.Duration
import android.widget.EditText
import android.widget.Switch
import app.model2.Category
import app.model2.Section
import app.model2.Combination
import app.model2.Subcategory
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.CustomType
import tech.weldator.simplecloset.enums.TagGroupType
import tech.weldator.simplecloset.feature.*
import tech.weldator.simplecloset.models.ItemDetailProperty
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.utils.CurrencyManager
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.PopupMenuAction
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tech.weldator.simplecloset.AppTest
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.Season
import tech.weldator.simplecloset.feature.MainActivity
import tech.weldator.simplecloset.feature.ModuleSettingActivity
import tech.weldator.simplecloset.feature.ReminderActivity
import tech.weldator.simplecloset.models.options.AppLanguage
import tech.weldator.simplecloset.models.options.AppearanceMode
import tech.weldator.simplecloset.utils.ReminderReceiver
import tech.weldator.simplecloset.utils.Router
import tech.weldator.simplecloset.utils.SharedPreferencesUtils

/**
 * Each test starts a fresh app through startApp and follows one settings path, checking results
 * through SharedPreferencesUtils and DBHelper's realms rather than through views alone.
 */
class SettingsJobsTest : AppTest() {

    // On a device UtilCode's own provider hands it the application at start; the test host
    // creates no providers.
    private fun str(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    // Rows load and popups open after short delays.
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** The main screen on its Settings tab, as the user taps it. */
    private fun openSettings(): MainActivity {
        val main = startApp()
        // Clicking the tab and then idling lets the Settings rows load before any tap searches for
        // them.
        main.findViewById<View>(R.id.settingTab).performClick()
        idle()
        return main
    }

    /** Lays every list under root out tall enough to hold all of its rows. */
    private fun layOut(root: View) {
        // A RecyclerView binds only the rows that fit its height. Measuring it at exactly 1080 by
        // 20000 pixels makes it bind every row, so findText can reach labels far down the list.
        if (root is RecyclerView) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 20000)
        }
        // Recurses into every child, including rows just bound, so lists nested inside list rows
        // are expanded as well.
        if (root is ViewGroup) for (i in 0 until root.childCount) layOut(root.getChildAt(i))
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text and which isShown,
     * meaning it and all its ancestors are visible and attached. A hidden copy of the same label
     * is skipped; the result is null when nothing matches.
     */
    private fun findText(root: View, text: String): TextView? {
        if (root is TextView && root.text.toString() == text && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * Builds a text outline of the view tree for failure messages: each TextView as [text], marked
     * hidden when not shown, and each RecyclerView as RV(adapter count/bound children){...}. A
     * list with 12 items but only 5 bound rows prints RV(12/5){...}, which exposes rows that were
     * never bound; other views add nothing of their own.
     */
    private fun dump(v: View): String = when (v) {
        is TextView -> "[" + v.text + (if (v.isShown) "" else " hidden") + "]"
        is RecyclerView -> "RV(" + v.adapter?.itemCount + "/" + v.childCount + "){" + (0 until v.childCount).joinToString(",") { dump(v.getChildAt(it)) } + "}"
        is ViewGroup -> (0 until v.childCount).joinToString(",") { dump(v.getChildAt(it)) }
        else -> ""
    }

    /** Taps the row showing text: the nearest clickable view around the label. */
    private fun tap(root: View, text: String) {
        // Idles first so that a pending popup or row load has finished before the search starts.
        idle()
        layOut(root)
        // A missing label fails the test with the whole dumped tree in the message.
        var v: View? = findText(root, text) ?: throw AssertionError("no \"$text\" shown in " + dump(root))
        // Climbs parents until it reaches a view with a click listener, so a label inside a row
        // fires the row's listener. If no ancestor up to the root has one, v ends as null and the
        // !! below throws.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        // Idles again so that work posted by the click, such as opening a popup or starting a
        // screen, has run before the caller checks the result.
        idle()
    }

    /**
     * Searches the activity window's whole decor view, so views added on top of the content view
     * are found too.
     */
    private fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

    /**
     * Maps each screen built by next, or registered by hand as job45 does with the main screen, to
     * its controller, so back can drive its lifecycle. JUnit creates a fresh test instance per
     * test, so the map starts empty each time.
     */
    val controllers = HashMap<Activity, ActivityController<*>>()

    /** The screen from opened, built from the intent it started; from goes to the background. */
    inline fun <reified A : Activity> next(from: Activity): A {
        // Takes the started intent from the activity, or from the application when the start went
        // through the application context. Reading it removes it from the shadow's queue.
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Fails when the next started screen is not of type A.
        assertEquals(A::class.java.name, intent.component!!.className)
        // Only a screen found in controllers is paused and stopped; one from startApp that was
        // never registered stays resumed.
        controllers[from]?.pause()?.stop()
        // setup runs create, start, post-create, resume and visible, so the new screen reaches the
        // foreground with the real intent extras.
        val controller = Robolectric.buildActivity(A::class.java, intent).setup()
        controllers[controller.get()] = controller
        return controller.get()
    }

    /** A finished screen goes away and the one below comes back to the front. */
    private fun back(finished: Activity, below: Activity) {
        // Precondition: the screen has already called finish, either itself, through
        // onBackPressed, or through the test calling finish.
        assertTrue(finished.isFinishing)
        controllers[finished]!!.pause().stop().destroy()
        // Both screens must be in controllers, or the !! throws. The lower screen is restarted and
        // resumed so that its restart and resume code can refresh whatever the finished screen
        // changed.
        controllers[below]!!.restart().resume()
        idle()
    }

    @Test
    fun job44_currentSeasonFilter() {
        val main = openSettings()
        // Opens the season chooser; the two seasons are then toggled and Done stores the choice.
        tap(main, str(R.string.setting_season))
        tap(main, str(R.string.season_summer))
        tap(main, str(R.string.season_winter))
        tap(main, str(R.string.done))
        // The stored value is a list of Season values, compared here in the order Summer then
        // Winter.
        assertEquals(listOf(Season.Summer.value, Season.Winter.value), SharedPreferencesUtils.getSettingSeasons())
    }

    @Test
    fun job47_showOrHideModules() {
        val main = openSettings()
        tap(main, str(R.string.setting_module))
        val modules = next<ModuleSettingActivity>(main)
        // Clicking the switch writes the hidden flag at once, before any idle.
        modules.findViewById<View>(R.id.calendarSwitch).performClick()
        assertTrue(SharedPreferencesUtils.isCalendarModuleHidden())
        // Even though next has stopped it, the main screen must have hidden its calendar tab once
        // the looper has run.
        idle()
        assertEquals(View.GONE, main.findViewById<View>(R.id.calendarTab).visibility)
    }

    @Test
    fun job49_languageAndAppearance() {
        val main = openSettings()
        tap(main, str(R.string.setting_appearance))
        // Light: the test device already shows light, so no screen is rebuilt.
        tap(main, str(R.string.appearance_light))
        assertEquals(AppearanceMode.Light.value, SharedPreferencesUtils.appearance)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())

        tap(main, str(R.string.setting_language))
        tap(main, AppLanguageLabelsKt.displayName(AppLanguage.TraditionalChinese))
        // Reads the raw preferences file directly: the language is stored under the key language
        // as the tag zh-Hant, and LocaleUtils has to map that tag back to the same enum.
        val prefs = main.getSharedPreferences("tech.weldator.simplecloset.settings", 0)
        assertEquals("zh-Hant", prefs.getString("language", null))
        assertEquals(AppLanguage.TraditionalChinese, LocaleUtils.getAppLanguage(main))
    }

    @After
    fun resetNightMode() {
        // Default night mode and the default Locale are static, process-wide state that outlives a
        // test. Resetting them stops a later test from starting in a changed mode or locale.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        java.util.Locale.setDefault(java.util.Locale.US)
    }

    @Test
    fun job50_dailyReminder() {
        val main = openSettings()
        tap(main, str(R.string.setting_reminder))
        val reminder = next<ReminderActivity>(main)
        reminder.findViewById<View>(R.id.reminderSwitch).performClick()
        assertTrue(SharedPreferencesUtils.reminderEnabled)
        // The shadow AlarmManager records every alarm set through the real system service.
        val alarms = shadowOf(reminder.getSystemService(AlarmManager::class.java))
        val alarm = alarms.nextScheduledAlarm!!
        assertNotNull(alarm)
        // The booked trigger time must lie after the current time.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis())

        // The alarm goes off: the receiver posts the notification and books the next day.
        val fired = shadowOf(alarm.operation).savedIntent
        ReminderReceiver().onReceive(RuntimeEnvironment.getApplication(), fired)
        val notifications = shadowOf(reminder.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, notifications.size)
        val tap = shadowOf(notifications[0].contentIntent).savedIntent
        // Launches the notification's content intent as a new main screen, which must open on tab
        // index 2.
        val opened = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        idle()
        assertEquals(2, opened.currentTab)

        // Off again: the alarm is gone.
        reminder.findViewById<View>(R.id.reminderSwitch).performClick()
        assertFalse(SharedPreferencesUtils.reminderEnabled)
        // Switching off must leave no scheduled alarm at all, including any alarm booked by the
        // receiver.
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun job51_helpFeedbackAboutUpdate() {
        val main = openSettings()
        tap(main, str(R.string.setting_help))
        // The test checks only that Help starts some activity, not which one.
        val web = shadowOf(main).nextStartedActivity
        assertNotNull(web)

        tap(main, str(R.string.setting_feedback))
        // Feedback opens a choice whose copy action places the feedback address on the clipboard.
        tap(main, str(R.string.copy_email))
        val clip = main.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("feedback@app.example", clip.getItemAt(0).text.toString())

        // Update: the popup names the new version; confirm downloads the file and opens the installer.
        readyDownloads()
        // Places a release 99.0 with build 99000 and the text Newer on the test server before the
        // version row is tapped.
        server.putRelease("99.0", 99000, "Newer", false, null)
        tap(main, str(R.string.setting_version))
        assertNotNull(findText(main.window.decorView, "1.0"))
        // The update check finishes asynchronously, so the popup is awaited. On timeout, the
        // failure is replaced by a dump of the screen.
        try { waitUntil { findText(main.window.decorView, "Newer") != null } } catch (e: AssertionError) { throw AssertionError(dump(main.window.decorView)) }
        main.window.decorView.findViewById<View>(R.id.confirmButton).performClick()
        var install: Intent? = null
        // Downloading the file can take a while, so the wait for the installer intent allows up to
        // 15000 ms.
        waitUntil(15000) { install = shadowOf(main).nextStartedActivity; install != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The saved file's name combines version and build under the cache's download folder,
        // giving simplecloset_99.0_99000.apk for this release.
        val apk = File(main.cacheDir, "download/simplecloset_99.0_99000.apk")
        // Fetches the served bytes directly from the test server, so the downloaded file can be
        // compared with them byte for byte.
        val served = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder()
            .url(server.rootUrl() + "files/apk/app-99000.apk").build()).execute().body!!.bytes()
        assertTrue(served.isNotEmpty())
        assertTrue(apk.readBytes().contentEquals(served))
    }

    /** Settings -> Options -> item categories, where a category of this name is added, after [edit]. */
    private fun addCategory(name: String, edit: (EditOptionActivity) -> Unit = {}): ManageOptionsActivity {
        val main = openSettings()
        tap(main, str(R.string.setting_manage_options))
        val options = next<OptionsSettingActivity>(main)
        // The row title is a format string filled with the item content label and the category
        // type text, so it is built the same way here in order to find it.
        tap(options, options.getString(R.string.option_type_manage_title, str(R.string.content_item), CustomType.Category.typeText()))
        val manage = next<ManageOptionsActivity>(options)
        manage.findViewById<View>(R.id.addButton).performClick()
        val edit = next<EditOptionActivity>(manage)
        edit.findViewById<EditText>(R.id.textView).setText(name)
        // edit runs after the name is set and before Save, which lets a test change other fields
        // such as the cover.
        edit(edit)
        edit.findViewById<View>(R.id.saveButton).performClick()
        // Saving finishes the editor; back brings the manage list to the front again for the
        // caller.
        back(edit, manage)
        return manage
    }

    /** A picture picked as a new category's cover, then an item instead: the item is the cover. */
    @Test
    fun job40_anItemCoverReplacesAPickedPicture() {
        val realm = DBHelper.getCurrentRealm()
        // Adds an item with id 500 for the test to pick as the cover later.
        realm.executeTransaction { it.copyToRealmOrUpdate(app.model2.Item2(500, 500).apply { name = "Wool hat" }) }
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "hat.png").also { f ->
            f.outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Grants the read permissions so the picture picker opens instead of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_IMAGES")
        addCategory("Hats") { edit ->
            edit.findViewById<View>(R.id.coverView).performClick()
            tap(edit, str(R.string.config_option_cover_picture))
            idle()
            val pick = shadowOf(edit).nextStartedActivityForResult
            // Answers the picker with a result carrying the photo's file uri under
            // extra_result_selection, as a selection would.
            shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK,
                Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(Uri.fromFile(photo))))
            edit.findViewById<View>(R.id.coverView).performClick()
            tap(edit, str(R.string.config_option_cover_item))
            // Choosing the item cover leaves a picker callback in GlobalCache; invoking it with
            // item 500 acts as the user's pick.
            GlobalCache.contentPickerIntentExtra!!.callback.invoke(arrayListOf(realm.where(app.model2.Item2::class.java).equalTo("id", 500).findFirst()!!))
        }
        val hats = realm.where(Subcategory::class.java).equalTo("name", "Hats").findFirst()!!
        assertEquals(500, (hats.itemRef as app.model2.Item2).id)
        // After the picture is replaced, the cover is the item and note stays null.
        assertNull(hats.note)
    }

    @Test
    fun job40_manageOptionLists() {
        val manage = addCategory("Scarves")
        val realm = DBHelper.getCurrentRealm()
        assertNotNull(realm.where(Subcategory::class.java).equalTo("name", "Scarves").findFirst())

        // Delete it from its row's menu.
        tap(manage, "Scarves")
        // The row's popup offers Delete, which then asks for confirmation.
        tap(manage, PopupMenuAction.Delete.actionText())
        manage.window.decorView.findViewById<View>(R.id.hConfirmButton).performClick()
        // Idles a full second so the delete has finished before the realm is queried.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(null, realm.where(Subcategory::class.java).equalTo("name", "Scarves").findFirst())
    }

    @Test
    fun job40_moveACategoryIntoAnother() {
        val manage = addCategory("Gloves")
        val realm = DBHelper.getCurrentRealm()
        // The target is the category with the lowest position.
        val target = realm.where(Subcategory::class.java).sort("position").findFirst()!!
        // A random-outfit rule that names the category
        val gloves = realm.where(Subcategory::class.java).equalTo("name", "Gloves").findFirst()!!
        // Rule 99's ids string holds only the category's own id before the move.
        realm.executeTransaction { it.copyToRealm(Combination(99, "Gloves", gloves.id.toString())) }
        // An item filed under it, which moves with it
        realm.executeTransaction { it.copyToRealmOrUpdate(app.model2.Item2(500, 500).apply { name = "Wool gloves"; brand = gloves }) }
        tap(manage, "Gloves")
        tap(manage, PopupMenuAction.Move.actionText())
        // The category list opens in a popup over the screen's own list.
        tap((manage.window.decorView as ViewGroup).let { it.getChildAt(it.childCount - 1) }, target.name)
        // After the move, Gloves is found as an app.model2.Item whose category is the target.
        val moved = realm.where(app.model2.Item::class.java).equalTo("name", "Gloves").findFirst()!!
        assertEquals(target.id, moved.category!!.id)
        // The rule's ids string becomes parent-child: with target id 3 and moved id 12 it reads
        // 3-12.
        assertEquals("${target.id}-${moved.id}", realm.where(Combination::class.java).equalTo("id", 99).findFirst()!!.idsString)
        assertEquals(target.id, realm.where(app.model2.Item2::class.java).equalTo("id", 500).findFirst()!!.brand!!.id)
    }

    @Test
    fun job41_bodySizes() {
        val main = openSettings()
        tap(main, str(R.string.body_data))
        val body = next<BodySizeActivity>(main)
        // The body screen's right bar button opens the list for managing sizes.
        body.findViewById<View>(R.id.rightBarButton).performClick()
        val manage = next<ManageOptionsActivity>(body)
        manage.findViewById<View>(R.id.addButton).performClick()
        val edit = next<EditOptionActivity>(manage)
        edit.findViewById<EditText>(R.id.textView).setText("Neck")
        edit.findViewById<View>(R.id.saveButton).performClick()
        back(edit, manage)
        val size = DBHelper.getDefaultRealm().where(Section::class.java).equalTo("name", "Neck").findFirst()!!
        // A size added from this path is stored with type 0.
        assertEquals(0, size.type)
        // Back on the list, the row takes the measurement; it is stored when the field loses focus.
        manage.onBackPressed()
        back(manage, body)
        layOut(body.window.decorView)
        // The Neck label's parent row also holds the value field.
        val row = findText(body.window.decorView, "Neck")!!.parent as ViewGroup
        val value = row.findViewById<EditText>(R.id.textView)
        value.requestFocus()
        value.setText("38 cm")
        // Losing focus triggers the save; the value lands in the section's icon field, read back
        // from the same object.
        value.clearFocus()
        assertEquals("38 cm", size.icon)
    }

    @Test
    fun job42_multipleClosets() {
        val main = openSettings()
        tap(main, str(R.string.closet))
        val manage = next<ManageOptionsActivity>(main)
        manage.findViewById<View>(R.id.addButton).performClick()
        // Turned while open, the editor is built again for the same closet list.
        val edit = controllers[next<EditOptionActivity>(manage)]!!.recreate().get()
        edit.findViewById<EditText>(R.id.textView).setText("Summer house")
        edit.findViewById<View>(R.id.saveButton).performClick()
        idle()
        val closet = DBHelper.getDefaultRealm().where(Category::class.java).equalTo("name", "Summer house").findFirst()!!
        // Adding a closet creates that closet's own realm file under files/realm, named by
        // getRealmFileName.
        assertTrue(File(main.filesDir, "realm/" + DBHelper.getRealmFileName(closet.id)).exists())

        // With options synced, renaming a sub-category relabels the random-outfit rules of each closet.
        val other = DBHelper.getRealmForCloset(closet.id)!!
        // Picks a sub-category in the new closet by its non-null category; the current closet is
        // then searched for one with the same name.
        val sub = other.where(app.model2.Item::class.java).isNotNull("category").findFirst()!!
        // Rule 99 in the other closet names the sub-category and stores its parent-child ids.
        other.executeTransaction { it.copyToRealm(Combination(99, sub.name, "${sub.category!!.id}-${sub.id}")) }
        SharedPreferencesUtils.syncOptions = true
        val here = DBHelper.getCurrentRealm().where(app.model2.Item::class.java).equalTo("name", sub.name).findFirst()!!
        // Router opens the editor for the current closet's sub-category directly.
        Router.openEditOption(manage, CustomType.SubCategory, here, here.category, TagGroupType.Undefined, 0)
        val rename = next<EditOptionActivity>(manage)
        rename.findViewById<EditText>(R.id.textView).setText("Renamed")
        rename.findViewById<View>(R.id.saveButton).performClick()
        idle()
        // The rename, saved in the current closet, must relabel rule 99 in the other closet's
        // realm.
        assertEquals("Renamed", other.where(Combination::class.java).equalTo("id", 99).findFirst()!!.label)

        // Switch from the toolbar title.
        main.findViewById<View>(R.id.closetTab).performClick()
        // Tapping the title opens the closet list; choosing a closet makes it current and retitles
        // the toolbar.
        main.findViewById<View>(R.id.titleView).performClick()
        tap(main, "Summer house")
        assertEquals(closet.id, DBHelper.getCurrentCloset().id)
        assertEquals("Summer house", main.findViewById<TextView>(R.id.titleLabel).text.toString())

        // A third closet is Pro only.
        manage.findViewById<View>(R.id.addButton).performClick()
        assertEquals(ProActivity::class.java.name, shadowOf(manage).nextStartedActivity.component!!.className)
    }

    @Test
    fun job43_currencies() {
        val main = openSettings()
        tap(main, str(R.string.setting_manage_currency))
        val setting = next<CurrencySettingActivity>(main)
        // Currencies load asynchronously, so the test waits until the list is non-empty before
        // laying it out.
        waitUntil { CurrencyManager.getCurrencies().isNotEmpty() }
        val list = setting.findViewById<RecyclerView>(R.id.recyclerView)
        layOut(list)
        // Row 0 shows the default currency.
        val default = list.getChildAt(0)
        assertEquals(DBHelper.getCurrencyCode(), default.findViewById<TextView>(R.id.codeLabel).text.toString())
        default.performClick()
        val picker = next<CurrencyPickerActivity>(setting)
        tap(picker, "EUR")
        // Picking EUR changes the default currency at once, before the picker is closed.
        assertEquals("EUR", DBHelper.getCurrencyCode())
        back(picker, setting)
        layOut(list)
        assertEquals("EUR", list.getChildAt(0).findViewById<TextView>(R.id.codeLabel).text.toString())

        // The multi-currency switch stores its state as the main closet's isSelected.
        setting.findViewById<View>(R.id.multiCurrencySwitch).performClick()
        assertTrue(DBHelper.getMainCloset().isSelected)
        idle()
        layOut(list)
        // With multiple currencies on, the setting button opens the picker again, this time to
        // enable more currencies.
        setting.findViewById<View>(R.id.settingButton).performClick()
        val multi = next<CurrencyPickerActivity>(setting)
        tap(multi, "USD")
        assertTrue(CurrencyManager.getCurrencies().first { it.code == "USD" }.enabled)
        idle()
        layOut(list)
        // After the refresh, the enabled USD must appear in the list.
        assertNotNull(findText(setting.window.decorView, "USD"))
    }

    @Test
    fun job45_homeListLook() {
        val main = startApp()
        // startApp's screen was not built through next, so its controller is registered here for
        // back to restart it.
        controllers[main] = mainController!!
        main.findViewById<View>(R.id.closetTab).performClick()
        idle()
        // The toolbar's more action opens a popup that holds the UI setting entry.
        main.toolbar.menu.performIdentifierAction(R.id.more, 0)
        tap(main, PopupMenuAction.UISetting.actionText())
        val home = next<HomeSettingActivity>(main)
        home.findViewById<View>(R.id.emptyGroupSwitch).performClick()
        home.findViewById<View>(R.id.columnSwitch).performClick()
        home.findViewById<View>(R.id.borderSwitch).performClick()
        // The switches start from unknown states, so each stored flag is compared with its switch
        // instead of a fixed value.
        assertEquals(home.findViewById<Switch>(R.id.columnSwitch).isChecked, SharedPreferencesUtils.itemHomeListMultipleColumns)
        assertEquals(home.findViewById<Switch>(R.id.borderSwitch).isChecked, SharedPreferencesUtils.itemHomeListShowBorder)
        // A tap on an order in the popup picks it.
        home.findViewById<View>(R.id.orderView).performClick()
        tap(home, SortKey.Name.text())
        assertEquals(SortKey.Name.text(), home.findViewById<TextView>(R.id.orderLabel).text.toString())
        // The sort state is stored as key and direction joined by a comma, here Name with None.
        assertEquals("Name,None", SharedPreferencesUtils.itemSortState)
        // Back on the closet tab, the empty categories are listed.
        assertTrue(SharedPreferencesUtils.showEmptyCategories())
        home.onBackPressed()
        back(home, main)
        val closet = main.supportFragmentManager.fragments.filterIsInstance<ClosetFragment>().first()
        // With empty categories shown, the closet list counts one entry per Subcategory in the
        // current realm.
        assertEquals(DBHelper.getCurrentRealm().where(Subcategory::class.java).count().toInt(), closet.getCount())
    }

    @Test
    fun job46_detailDisplay() {
        // The item screen's visibility button opens it.
        val main = startApp()
        // The screen is started through its static start with ContentType.Item and then built by
        // next.
        DetailListSettingActivity.start(main, ContentType.Item)
        val screen = next<DetailListSettingActivity>(main)
        // Chooses a section with a single property other than Cover, whose row toggles visibility.
        val section = SharedPreferencesUtils.itemDetailDisplayConfig.sections
            .first { it.properties.size == 1 && it.properties[0].property != ItemDetailProperty.Cover }
        val before = section.properties[0].visibility
        layOut(screen.window.decorView)
        // Finds the row by the property's title text; the title's parent also holds the visibility
        // label.
        val row = findText(screen.window.decorView, ItemDetailSettingTitle(section.properties[0]).toString())!!.parent as View
        row.findViewById<View>(R.id.visibilityLabel).performClick()
        // Reads the config again from preferences after the click, matched by section type, so
        // only a stored change passes.
        val after = SharedPreferencesUtils.itemDetailDisplayConfig.sections
            .first { it.sectionType == section.sectionType }.properties[0].visibility
        assertTrue("$before $after " + dump(screen.window.decorView), before != after)
    }

    @Test
    fun job46_listAndDetailDisplayFromTheirScreens() {
        DBHelper.getCurrentRealm().executeTransaction { it.copyToRealmOrUpdate(app.model2.Item2(1, 1).apply { name = "Blue shirt" }) }
        val main = startApp()
        // The toolbar's all action opens the list of every item.
        main.toolbar.menu.performIdentifierAction(R.id.all, 0)
        val items = next<ItemsActivity>(main)
        // The list's setting button: the list layout, its rows showing the name
        items.findViewById<View>(R.id.settingBarButton).performClick()
        val listSetting = next<ContentListSettingActivity>(items)
        listSetting.findViewById<View>(R.id.layoutView).performClick()
        tap(listSetting, str(R.string.content_list_layout_list))
        tap(listSetting, tech.weldator.simplecloset.enums.ContentListProperty.Name.text())
        // The test finishes the settings screen itself, because back requires isFinishing.
        listSetting.finish()
        back(listSetting, items)
        // In list layout, every row model on the items screen is a ContentListItemModel.
        assertTrue(items.items2.all { it is app.callbacks.ContentListItemModel })
        tap(items, "Blue shirt")
        // The item page's setting button, then a section of several properties opens their screen
        val detail = next<ComposeItemActivity>(items)
        idle()
        assertTrue(detail.findViewById<View>(R.id.settingBarButton).isShown)
        detail.findViewById<View>(R.id.settingBarButton).performClick()
        val detailSetting = next<DetailListSettingActivity>(detail)
        val section = SharedPreferencesUtils.itemDetailDisplayConfig.sections.first { it.properties.size > 1 }
        // A multi-property section's row shows its property titles joined by the
        // punctuation_chinese_comma string, so the label is built the same way to find it.
        tap(detailSetting, section.properties.joinToString(str(R.string.punctuation_chinese_comma)) { ItemDetailSettingTitle(it).toString() })
        val properties = next<DetailPropertySettingActivity>(detailSetting)
        // The properties screen receives the section's enum name under kSectionTypeKey.
        assertEquals(section.sectionType.name, properties.intent.getStringExtra("kSectionTypeKey"))
    }

    @Test
    fun job48_autoCutoutAndColour() {
        val main = openSettings()
        tap(main, str(R.string.setting_more))
        val more = next<MoreSettingActivity>(main)
        tap(more, str(R.string.auto_color_extraction))
        val colour = next<AutoCutoutSettingActivity>(more)
        val list = colour.findViewById<RecyclerView>(R.id.recyclerView)
        layOut(list)
        // "Apply to all closets" off lists the closets; the main closet's row on.
        list.getChildAt(0).findViewById<View>(R.id.autoCutoutSwitch).performClick()
        layOut(list)
        assertEquals(DBHelper.getMainCloset().name, (list.getChildAt(2).findViewById<TextView>(R.id.titleLabel)).text)
        list.getChildAt(2).findViewById<View>(R.id.autoCutoutSwitch).performClick()
        // As after a restart: the closet is read back from the realm's file.
        resetProcessState()
        val closet = DBHelper.getMainCloset()
        assertTrue(closet.autoExtractColor)
        // Both flags of the main closet must be stored as true.
        assertTrue(closet.useGlobalValteTec)
    }
}

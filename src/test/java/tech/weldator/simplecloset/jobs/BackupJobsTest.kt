/*
 * Drives the backup, restore, cloud storage, points purchase, xlsx export and gallery-save flows
 * end to end under Robolectric, tapping the real screens while the test server from AppTest
 * answers Net.api. Each test signs up a fresh account, seeds items and their image files into the
 * current realm, reaches a screen through a Settings row or a button tap, then checks both the
 * views and the server's state through the same API. The helpers share the main field and the
 * session in UserSession.current, which dropSession clears after every test. Premium-gated taps
 * are preceded by makePremium, because screen loads write the server's free profile back into the
 * session.
 */
package tech.weldator.simplecloset.jobs

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.callbacks.ZipUploadHandler
import app.model2.Item2
import app.model2.Subcategory
import android.content.ContentUris
import java.io.ByteArrayOutputStream
import tech.weldator.simplecloset.feature.ClosetFragment
import tech.weldator.simplecloset.feature.HomeListFragment
import tech.weldator.simplecloset.widget.BottomToolItemType
import com.liulishuo.okdownload.OkDownloadProvider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import io.realm.Realm
import io.realm.RealmConfiguration
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Request
import apiserver.ClosetApiServer
import com.flyco.roundview.RoundLinearLayout
import com.google.gson.JsonObject
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lxj.xpopup.impl.LoadingPopupView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import session.UserSession
import tech.weldator.simplecloset.AppTest
import tech.weldator.simplecloset.R
import app.callbacks.SettingItemModel
import tech.weldator.simplecloset.core.App
import tech.weldator.simplecloset.enums.RoundCornerType
import tech.weldator.simplecloset.feature.AutoBackupActivity
import tech.weldator.simplecloset.feature.BackupActivity
import tech.weldator.simplecloset.feature.CloudPointsDetailActivity
import tech.weldator.simplecloset.feature.ItemsActivity
import tech.weldator.simplecloset.feature.MultiActionClickListener
import tech.weldator.simplecloset.feature.MainActivity
import tech.weldator.simplecloset.feature.ProActivity
import tech.weldator.simplecloset.feature.ServerBackupActivity
import tech.weldator.simplecloset.feature.SettingFragment
import tech.weldator.simplecloset.feature.XlsxItemExportActivity
import tech.weldator.simplecloset.feature.XlsxItemExportResultActivity
import tech.weldator.simplecloset.utils.getColor
import tech.weldator.simplecloset.widget.RechargePopup
import tech.weldator.simplecloset.models.net.Backup
import tech.weldator.simplecloset.models.net.CPDetailItem
import tech.weldator.simplecloset.models.net.User
import tech.weldator.simplecloset.net.Net
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.DataManager
import tech.weldator.simplecloset.utils.ImageManager
import tech.weldator.simplecloset.utils.Router
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import java.io.File
import java.time.Duration
import java.util.zip.ZipInputStream

class BackupJobsTest : AppTest() {

    /**
     * Appended to each sign-up address next to System.nanoTime(), so a test that calls signIn
     * twice gets distinct emails even within one clock tick, with suffixes -0 and then -1.
     */
    private var emailCount = 0

    @After
    fun dropSession() {
        // Clearing the session after every test keeps one test's signed-in user from being seen by
        // the next one.
        UserSession.current = null
    }

    /**
     * Runs the work already queued on the main looper, so posted UI steps such as fragment
     * transactions and popups happen before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Resolves a string resource through the application, so assertions compare against the same
     * text the screens display.
     */
    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** An account registered on the server as the app's sign-up does, made premium by the test. */
    private fun signIn(premium: Boolean = true): User {
        val email = "backup${System.nanoTime()}-${emailCount++}@mail.example"
        // Builds a JSON request body from the pairs through App.gson; a null value is put into the
        // map as given.
        fun body(vararg values: Pair<String, String?>) =
            App.gson.toJson(mapOf(*values)).toRequestBody("application/json; charset=utf-8".toMediaType())
        // Registration needs a code, so one is requested first; blockingFirst makes each call
        // synchronous.
        Net.api.sendRegisterCode(body("email" to email)).blockingFirst()
        // The code the test server last issued for this address completes the sign-up.
        val user = Net.api.register(body("email" to email, "password" to "secret1", "code" to server.lastCode(email)))
            .blockingFirst().data!!
        // The registered user goes into the session, where makePremium reads it back.
        UserSession.manager.update(user)
        if (premium) makePremium()
        // Returns the session's user instead of the register result, so the premium change is
        // included.
        return UserSession.current!!.user
    }

    /**
     * The session's user made premium by the test (the server answers free for everyone, and each
     * profile reload of the app puts its answer into the session again).
     */
    private fun makePremium() {
        // Round-tripping through a JsonObject changes only premium_profile.type and keeps every
        // other field; the user must already carry a premium_profile object, or getAsJsonObject
        // yields null and addProperty throws.
        val json = App.gson.toJsonTree(UserSession.current!!.user).asJsonObject
        json.getAsJsonObject("premium_profile").addProperty("type", "lifetime")
        UserSession.manager.update(App.gson.fromJson(json, User::class.java))
    }

    /** An item of the current closet with a picture in the closet's image folder. */
    private fun addItem(id: Int, name: String, category: Subcategory? = null): File {
        // The picture lives where ImageManager keeps default images, so a backup zips it under
        // default.realm-images, which job52 checks.
        val image = File(ImageManager.getDefaultImagePath("item_$id.png"))
        image.parentFile!!.mkdirs()
        // Writes 300 bytes counting 0 to 255 and then wrapping to 0 to 43, giving job57 a known,
        // non-empty content to compare byte by byte.
        image.writeBytes(ByteArray(300) { it.toByte() })
        // The image's file name is stored in barcode and the category in brand, exactly as these
        // assignments do.
        val item = Item2(id, id).apply { this.name = name; barcode = image.name; brand = category }
        // copyToRealmOrUpdate replaces an item with the same id instead of failing, so each call
        // leaves one item per id.
        DBHelper.getCurrentRealm().executeTransaction { it.copyToRealmOrUpdate(item) }
        return image
    }

    /**
     * Set by tapSettingRow and job57; calling next(main) before either has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    /**
     * Taps a Settings row (icon, label) on the main screen. The row's own click listener runs, as a
     * tap on the row does: the Settings list does not bind its Pro card in this branch yet.
     */
    private fun tapSettingRow(icon: Int, label: Int) {
        // Every tap starts a new app, so the settings list reflects the session as it is now.
        main = startApp()
        idle()
        // single() fails the test unless exactly one SettingFragment is attached.
        val settings = main.supportFragmentManager.fragments.filterIsInstance<SettingFragment>().single()
        // Only the icon and label differ between callers; every other constructor argument stays
        // fixed for each row tapped here.
        val row = SettingItemModel(icon, text(label), null, null, false, RoundCornerType.fromPosition(0, 4))
        // The listener is called directly, with the fragment's root view as the clicked view.
        MultiActionClickListener(settings, row, 8).onClick(settings.requireView())
        idle()
    }

    /**
     * Depth-first search that checks the receiver first and returns the first TextView whose text
     * equals label exactly, or null when none matches.
     */
    private fun View.findText(label: String): View? {
        if (this is TextView && text.toString() == label) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findText(label)?.let { return it }
        return null
    }

    private inline fun <reified A : Activity> next(from: Activity): A {
        // Looks at the activity's own started intents first, then the application's, since a
        // screen may be started from either context; nextStartedActivity consumes the intent, so
        // each start can be taken once.
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertNotNull("no screen was started", intent)
        assertEquals(A::class.java.name, intent.component!!.className)
        // Builds the screen from the very intent that was started, so its extras arrive, and
        // setup() takes it to the resumed state.
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    /** The screen the activity started last (the Pro screen itself belongs to the account jobs). */
    private inline fun <reified A : Activity> assertStarted(from: Activity) {
        // Only checks the class name and builds nothing; intent!! throws when no screen was
        // started at all.
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(A::class.java.name, intent!!.component!!.className)
    }

    /** Settings -> Backup, as the user reaches it. */
    private fun openBackup(): BackupActivity {
        tapSettingRow(R.drawable.icon_setting_backup, R.string.setting_backup)
        return next(main)
    }

    /** Taps the confirm button of the popup shown over the activity. */
    private fun confirmPopup(activity: Activity) {
        // Idles first so the popup is attached before its button is looked up by id.
        idle()
        activity.window.decorView.findViewById<View>(R.id.hConfirmButton).performClick()
        // Advancing the looper clock by 400 ms runs work posted with a delay up to that point
        // after the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    /** Uploads a zip of these bytes as a backup with this meta, through the app's upload steps. */
    private fun uploadBackup(bytes: ByteArray, meta: Map<String, Any>) {
        // Writes the bytes to a fixed cache file, overwriting any earlier upload's file.
        val zip = File(RuntimeEnvironment.getApplication().cacheDir, "upload.zip").apply { writeBytes(bytes) }
        var uploaded = false
        // The meta map travels as a JSON string; the upload runs asynchronously, so the flag is
        // polled, and an error is rethrown from the subscriber.
        Net.api.getBackupUploadInfo(zip.length(), JSONObject(meta).toString())
            .flatMap(ZipUploadHandler(zip, true)).subscribe({ uploaded = true }, { throw it })
        waitUntil { uploaded }
    }

    /**
     * Null when the server holds no backup, which job55 uses to see that clearing worked.
     */
    private fun latestBackup(): Backup? = Net.api.getLatestBackup().blockingFirst().data

    /** The entry names of a backup's zip, fetched from its signed link. */
    private fun zipEntries(backup: Backup): List<String> {
        // Fetches the signed url with a plain OkHttpClient; body!! throws if the response has no
        // body.
        val body = OkHttpClient().newCall(Request.Builder().url(backup.url).build()).execute().body!!.bytes()
        val names = mutableListOf<String>()
        // Reads entries until nextEntry returns null, collecting names only and skipping their
        // contents.
        ZipInputStream(body.inputStream()).use { zip ->
            while (true) names += (zip.nextEntry ?: break).name
        }
        return names
    }

    /** Backs up through the backup button and waits for the reloaded screen to show the backup. */
    private fun backUp(backup: BackupActivity) {
        // Premium is reapplied right before the tap, since the screen's own loads may have reset
        // it.
        makePremium()
        backup.findViewById<View>(R.id.backupButton).performClick()
        // Allows up to 15000 ms and needs both conditions, because the time label only becomes
        // visible once the new backup is listed.
        waitUntil(15000) { DataManager.isIdle && backup.findViewById<View>(R.id.backupTimeLabel).visibility == View.VISIBLE }
    }

    @Test
    fun job52_backUpToTheCloud() {
        signIn()
        val image = addItem(901, "Linen shirt")
        val backup = openBackup()
        // The empty-backup text shows the screen finished loading with no backup, so the one made
        // next is the latest.
        waitUntil { backup.findViewById<TextView>(R.id.noBackupLabel).text == text(R.string.empty_title_backup) }

        backUp(backup)
        val latest = latestBackup()!!
        // Gson reads JSON numbers in a Map<String, Any> as Double, so one item reads back as 1.0.
        assertEquals(1.0, latest.metaMap!!["item_count"])
        assertEquals(false, latest.metaMap!!["auto_backup"])
        // The zip must hold the realm file and the item's picture under default.realm-images/.
        assertTrue(zipEntries(latest).containsAll(listOf("default.realm", "default.realm-images/${image.name}")))
        // The local zip no longer exists once the upload has finished.
        assertFalse(File(DataManager.backupZipPath).exists())
    }

    @Test
    fun backupActivity_freeUserMeetsProAndNewerBackupsAreRefused() {
        // Free: the Settings row opens the Pro screen.
        signIn(premium = false)
        // A second signIn call replaces the session with a new premium account.
        tapSettingRow(R.drawable.icon_setting_backup, R.string.setting_backup)
        assertStarted<ProActivity>(main)

        // A backup made with schema 36 is refused with a toast and no restore popup.
        signIn()
        // The 64 zero bytes are no zip; the case under test turns on schema_version 36, above the
        // 35 that job53 opens restored data with.
        uploadBackup(ByteArray(64), mapOf("schema_version" to 36, "device" to "Android"))
        val backup = openBackup()
        waitUntil { backup.findViewById<View>(R.id.backupTimeLabel).visibility == View.VISIBLE }
        makePremium()
        backup.findViewById<View>(R.id.restoreButton).performClick()
        // Waits for the screen to settle after the tap before looking for a popup.
        waitUntil { backup.findViewById<View>(R.id.backupTimeLabel).visibility == View.VISIBLE }
        idle()
        // No confirm button means no restore popup was shown, and an idle DataManager means no
        // restore started.
        assertNull(backup.window.decorView.findViewById<View>(R.id.hConfirmButton))
        assertTrue(DataManager.isIdle)
    }

    @Test
    fun job54_automaticBackup() {
        signIn()
        val backup = openBackup()
        // A failed load is accepted too, since only a settled screen is needed before opening
        // automatic backup.
        waitUntil { backup.loadFailed || backup.findViewById<TextView>(R.id.noBackupLabel).text == text(R.string.empty_title_backup) }
        makePremium()
        backup.findViewById<View>(R.id.autoBackupView).performClick()
        val auto = next<AutoBackupActivity>(backup)
        // One tap on each switch; after them the preferences must read automatic backup on and
        // Wi-Fi-only off.
        auto.findViewById<View>(R.id.autoBackupSwitch).performClick()
        auto.findViewById<View>(R.id.wifiSwitch).performClick()
        assertTrue(SharedPreferencesUtils.autoBackup2)
        assertFalse(SharedPreferencesUtils.autoBackupOnlyWifi)
        addItem(901, "Linen shirt")
        // Adding an item records a data change date, the marker the automatic backup is checked
        // against.
        assertTrue(SharedPreferencesUtils.hasRealmDataChangeDate())

        // The app comes back to the foreground with the main screen alive (the screens' profile
        // reloads have put the server's free answer into the session meanwhile).
        makePremium()
        (RuntimeEnvironment.getApplication() as App).onAppForeground()
        // auto_backup is parsed as a Boolean, so the wait ends only once the server holds an
        // automatic backup.
        waitUntil(15000) { latestBackup()?.metaMap?.get("auto_backup") == true }
        waitUntil { DataManager.isIdle }
        assertNotEquals(0L, SharedPreferencesUtils.autoBackupDate)
        // After the automatic backup a backup date is stored and the change marker is cleared.
        assertFalse(SharedPreferencesUtils.hasRealmDataChangeDate())
    }

    @Test
    fun job55_cloudStorageAndPoints() {
        val user = signIn()
        // 4096 bytes make the used storage non-zero, so it differs after clearing.
        uploadBackup(ByteArray(4096), mapOf("schema_version" to 35, "device" to "Android"))
        val backup = openBackup()
        backup.findViewById<View>(R.id.serverBackupView).performClick()
        val cloud = next<ServerBackupActivity>(backup)
        // Reads usage and limit from the server's profile in the same usage/limit form the
        // screen's label shows.
        fun usage() = Net.api.getProfile().blockingFirst().data!!.backupProfile.let {
            "${it.storageSpaceUsageText}/${it.storageSpaceLimitText}"
        }
        val used = usage()
        waitUntil { cloud.findViewById<TextView>(R.id.storageLimitLabel).text.toString() == used }

        // Clearing the storage empties it on the server and on screen.
        cloud.findViewById<View>(R.id.clearButton).performClick()
        confirmPopup(cloud)
        // The server reports no latest backup once the storage is cleared.
        waitUntil { latestBackup() == null }
        val cleared = usage()
        assertNotEquals(used, cleared)
        waitUntil { cloud.findViewById<TextView>(R.id.storageLimitLabel).text.toString() == cleared }

        // The points history: nothing was ever bought, so the list shows its empty view.
        cloud.findViewById<View>(R.id.detailButton).performClick()
        val points = next<CloudPointsDetailActivity>(cloud)
        val list = points.findViewById<RecyclerView>(R.id.recyclerView)
        // An empty list counts one adapter row, the empty view.
        waitUntil { list.adapter!!.itemCount == 1 }

        // With 25 entries on the server, a pull to refresh shows the first page of 20, each time.
        val account = (ClosetApiServer::class.java.getDeclaredField("accounts").apply { isAccessible = true }.get(server) as Map<*, *>)[user.email]!!
        @Suppress("UNCHECKED_CAST")
        val history = account.javaClass.getDeclaredField("pointHistory").apply { isAccessible = true }.get(account) as MutableList<JsonObject>
        // Adds 25 entries with ids h0 to h24 and amounts +0 to +24.
        repeat(25) { history += App.gson.toJsonTree(CPDetailItem("Recharge", "+$it", java.util.Date())).asJsonObject.apply { addProperty("id", "h$it") } }
        val swipe = points.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // Refreshing twice shows the first page replaces the list: 20 each time, not 40 after the
        // second.
        repeat(2) {
            swipe.isRefreshing = true
            // The refreshing flag is set before loading, so the wait below sees it go false only
            // when the load ends.
            points.loadItems(true)
            waitUntil { !swipe.isRefreshing }
            assertEquals(20, list.adapter!!.itemCount)
        }

        // Buy points: the popup lists the products, one is chosen and ordered through Alipay.
        cloud.findViewById<View>(R.id.rechargeButton).performClick()
        waitUntil { cloud.window.decorView.findText("500 points") != null }
        // The label's grandparent is the clickable product cell; performClick returns true only if
        // a listener ran.
        assertTrue((cloud.window.decorView.findText("500 points")!!.parent.parent as View).performClick())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The label's parent is the RoundLinearLayout whose delegate background marks the chosen
        // product.
        val chosen = cloud.window.decorView.findText("500 points")!!.parent as RoundLinearLayout
        assertEquals(getColor(R.color.primaryLight), chosen.delegate.backgroundColor)
        assertNotNull(chosen.findText("45.00"))
        // The popup's button shares the rechargeButton id with the screen, so it is searched from
        // the RechargePopup found among the parents.
        generateSequence(chosen as View) { it.parent as? View }.first { it is RechargePopup }
            .findViewById<View>(R.id.rechargeButton).performClick()
        idle()
        val alipay = cloud.window.decorView.findViewById<TextView>(R.id.alipayButton)
        assertEquals(text(R.string.pay_with_alipay), alipay.text.toString())
        alipay.performClick()
        @Suppress("UNCHECKED_CAST")
        val orders = ClosetApiServer::class.java.getDeclaredField("orders").apply { isAccessible = true }.get(server) as Map<String, JsonObject>
        // The order for points_500 reaching the server proves the chosen product was ordered.
        waitUntil { orders.values.any { it.get("product_code").asString == "points_500" } }
        // Alipay's stand-in answers cancelled: the app says the payment failed and no loading popup stays up.
        waitUntil { ShadowToast.getTextOfLatestToast() == text(R.string.pay_fail_retry) }
        // findView checks the whole decor tree, so any LoadingPopupView still attached would fail
        // this.
        assertNull(cloud.window.decorView.findView { it is LoadingPopupView })
    }

    @Test
    fun xlsxItemExportActivity_freeUserMeetsPro() {
        signIn(premium = false)
        // A free account still reaches the export screen; the Pro screen appears only on the
        // export button.
        tapSettingRow(R.drawable.icon_setting_export, R.string.setting_export)
        val export = next<XlsxItemExportActivity>(main)
        export.findViewById<View>(R.id.exportButton).performClick()
        assertStarted<ProActivity>(export)
    }

    /** Taps restore on the backup screen and confirms the popup, then waits for the restore to end. */
    private fun restore(backup: BackupActivity) {
        // Premium is reapplied before the tap, as in backUp.
        makePremium()
        backup.findViewById<View>(R.id.restoreButton).performClick()
        // The confirm popup appears only after the screen has checked the backup.
        waitUntil { backup.window.decorView.findViewById<View>(R.id.hConfirmButton) != null }
        confirmPopup(backup)
        waitUntil(15000) { DataManager.isIdle }
        // The temporary realm folder is gone once the restore ends.
        assertFalse(File(DBHelper.getRealmTempPath()).exists())
    }

    @Test
    fun job53_restoreFromTheCloud() {
        // Prepares the base class's downloads, as both restoring tests call it before signing in.
        readyDownloads()
        signIn()
        addItem(901, "Linen shirt")
        val backup = openBackup()
        waitUntil { backup.findViewById<TextView>(R.id.noBackupLabel).text == text(R.string.empty_title_backup) }
        backUp(backup)

        // The data changes after the backup, then the backup is restored.
        DBHelper.getCurrentRealm().executeTransaction { it.where(Item2::class.java).findAll().deleteAllFromRealm() }
        addItem(902, "Zebra coat")
        restore(backup)

        // The app restarts on the swapped-in folder. Under the host the old process's realms stay
        // open, so the restarted app's read is made on a copy of it.
        val restarted = File(RuntimeEnvironment.getApplication().cacheDir, "restarted")
        File(DBHelper.getRealmDirectoryPath()).copyRecursively(restarted)
        // Opens the copied folder's default.realm with schemaVersion 35L.
        val realm = Realm.getInstance(RealmConfiguration.Builder().directory(restarted).name("default.realm").schemaVersion(35L).build())
        assertEquals(listOf("Linen shirt"), realm.where(Item2::class.java).findAll().map { it.name })
        realm.close()
        // Only item_901.png remains, so the images folder was replaced along with the realm.
        assertEquals(listOf("item_901.png"), File(restarted, "default.realm-images").list()!!.toList())
    }

    @Test
    fun dataManager_brokenBackupLeavesTheDataAsItWas() {
        // A backup that is no zip: the unzip fails, the temp folder goes, the live data stays.
        readyDownloads()
        signIn()
        addItem(901, "Linen shirt")
        uploadBackup(ByteArray(64), mapOf("schema_version" to 35, "device" to "Android"))
        val backup = openBackup()
        waitUntil { backup.findViewById<View>(R.id.backupTimeLabel).visibility == View.VISIBLE }
        restore(backup)
        // The 64-byte download stays at backupZipPath after the failed unzip.
        assertEquals(64L, File(DataManager.backupZipPath).length())
        // The live realm and picture are unchanged after the failed restore.
        assertEquals(listOf("Linen shirt"), DBHelper.getCurrentRealm().where(Item2::class.java).findAll().map { it.name })
        assertTrue(File(ImageManager.getDefaultImagePath("item_901.png")).isFile)
    }

    @Test
    fun job56_exportItemsToXlsx() {
        signIn()
        addItem(901, "Linen shirt")
        tapSettingRow(R.drawable.icon_setting_export, R.string.setting_export)
        val export = next<XlsxItemExportActivity>(main)
        makePremium()
        export.findViewById<View>(R.id.exportButton).performClick()
        val result = next<XlsxItemExportResultActivity>(export)
        waitUntil(15000) { result.findViewById<TextView>(R.id.statusLabel).text == text(R.string.xlsx_export_ready) }

        // The exported file sits in the cache's xlsx-export folder under the name the screen
        // shows.
        val file = File(result.cacheDir, "xlsx-export/" + result.findViewById<TextView>(R.id.fileNameLabel).text.toString())
        val xml = StringBuilder()
        // An xlsx is a zip; the XML parts under xl/ are joined so the item's text can be searched
        // wherever it is stored.
        ZipInputStream(file.inputStream()).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                if (entry.name.startsWith("xl/") && entry.name.endsWith(".xml")) xml.append(zip.readBytes().decodeToString())
            }
        }
        assertTrue(xml.contains("Linen shirt"))
    }

    @Test
    fun job57_saveItemImagesToTheGallery() {
        // Looks up the subcategory with id 1 first, because addItem stores it on the item.
        val tops = DBHelper.getCurrentRealm().where(Subcategory::class.java).equalTo("id", 1).findFirst()!!
        val image = addItem(901, "Linen shirt", tops)
        // The host has no media provider: the picture's stream is caught where the gallery's first
        // new row would be.
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val gallery = ByteArrayOutputStream()
        // The picture's stream is caught at id 1 under the images collection.
        shadowOf(resolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery)

        // Closet tab -> the tops row -> select mode, the item, "download".
        main = startApp()
        idle()
        val closet = main.supportFragmentManager.fragments.filterIsInstance<ClosetFragment>().single()
        val rows = closet.childFragmentManager.fragments.filterIsInstance<HomeListFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Measuring and laying out the list creates its row views, so the first row can be tapped.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 4000)
        rows.getChildAt(0).performClick()
        val items = next<ItemsActivity>(main)
        idle()
        items.binding.toolbarLayout.backButton.performClick()
        idle()
        val decor = items.window.decorView
        // Measure and layout at 1080 by 2400 give the screen's new views a size, so isShown and
        // the tap below work.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 2400)
        // The first view with id root that has a click listener is the item cell.
        items.contentListFragment.binding.frameLayout.findView { it.id == R.id.root && it.hasOnClickListeners() }!!.performClick()
        idle()
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 2400)
        // Finds the shown Download label, then climbs to the nearest ancestor that has a click
        // listener.
        var tool = decor.findView { it is TextView && it.text.toString() == BottomToolItemType.Download.text() && it.isShown }
        while (tool != null && !tool.hasOnClickListeners()) tool = tool.parent as? View
        tool!!.performClick()

        // Waits until the full picture has been written before comparing bytes.
        waitUntil { gallery.size() == image.length().toInt() }
        assertTrue(image.readBytes().contentEquals(gallery.toByteArray()))
        // Exactly one insert is expected, carrying the file name and the PNG type.
        val values = shadowOf(resolver).insertStatements.single().contentValues
        assertEquals(image.name, values.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        assertEquals("image/png", values.getAsString(MediaStore.Images.Media.MIME_TYPE))
        // The saving ends select mode
        waitUntil { !items.isSelectionMode() }
    }

    /**
     * Same depth-first walk as findText with a predicate: the receiver is tested first, and the
     * first match wins.
     */
    private fun View.findView(match: (View) -> Boolean): View? {
        if (match(this)) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findView(match)?.let { return it }
        return null
    }
}

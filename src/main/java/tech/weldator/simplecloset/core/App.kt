/*
 * Application entry point: onCreate sets the appearance, opens the Realm closet database, and
 * restores the signed-in user from MMKV or legacy preferences. It also starts Firebase with data
 * collection tied to terms consent, and registers lifecycle, app-lock, reminder and event-bus
 * hooks. After the user agrees to the terms, each return to foreground (through ActivityHolder's
 * listener) and the TermsAgreed event reload basic settings, fonts and maps. The foreground path
 * also runs or defers auto-backup and prunes cached files. Shared state lives in the companion:
 * the instance, a configured Gson, the latest basic settings and a background executor.
 */
package tech.weldator.simplecloset.core

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import appstate.ActivityHolder
import appstate.MessageEvent
import com.google.firebase.FirebaseApp
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.huawei.hms.maps.MapsInitializer
import com.lxj.xpopup.XPopup
import com.tencent.mmkv.MMKV
import io.realm.Realm
import java.io.File
import java.util.Date
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import logging.AppContextHolder
import logging.FileLogger
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import tech.weldator.simplecloset.extensions.applySchedulers
import tech.weldator.simplecloset.extensions.subscribeNext
import session.UserSession
import app.closet.support.AppLockCallbacks
import app.closet.support.LocaleUtils
import app.closet.support.ReminderHelper
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.feature.MainActivity
import tech.weldator.simplecloset.models.net.BasicSettings
import tech.weldator.simplecloset.models.net.User
import tech.weldator.simplecloset.models.options.AppearanceMode
import tech.weldator.simplecloset.net.Net
import tech.weldator.simplecloset.utils.CurrencyManager
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.FontManager
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.appContext
import org.greenrobot.eventbus.EventBus

class App : Application(), ActivityHolder.Listener {
    companion object {
        /**
         * Set first thing in onCreate, so reading it before then throws
         * UninitializedPropertyAccessException; only App can assign it.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var instance: App
            private set

        /**
         * Built once on first use under a lock; camelCase fields map to snake_case keys, e.g.
         * hasPremium reads has_premium, and dates must match the six-fraction-digit pattern with a
         * numeric zone.
         */
        val gson by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ")
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create()
        }

        /**
         * Stays null until loadBasicSettings finds a stored copy or the network call returns data.
         */
        var basicSettings: BasicSettings? = null
            private set

        lateinit var executor: ThreadPoolExecutor
            private set
    }

    // MARK: - Foreground Tasks

    override fun onAppForeground() {
        val prefs = SharedPreferencesUtils.instance
        // Everything below runs only after the user has agreed to the terms; before that,
        // foregrounding does nothing here.
        if (prefs.agreeTerms2) {
            loadBasicSettings()
            FontManager.loadFonts()
            prefs.trashCleaned = true

            // Trigger pending auto-backup
            val mainActivity = ActivityHolder.activities.mapNotNull { it.get() }
                .filterIsInstance<MainActivity>().lastOrNull()
            // ActivityHolder holds weak references, so cleared ones are dropped and the last live
            // MainActivity in its list runs the backup; with none alive, the flag defers it.
            if (mainActivity != null) {
                mainActivity.autoBackup()
            } else {
                // Mark pending
                SharedPreferencesUtils.instance.autoBackupPending = true
            }

            // Discarded images are kept for 7 days (604,800,000 ms); listFiles returns null when
            // the folder is missing, so nothing runs then.
            File("${appContext.cacheDir}/trash-images").listFiles()?.forEach {
                deleteIfOlderThan(it, 7)
            }
            // Crop output files in the cache root are removed once they are more than a day old.
            appContext.cacheDir.listFiles()?.forEach {
                if (it.name.startsWith("u_crop_result_image")) {
                    deleteIfOlderThan(it, 1)
                }
            }
            initMaps()
        }
    }

    /**
     * Called from the foreground path and on TermsAgreed, so it can run more than once per
     * process.
     */
    fun initMaps() {
        val options = f7.c_2(this, null, HashMap(), ArrayList())
        MapsInitializer.setApiKey(options.getString("client/api_key", null))
        MapsInitializer.initialize(applicationContext)
    }

    fun applyAppearanceMode() {
        // Runs in onCreate before any activity exists, so the first screen already uses the chosen
        // mode; any other value leaves the current default night mode untouched.
        when (AppearanceMode.fromValue(SharedPreferencesUtils.instance.appearance2)) {
            AppearanceMode.Light -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_NO
            )
            AppearanceMode.Dark -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_YES
            )
            AppearanceMode.FollowSystem -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            )
            else -> {}
        }
    }

    fun loadBasicSettings() {
        val prefs = SharedPreferencesUtils.instance

        // The MMKV copy wins, and the legacy preferences string is used only when MMKV has none;
        // it is cleared either way, so this migration happens once.
        var settingsString = MMKV.defaultMMKV().decodeString("basic_settings")
        if (prefs.basicSettingsString.isNotBlank()) {
            settingsString = settingsString ?: prefs.basicSettingsString
            prefs.basicSettingsString = ""
        }

        if (!settingsString.isNullOrEmpty()) {
            // Only fills an empty field, so a value already set by an earlier network response is
            // not replaced by the stored copy.
            if (basicSettings == null) {
                basicSettings = gson.fromJson(settingsString, BasicSettings::class.java)
            }
        }

        // The server is queried on every call; a result with null data leaves both the field and
        // the stored copy as they are, and otherwise its JSON is handed to MMKV with the
        // basic_settings key and the field is replaced.
        Net.api.getBasicSettings().applySchedulers().subscribeNext { basicSettingsResult ->
            basicSettingsResult.data?.let {
                val basicSettingsString = gson.toJson(it)

                MMKV.defaultMMKV().c("basic_settings", basicSettingsString)
                basicSettings = it
            }
        }
    }

    /**
     * Compares now with the file's last-modified time in milliseconds; for days = 1 the limit is
     * 86,400,000 ms, so a file touched 25 hours ago qualifies and one touched 23 hours ago does
     * not.
     */
    fun deleteIfOlderThan(fileToDelete: File, days: Int) {
        val lastModified = fileToDelete.lastModified()
        val diffInMilliSecond = Date().time - lastModified
        if (diffInMilliSecond > days * 24 * 60 * 60 * 1000) {
            ando.file.core.a_2.a_5.c(fileToDelete)
        }
    }

    // Updates the data collection state in this app.
    fun updateDataCollection() {
        // Terms consent is the single switch: every Firebase app's default collection flag and the
        // crash-reporting flag are set from it.
        val agree = SharedPreferencesUtils.instance.agreeTerms2

        val appToCollect = FirebaseApp.getApps(this)
        for (app in appToCollect) {
            val enabled: Boolean? = agree
            app.setDataCollectionDefaultEnabled(enabled)
        }

        // Needs FirebaseApp.initializeApp to have run, which onCreate does just before calling
        // this; a null component lookup throws NullPointerException.
        val firebaseApp = FirebaseApp.getInstance()
        val crashlytics = firebaseApp.get(v5.d_2::class.java) as v5.d_2?
            ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
        crashlytics.a.b.setCrashlyticsDataCollectionEnabled(agree)
    }

    /**
     * Under this object's lock, a non-null value clears f and becomes g, while null makes g fall
     * back to this.a(this.b); the firebase_crashlytics_collection_enabled key is written for a
     * non-null value and removed for null.
     */
    private fun z5.s_2.setCrashlyticsDataCollectionEnabled(enabled: Boolean?) {
        synchronized(this) {
            if (enabled != null) {
                this.f = false
            }

            this.g = when {
                null !== enabled -> enabled
                else -> this.a(this.b)
            }

            run {
                this.a.edit().run {
                    when {
                        null !== enabled -> putBoolean(
                            "firebase_crashlytics_collection_enabled", enabled
                        )
                        else -> remove("firebase_crashlytics_collection_enabled")
                    }
                }.apply()
            }

            // Under c, d is kept in step with b(): it is completed once and e is set when b() is
            // true, and a fresh TaskCompletionSource replaces it, clearing e, when b() is false
            // after having been true.
            synchronized(this.c) {
                if (this.b()) {
                    if (!this.e) {
                        this.d.trySetResult(null)
                        this.e = true
                    }
                } else if (this.e) {
                    this.d = com.google.android.gms.tasks.TaskCompletionSource()
                    this.e = false
                }
            }
        }
    }

    // MARK: - Lifecycle

    override fun onCreate() {
        super.onCreate()
        // Assigned before any other setup so the steps below can reach App.instance.
        instance = this
        applyAppearanceMode()

        // Setup Realm
        synchronized(Realm::class.java) {
            // Realm must be initialized before DBHelper opens a Realm below.
            Realm.init(this)
        }

        DBHelper.instance.run {
            try {
                val v = getCurrentRealm()
                // A stored closet id other than 1 reopens that closet, while id 1 gets its
                // temporary records cleared; any exception here is only printed, so startup
                // continues.
                if (SharedPreferencesUtils.instance.currentClosetId2 != 1) {
                    switchCloset(SharedPreferencesUtils.instance.currentClosetId2)
                } else {
                    clearTemporaryRecords()
                }

                initializeDatabase()

                cleanupOrphanEvents()
            } catch (e: Exception) {
                println("DB Exception")
            }
        }

        // MMKV must be initialized before it is accessed
        MMKV.initialize(this)

        UserSession.manager.run {
            // The MMKV user string wins, and the legacy preference is used only when MMKV has
            // none; it is cleared, so it migrates once.
            var userString = MMKV.defaultMMKV().decodeString("user")
            // for old user data storage
            if (!SharedPreferencesUtils.instance.currentUser.isBlank()) {
                userString = userString ?: SharedPreferencesUtils.instance.currentUser
                SharedPreferencesUtils.instance.currentUser = ""
            }

            var user: User? = null
            if (userString != null) {
                // Null when the string is not a JSON object; the map is empty only for {}.
                val jsonObject: HashMap<String, Any>? = try {
                    val jobject = JSONObject(userString)
                    HashMap<String, Any>().apply {
                        for (key in jobject.keys()) {
                            this[key] = jobject[key] as Any
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    null
                }
                // Gson parses when the check above failed or found at least one key, so {} leaves
                // the user null and the session untouched.
                if (jsonObject == null || jsonObject.isNotEmpty()) {
                    user = try {
                        gson.fromJson(userString, User::class.java)
                    } catch (e: JsonSyntaxException) {
                        // The retry keeps snake_case naming but uses Gson's default date handling
                        // instead of the custom pattern; if that also fails, the user stays null.
                        try {
                            GsonBuilder().setFieldNamingPolicy(
                                FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES
                            ).create().fromJson(userString, User::class.java)
                        } catch (e: JsonSyntaxException) {
                            null
                        }
                    }
                }
            }

            if (user != null) {
                update(user)
            }
        }

        // Firebase's init provider only runs after onCreate under the test host; initializeApp
        // returns the app the provider made where it ran first.
        FirebaseApp.initializeApp(this)
        // Must follow initializeApp, because it calls FirebaseApp.getInstance.
        updateDataCollection()

        // Before consent, currencies load later, on TermsAgreed.
        if (SharedPreferencesUtils.instance.agreeTerms2) {
            CurrencyManager.loadCurrenciesIfEmpty()
        }

        // Setup context
        AppContextHolder.context = applicationContext

        // FileLogger
        "FileLogger".isBlank()
        FileLogger.tag = "FileLogger"
        FileLogger.enabled = false

        // Detect active/inactive state
        registerActivityLifecycleCallbacks(ActivityHolder)
        // The counter starts at zero, and adding App as a listener is how onAppForeground and
        // onIdle get called.
        ActivityHolder.activeCount = AtomicInteger(0)
        ActivityHolder.listeners.add(this)

        // App Lock
        val lockCallbacks = AppLockCallbacks.INSTANCE
        // The registered flag keeps the callbacks from being registered twice in one process.
        if (!AppLockCallbacks.registered) {
            AppLockCallbacks.registered = true
            registerActivityLifecycleCallbacks(lockCallbacks)
        }

        // Setup Reminder
        ReminderHelper.refreshReminder(this)

        // Event Bus
        EventBus.getDefault().register(this)

        // XPopup
        XPopup.a = tech.weldator.simplecloset.utils.getColor(R.color.primary)

        // Two core threads and up to eight, with a 30-second idle timeout; because the queue is
        // unbounded, extra tasks wait in it instead of starting threads beyond the two core ones.
        executor = ThreadPoolExecutor(2, 8, 30L, TimeUnit.SECONDS, LinkedBlockingQueue())
    }

    /**
     * Receives events only because onCreate registered App with the default EventBus, and runs on
     * the main thread.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            // Consent was just given, so this repeats the terms-gated work from onCreate and
            // onAppForeground without waiting for the next launch or foreground.
            MessageType.TermsAgreed -> {
                updateDataCollection()
                ReminderHelper.refreshReminder(this)
                // Load basic settings
                loadBasicSettings()
                // Load fonts
                FontManager.loadFonts()
                // Load currencies
                CurrencyManager.loadCurrenciesIfEmpty()
                // Init map
                initMaps()
            }
            // App Lock: remove lock when it is off, the user has no premium or there is no credential
            MessageType.SessionChanged -> {
                val callbacks = AppLockCallbacks.INSTANCE
                val prefs = SharedPreferencesUtils.instance
                // The lock stays only when all four hold: lock enabled, a session exists,
                // hasPremium is not false (null counts as premium) and a passcode exists; e.g. a
                // signed-out user fails the second check, so lock state, passcode screen and
                // covers are cleared.
                if (!(prefs.appLockEnabled2 && UserSession.current != null && UserSession.current?.user?.hasPremium != false && prefs.hasAppLockPasscodeCredential)) {
                    AppLockCallbacks.locked = false
                    AppLockCallbacks.passcodeShowing = false
                    AppLockCallbacks.passcodeActivity.get()?.finish()
                    AppLockCallbacks.passcodeActivity.clear()
                    callbacks.removeAllCovers()
                }
            }
            else -> {}
        }
    }

    /**
     * Nothing happens when the app goes idle.
     */
    override fun onIdle() {}

    /**
     * The base context is localized before super, so the application's resources use the locale
     * LocaleUtils picks.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleUtils.createLocalizedContext(base))
    }
}

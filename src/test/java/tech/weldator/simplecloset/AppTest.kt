package tech.weldator.simplecloset

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.core.content.FileProvider
import android.view.View
import android.view.WindowManagerGlobal
import apiserver.ClosetApiServer
import app.closet.support.AppLockCallbacks
import app.model2.Settings2
import appstate.ActivityHolder
import com.google.firebase.FirebaseApp
import com.karumi.dexter.Dexter
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.Assert.fail
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowStatFs
import session.UserSession
import tech.weldator.simplecloset.feature.MainActivity
import tech.weldator.simplecloset.feature.SplashActivity
import tech.weldator.simplecloset.utils.CurrencyManager
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import java.time.Duration

/**
 * Base of the app's tests. A device starts the app in a new process each time; under the test host
 * the process-wide state (cached realms, the activity registry, the event bus, the session, the app
 * lock, Firebase's apps, the currency load, Dexter's permission request) is reset after each
 * test instead. The web API replacement serves on this machine for the whole test run.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        @JvmStatic
        val server: ClosetApiServer = ClosetApiServer.start().also {
            System.setProperty("simplecloset.api.baseUrl", it.baseUrl())
        }
    }

    init {
        server
    }

    @Before
    fun startProviders() {
        // A phone makes the manifest's providers as the process starts, the test host on first use:
        // UtilCodeX's hands the app to Utils, which the web calls' headers read off the main thread.
        RuntimeEnvironment.getApplication().contentResolver
            .acquireContentProviderClient("tech.weldator.simplecloset.utilcode.fileprovider")!!.close()
    }

    @After
    fun resetProcessState() {
        // Robolectric drops the window manager but leaves its windows attached: a picture that a worker
        // thread hands to the main thread after the test would lay one out while the next test is set
        // up, before it has an application. The test's windows are removed, as a process's end would.
        WindowManagerGlobal.getInstance().run { viewRootNames.forEach { removeView(getRootView(it), true) } }
        DBHelper.realmCache.values.forEach { it.close() }
        DBHelper.realmCache.clear()
        ActivityHolder.listeners.clear()
        ActivityHolder.activities.clear()
        ActivityHolder.currentActivity = null
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // Dexter keeps a permission request that an earlier test left open, and refuses later ones.
        Dexter::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        UserSession.current = null
        FirebaseApp.clearInstancesForTest()
        AppLockCallbacks.registered = false
        AppLockCallbacks.locked = false
        AppLockCallbacks.passcodeShowing = false
        AppLockCallbacks.lockPending = false
        AppLockCallbacks.startedCount = 0
        AppLockCallbacks.savedBackgroundAt = null
        AppLockCallbacks.coverViews.clear()
        AppLockCallbacks.passcodeActivity.clear()
        // A currency load an earlier test left in flight never finishes.
        CurrencyManager.loadStarted = false
        // FileProvider keeps each authority's roots, which name the earlier test's data folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * okdownload's needs: a phone makes its provider (which hands the library the app) as the
     * process starts, the test host on first use; the host's disk reports no free space unless
     * told, and okdownload checks it before writing.
     */
    fun readyDownloads() {
        RuntimeEnvironment.getApplication().contentResolver
            .acquireContentProviderClient("tech.weldator.simplecloset.com.liulishuo.okdownload")!!.close()
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().filesDir, 10000, 10000, 10000)
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().cacheDir, 10000, 10000, 10000)
    }

    inline fun <reified A : Activity> start(intent: Intent? = null): A =
        Robolectric.buildActivity(A::class.java, intent).setup().get()

    /** The main screen of the last startApp, for tests that pause, stop or resume it. */
    var mainController: ActivityController<MainActivity>? = null

    /**
     * The app from its start, as a user starts it: splash, the main screen, the terms agreed in their
     * popup, and the web data the start then loads (basic settings, fonts, currencies).
     */
    fun startApp(): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        mainController = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash.get()).nextStartedActivity).setup()
        val main = mainController!!.get()
        // The splash screen finished itself; it stops once the main screen shows.
        if (splash.get().isFinishing) splash.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        // A second start in one test finds the terms agreed already.
        main.termsPopup?.findViewById<View>(R.id.agreeButton)?.performClick()
        waitUntil(10000) {
            MMKV.defaultMMKV().decodeString("basic_settings") != null && SharedPreferencesUtils.fontsJson.isNotEmpty() &&
                DBHelper.getDefaultRealm().where(Settings2::class.java).count() > 0
        }
        return main
    }

    /** Runs the main looper until the condition holds (background work such as web calls included). */
    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("condition not met in $timeoutMs ms")
    }
}

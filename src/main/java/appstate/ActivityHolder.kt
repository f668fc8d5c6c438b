package appstate

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

/**
 * Keeps the live activities and the one in front, and tells its listeners when the app comes to
 * the front (the first activity started) or goes idle (the last one stopped).
 */
object ActivityHolder : Application.ActivityLifecycleCallbacks {
    interface Listener {
        fun onAppForeground()
        fun onIdle()
    }

    /** The activity last resumed; null once it is destroyed. */
    @JvmField
    var currentActivity: Activity? = null

    val activities = mutableListOf<WeakReference<Activity>>()
    val listeners = mutableListOf<Listener>()

    /** Started and not yet stopped activities. */
    var activeCount = AtomicInteger(0)

    val instance get() = this
    val activity get() = currentActivity
    val topActivity get() = currentActivity
    val current get() = currentActivity
    val context: Context? get() = currentActivity

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(WeakReference(activity))
        currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        if (activeCount.getAndIncrement() == 0) {
            listeners.toList().forEach { it.onAppForeground() }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (activeCount.decrementAndGet() == 0) {
            listeners.toList().forEach { it.onIdle() }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
        if (currentActivity === activity) {
            currentActivity = activities.lastOrNull()?.get()
        }
    }
}

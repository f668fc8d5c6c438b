/*
 * Checks that the splash screen opens the main screen, whose pager holds five pages. The main
 * looper runs two seconds of splash time, then the screen the splash started is built from its
 * recorded intent, as the system would.
 */
package tech.weldator.simplecloset.feature

import android.os.Looper
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import tech.weldator.simplecloset.AppTest
import tech.weldator.simplecloset.R
import java.time.Duration

class StartTest : AppTest() {
    @Test
    fun splashOpensTheMainScreenWithFiveTabs() {
        val splash = start<SplashActivity>()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Runs what the main screen posted during setup before its pager is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, main.findViewById<ViewPager>(R.id.fragmentsViewPager).adapter!!.count)
    }
}

/*
 * Supplies the view-tree steps the job tests share: opening a main-screen tab, following a started
 * intent into a set-up activity, collecting views of a type, and tapping by visible text. find()
 * walks the whole hierarchy. tapText() builds on it, scrolling shown lists until the text appears.
 * Each step idles the main looper so that posted work settles before the next read.
 */
package tech.weldator.simplecloset.jobs

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import tech.weldator.simplecloset.AppTest
import tech.weldator.simplecloset.feature.MainActivity
import java.time.Duration

/** The screen steps the job tests share. */
abstract class ScreenTest : AppTest() {

    /**
     * Runs only tasks that are already due, without moving the looper clock; subclasses may
     * override this.
     */
    protected open fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The app from its start (startApp), then the main screen's given tab, tapped. */
    protected fun openMain(tab: Int): MainActivity {
        val main = startApp()
        main.tabs[tab].performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return main
    }

    /**
     * Only activities started by from are seen. The intent's component must name type, or the
     * assertion fails.
     */
    protected fun <A : Activity> next(from: Activity, type: Class<A>): A {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        val a = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return a
    }

    /**
     * Walks depth-first, parent before children, so results follow tree order and last() is the
     * latest child found.
     */
    protected fun <V : View> find(root: View, type: Class<V>): List<V> {
        val out = ArrayList<V>()
        if (type.isInstance(root)) out.add(type.cast(root)!!)
        if (root is ViewGroup) for (i in 0 until root.childCount) out.addAll(find(root.getChildAt(i), type))
        return out
    }

    protected fun texts(root: View) = find(root, TextView::class.java).map { it.text.toString() }

    private fun View.findText(text: String): View? =
        find(this, TextView::class.java).firstOrNull { it.text.toString() == text && it.isShown }

    /** Taps the shown view with this text (scrolling the shown lists to it), or its nearest ancestor that takes clicks. */
    protected fun Activity.tapText(text: String) {
        idle()
        var found = window.decorView.findText(text)
        // Scrolls one position at a time through each shown list. Once the text is found, every
        // remaining loop stops at its first check.
        for (list in find(window.decorView, RecyclerView::class.java).filter { it.isShown }) {
            for (position in 0 until (list.adapter?.itemCount ?: 0)) {
                if (found != null) break
                list.scrollToPosition(position)
                idle()
                found = window.decorView.findText(text)
            }
        }
        var view: View = found ?: throw AssertionError("no view shows \"$text\"")
        // Climbs to the nearest ancestor with a click listener; if none has one, the topmost view
        // is clicked.
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}

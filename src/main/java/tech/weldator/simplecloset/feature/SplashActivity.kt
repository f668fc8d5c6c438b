/*
 * Splash screen that sets up system bar styling and then runs a delayed action. onCreate shows the
 * splash layout and applies the bar settings, using the inverse of dark mode as a flag. It then
 * hides the window's navigation bar background view and adds flags to systemUiVisibility. Finally
 * it schedules an ActivityRunnable one second later.
 */
package tech.weldator.simplecloset.feature

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import app.callbacks.ActivityRunnable
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.utils.isDarkMode
import com.blankj.utilcode.util.Utils

class SplashActivity : BaseActivity() {

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_splash)

        val sb: q3.h_2 = od.b_2(this)
        sb.g(true)
        (sb.a as ld.b_2).b.apply {
            a = -16777217
            c = -1
            b = R.color.appFront
        }
        sb.i(!isDarkMode())
        sb.d()

        // Hide the navigation bar background view
        val decorView = window.decorView as ViewGroup
        // The decor's direct children are checked by resource entry name, since there is no public
        // reference to the navigation bar background view.
        for (i in 0 until decorView.childCount) {
            val child: View = decorView.getChildAt(i)
            val id: Int = child.id
            if (id != View.NO_ID) {
                // Ids with no resource name throw, so they map to an empty name that never
                // matches.
                val resourceEntryName = try {
                    Utils.getApp().resources.getResourceEntryName(id)
                } catch (e: Exception) {
                    ""
                }
                if ("navigationBarBackground" == resourceEntryName) {
                    // It is made INVISIBLE rather than removed, so the decor layout keeps its
                    // structure.
                    child.visibility = View.INVISIBLE
                }
            }
        }
        decorView.systemUiVisibility = decorView.systemUiVisibility or 0x00001202
        // Handler() binds to the calling thread's Looper, so the runnable runs on the main thread
        // after 1000 ms.
        Handler().postDelayed(ActivityRunnable(this, 3), 1000)
    }

    companion object {
        const val defaultFlag: Int = 0
    }
}

/*
 * A base activity that locks every screen to portrait, wraps the base context with LocaleUtils,
 * wires a toolbar's up button and styles the system bars. The contentView property links the two
 * halves: setContentView(View) records the view on API 35 and above, and applySystemBarStyle later
 * requests fresh insets for it. Call setContentView(View) before applySystemBarStyle, or that
 * final inset request has no view to reach.
 */
package tech.weldator.simplecloset.core.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.zackratos.ultimatebarx.ultimatebarx.core.CoreKt
import androidx.core.view.ViewCompat
import ld.b_2
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.feature.ContentPickerActivity
import tech.weldator.simplecloset.utils.isDarkMode
import tech.weldator.simplecloset.utils.runSoon
import w8.j_2
import app.closet.support.LocaleUtils
import com.blankj.utilcode.util.BarUtils
import androidx.core.content.ContextCompat

abstract class BaseActivity : AppCompatActivity() {
    /**
     * The setter gets a different JVM name because a setter named setContentView(View?) would
     * clash with the Activity method overridden below.
     */
    @set:JvmName("assignContentView")
    var contentView: View? = null

    /**
     * The navigation icon calls finish(), so a tap closes the activity directly rather than going
     * through back-press handling.
     */
    fun setupToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
    }

    fun applySystemBarStyle() {
        // The content picker gets the appFront colour and every other screen gets appBg. The same
        // resource id feeds the config below and the deferred status bar write.
        val bgColor = if (isContentPickerScreen()) {
            R.color.appFront
        } else {
            R.color.appBg
        }
        val config = b_2()
        config.b.a()
        config.d.a()
        config.a = true
        config.c = false
        config.a = true
        config.b.a = -16777217
        config.b.c = -1
        config.b.b = bgColor
        // This leaves config.c true in light mode and false in dark mode, and that value is what
        // nd.a_2.d and CoreKt.q receive on the next lines.
        config.c = !isDarkMode()
        CoreKt.j(this)
        nd.a_2.d(this, config.c)
        CoreKt.q(this, config)
        // This block writes the status bar colour from bgColor and turns on light status bar mode
        // outside dark mode, using the window directly instead of the config object.
        runSoon {
            window.statusBarColor = ContextCompat.getColor(this, bgColor)
            BarUtils.setStatusBarLightMode(window, !isDarkMode())
        }
        val immersionBar = od.a_2(this, j_2.X0(this).g)
        // This passes true only below API 35, for example on API 34, and false from API 35 on.
        immersionBar.g(Build.VERSION.SDK_INT < 35)
        immersionBar.i(!isDarkMode())
        immersionBar.d()
        // Nothing happens here when contentView is null, which is the case if setContentView(View)
        // was never called with a view on API 35 or above.
        contentView?.let { ViewCompat.requestApplyInsets(it) }
    }

    /**
     * Subclasses may override this to give another screen the appFront background.
     */
    open fun isContentPickerScreen(): Boolean {
        return this is ContentPickerActivity
    }

    /**
     * This overload is final and only fixes orientation. Unlike the View overload, it neither
     * records contentView nor installs an insets listener.
     */
    final override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The insets listener is only set up from API 35 on, and only when a real view is given.
        if (Build.VERSION.SDK_INT >= 35 && view != null) {
            contentView = view
            // The paddings are read once, here, before any insets arrive, and are handed to gk.a_2
            // together with the view.
            val padding = gk.a_2(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                view.paddingBottom
            )
            ViewCompat.setOnApplyWindowInsetsListener(view, padding)
        }
    }

    /**
     * Marking this final means no subclass can skip the localized context.
     */
    public final override fun attachBaseContext(newBase: Context) {
        // super receives the localized context, not newBase itself.
        super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase))
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}

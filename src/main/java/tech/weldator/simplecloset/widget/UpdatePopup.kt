package tech.weldator.simplecloset.widget

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.o_2
import com.lxj.xpopup.util.n_2
import com.tencent.mmkv.MMKV
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.models.net.Version
import tech.weldator.simplecloset.utils.getFormattedString

/**
 * Bottom popup for one Version. When the installed build already has the offered version code, it
 * shows only the title and changelog, with no buttons.
 */
class UpdatePopup(context: Context) : CustomBottomPopupView(context) {

    lateinit var version: Version
    var showSkip: Boolean = false
    var confirmCallback: (() -> Unit)? = null

    companion object {
        fun show(
            context: Context,
            version: Version,
            showSkip: Boolean,
            callback: (() -> Unit)?
        ): UpdatePopup {
            return UpdatePopup(context).apply {
                this.version = version
                this.showSkip = showSkip
                confirmCallback = callback
                CustomBottomPopupView.createBuilder(context).apply {
                    dismissOnTouchOutside(false)
                    // Touching outside never closes it. Back press closes it only when the update
                    // is not forced.
                    dismissOnBackPressed(!version.isForceUpdate)
                }.asCustom(this).show()
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.update_popup
    }

    override fun onCreate() {
        super.onCreate()
        // currentVersion holds the offered version's code, and latestVersion holds the installed
        // app's code.
        val currentVersion = version.versionCode.toInt()
        // Version code of the installed app, -1 when it can't be read
        val packageName = Utils.getApp().packageName
        val latestVersion = if (!o_2.b(packageName)) {
            try {
                val packageInfo = Utils.getApp().packageManager.getPackageInfo(packageName, 0)
                packageInfo?.versionCode ?: -1
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                -1
            }
        } else {
            -1
        }
        // Equal codes mean this build is the offered one, so the popup is informational and all
        // buttons are hidden.
        if (currentVersion == latestVersion) {
            findViewById<View>(R.id.buttonsView).hide()
            findViewById<TextView>(R.id.titleLabel).text = version.displayVersion
            findViewById<TextView>(R.id.contentLabel).text = version.changelog
        } else {
            findViewById<TextView>(R.id.titleLabel).text =
                getFormattedString(R.string.update_version_title, version.displayVersion)
            findViewById<TextView>(R.id.contentLabel).text = version.changelog
            val cancelButton = findViewById<TextView>(R.id.cancelButton)
            // A forced update hides cancel here and skip below, so confirm is the only way out.
            if (version.isForceUpdate) {
                cancelButton.hide()
            } else {
                cancelButton.setOnClickAction {
                    dismiss()
                }
            }
            findViewById<View>(R.id.confirmButton).setOnClickAction {
                // The popup is dismissed before the callback runs.
                dismiss()
                confirmCallback?.invoke()
            }

            val skipButton = findViewById<TextView>(R.id.skipButton)
            // Skip is offered only when the caller asked for it and the update is not forced.
            if (showSkip && !version.isForceUpdate) {
                skipButton.setOnClickAction {
                    dismiss()
                    // Store the skipped version code
                    MMKV.defaultMMKV().c("skipVersion", version.versionCode)
                }
            } else {
                skipButton.hide()
            }
        }
    }

    override fun getMaxHeight(): Int {
        return (n_2.s(context) * 0.8f).toInt()
    }
}

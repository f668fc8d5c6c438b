/*
 * Checks the server for the newest Android version and, when it is newer, shows an update popup
 * whose confirm action opens a progress dialog and starts downloading the APK. checkUpdate fetches
 * the version through Net.api, with threading from applySchedulers, and then either shows
 * UpdatePopup or, for an explicit check, compares the installed versionCode with the server's.
 * showDownloadDialog empties the download directory and starts a DownloadRequest whose
 * UpdateDownloadListener gets an install lambda that opens the system package installer. The popup
 * and downloadDialog fields are shared across calls, and while downloadDialog is set, checkUpdate
 * returns at once.
 */
package tech.weldator.simplecloset.utils

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import app.util.ToastUtil
import appstate.ActivityHolder
import androidx.core.content.FileProvider
import appinfo.ChangeSetChecker
import com.afollestad.materialdialogs.MaterialDialog
import kb.c_2 as DownloadRequest
import java.io.File
import kotlin.jvm.internal.Ref
import tech.weldator.simplecloset.extensions.applySchedulers
import tech.weldator.simplecloset.extensions.subscribeNext
import app.closet.support.UpdateDownloadListener
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.models.net.Version
import tech.weldator.simplecloset.net.Net
import tech.weldator.simplecloset.widget.UpdatePopup

object UpdateHelper {
    /**
     * The popup last shown, kept so that j() can be called on it before a newer popup replaces it.
     */
    private var popup: UpdatePopup? = null

    private var dismissAction: (() -> Unit)? = null

    /**
     * A singleton holding a dialog tied to an activity, hence the lint suppression; while it is
     * non-null, checkUpdate makes no network call.
     */
    @SuppressLint("StaticFieldLeak")
    var downloadDialog: MaterialDialog? = null

    /**
     * ignoreSkip is passed to isUpdateAvailable, and its negation becomes the popup's third
     * argument; only when it is true does the user get feedback if no newer version exists.
     */
    fun checkUpdate(activity: BaseActivity, ignoreSkip: Boolean) {
        // Returning here keeps a second check from starting another download while one dialog
        // already exists.
        if (downloadDialog != null) {
            return
        }
        Net.api.getLatestAndroidVersion()
            .applySchedulers()
            .subscribeNext { netResult ->
                netResult.data?.let { version ->
                    if (version.isUpdateAvailable(ignoreSkip)) { // 有新版本，请更新
                        popup?.j()
                        popup = UpdatePopup.show(activity, version, !ignoreSkip) { // onConfirm
                            showDownloadDialog(activity, version)
                        }
                    } else {
                        if (ignoreSkip) { // 已是最新版本，无需更新
                            // Worked example with server versionCode "120": installed 120 shows
                            // the popup again so the same build can be reinstalled, installed 121
                            // shows the already-latest tip, and installed 119 with no update
                            // reported shows nothing.
                            if (ChangeSetChecker.getVersionCode() == Integer.parseInt(version.versionCode)) { // 当前已安装的就是云端最新版本
                                popup = UpdatePopup.show(activity, version, false) {
                                    showDownloadDialog(activity, version)
                                }
                            } else if (ChangeSetChecker.getVersionCode() > Integer.parseInt(version.versionCode)) { // 当前安装的是暂未上传到云端的测试版本
                                getFormattedString(R.string.already_latest_version).showTip()
                            }
                        }
                    }
                }
            }
    }

    /**
     * The progress dialog replaces any earlier one, has a maximum of 100 and cannot be cancelled,
     * so it stays until code dismisses it.
     */
    private fun showDownloadDialog(activity: BaseActivity, version: Version) {
        dismissAction = null
        downloadDialog?.dismiss()
        downloadDialog = MaterialDialog.Builder(activity)
            .backgroundColor(getColor(R.color.white))
            .titleColor(getColor(R.color.text1))
            .contentColor(getColor(R.color.text2))
            .cancelable(false)
            .progress(false, 100)
            .title(getFormattedString(R.string.update_version))
            .content(getFormattedString(R.string.ready_to_download))
            .show()

        // Opens the system installer for the downloaded APK
        val installApk: (String) -> Unit = { filepath ->
            if (!TextUtils.isEmpty(filepath)) {
                File(filepath).let { file ->
                    if (file.exists()) {
                        Intent(Intent.ACTION_VIEW).apply {
                            // The flag is added because the installer is started from a lambda
                            // that the download listener invokes.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                FileProvider.getUriForFile(
                                    activity,
                                    "tech.weldator.simplecloset.fileprovider", file
                                ).also {
                                    // Without the read grant, the installer could not open the
                                    // content URI.
                                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                }
                            } else {
                                Uri.fromFile(file)
                            }
                            setDataAndType(uri, "application/vnd.android.package-archive")
                        }.let {
                            activity.startActivity(it)
                        }
                    }
                }
            }
        }

        val version1 = ChangeSetChecker()
        val outputDir = version1.getDownloadDir()
        // For version "2.1.0" and versionCode "210", this gives simplecloset_2.1.0_210.apk; the
        // filepath built from it is what installApk later receives, so both must use the same
        // name.
        val filename = "simplecloset_${version.version}_${version.versionCode}.apk"
        val filepath = "$outputDir${File.separator}$filename"
        // Emptying the directory first means that only the new APK is found at outputDir
        // afterwards.
        deleteRecursively(outputDir, false)
        // A mutable long shared with the listener across its callbacks.
        val progressRef = Ref.LongRef()

        // The download goes into outputDir under filename, and the listener is attached through
        // h() with the install lambda and the expected path.
        DownloadRequest(
            version.downloadUrl, Uri.fromFile(File(outputDir)),
            16, filename, false, 1
        ).h(UpdateDownloadListener(installApk, filepath, progressRef))
    }
}

/** Shows the text as a short toast in the middle of the screen over the current activity. */
private fun String.showTip() {
    ActivityHolder.topActivity?.let { ToastUtil.show(this, Gravity.CENTER, 0, it) }
}

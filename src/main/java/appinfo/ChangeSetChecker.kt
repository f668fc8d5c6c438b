package appinfo

import io.realm.o_2
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob
import tech.weldator.simplecloset.utils.appContext
import java.util.Locale

/**
 * The app's version and cache folders, the checks that let list listeners skip a Realm change
 * set, a job for a screen's coroutine scope, and amount texts.
 */
class ChangeSetChecker {
    fun cacheDirPath(): String = appContext.cacheDir.absolutePath

    fun getTempDirPath(): String = cacheDirPath()

    /** Where a new version's APK is downloaded. */
    fun getDownloadDir(): String = "${cacheDirPath()}/download"

    companion object {
        @JvmStatic
        fun getVersionCode(): Int {
            val info = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
            @Suppress("DEPRECATION")
            return info.versionCode
        }

        @JvmStatic
        fun getVersionName(): String {
            return appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName ?: ""
        }

        /** Nothing deleted, inserted or changed, as in the first call after a listener is added. */
        @JvmStatic
        fun isEmptyChangeSet(changeSet: o_2): Boolean = (changeSet as io.realm.internal.o_2).isEmpty()

        @JvmStatic
        fun isEmptyChange(changeSet: o_2): Boolean = isEmptyChangeSet(changeSet)

        @JvmStatic
        fun shouldSkip(changeSet: o_2): Boolean = isEmptyChangeSet(changeSet)

        /**
         * One run of rows inserted and nothing deleted: the screen in front added the row and
         * shows it already.
         */
        @JvmStatic
        fun isIgnorable(changeSet: o_2): Boolean {
            val set = changeSet as io.realm.internal.o_2
            return set.getDeletions().isEmpty() && set.a().size == 1
        }

        /** A job whose children fail on their own, for a screen's coroutine scope. */
        @JvmStatic
        fun newJob(): CompletableJob = SupervisorJob()

        /** The prefix, then the amount with at most two decimals, e.g. "¥12.5". */
        @JvmStatic
        fun formatWithSymbol(amount: Float, symbol: String): String {
            val text = String.format(Locale.US, "%.2f", amount).trimEnd('0').trimEnd('.')
            return symbol + text
        }

        @JvmStatic
        fun formatAmount(amount: Float, prefix: String): String = formatWithSymbol(amount, prefix)
    }
}

/*
 * Holds a release record and decides whether it is newer than the installed app. isUpdateAvailable
 * parses versionCode as an integer and gets the installed version code from the package manager.
 * When the check is not forced, it also compares a skipped code read through MMKV. displayVersion
 * joins the version name and code.
 */
package tech.weldator.simplecloset.models.net

import android.content.pm.PackageManager
import com.blankj.utilcode.util.o_2
import com.tencent.mmkv.MMKV
import com.blankj.utilcode.util.Utils

class Version {
    lateinit var version: String
        private set
    lateinit var changelog: String
        private set
    private lateinit var platform: String
    lateinit var versionCode: String
        private set
    /**
     * Defaults to false; isForceUpdate is a read-only alias for it.
     */
    var forceUpdate = false
        private set
    val isForceUpdate get() = forceUpdate
    lateinit var downloadUrl: String
        private set

    override fun toString(): String {
        return "Version(version=$version, changelog=$changelog, platform=$platform, versionCode=$versionCode, forceUpdate=$forceUpdate, downloadUrl=$downloadUrl)"
    }

    /**
     * For version "2.1" and code "21", this yields "V2.1(21)".
     */
    val displayVersion: String
        get() = "V$version($versionCode)"

    fun isUpdateAvailable(isForce: Boolean): Boolean {
        // Throws NumberFormatException when versionCode is not an integer, for example "2.1".
        val serverVersion = versionCode.toInt()
        // Stays -1 when o_2.b(packageName) is true or the lookup throws, so any server code of 0
        // or more then counts as newer.
        var clientVersion = -1
        val packageName = Utils.getApp().packageName
        if (!o_2.b(packageName)) {
            try {
                val item =
                    Utils.getApp().packageManager.getPackageInfo(packageName, 0)
                if (item != null) {
                    clientVersion = item.versionCode
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        if (serverVersion > clientVersion) {
            // A version the user chose to skip is only ignored when the check is not forced
            if (!isForce) {
                val skipVersionCode = MMKV.b().a("skipVersion")
                // The codes are compared as strings, so a stored "012" does not match "12". With
                // installed 10, server "12" and skip "12", the result is false when not forced and
                // true when forced.
                if (skipVersionCode != null && versionCode == skipVersionCode) {
                    return false
                }
            }
            return true
        }
        // An equal or lower server code, such as server 10 against installed 10, reports no
        // update.
        return false
    }

    override fun hashCode(): Int {
        var result = version.hashCode()
        result = result * 31 + changelog.hashCode()
        result = result * 31 + platform.hashCode()
        result = result * 31 + versionCode.hashCode()
        result = result * 31 + (if (forceUpdate) 1 else 0)
        result = result * 31 + downloadUrl.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Version) {
            return false
        }
        if (version != other.version) {
            return false
        }
        if (changelog != other.changelog) {
            return false
        }
        if (platform != other.platform) {
            return false
        }
        if (versionCode != other.versionCode) {
            return false
        }
        if (forceUpdate != other.forceUpdate) {
            return false
        }
        if (downloadUrl != other.downloadUrl) {
            return false
        }
        return true
    }
}

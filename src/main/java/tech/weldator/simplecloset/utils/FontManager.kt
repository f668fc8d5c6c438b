/*
 * Holds the server font list and each font's download state in memory, stores font files under a
 * fonts folder in filesDir, and announces changes on EventBus. loadFonts fetches the list, caches
 * it as JSON in preferences and recomputes statuses afterwards. refreshFontStatus marks each font
 * from the file on disk and the shared downloadingFileNames list. It starts a download for a
 * missing font that is still used by text in any closet. downloadFont adds the name to that list,
 * refreshes, and removes the name once its IO coroutine ends.
 */
package tech.weldator.simplecloset.utils

import appstate.MessageEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.model2.CollageElement as TextItem
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import tech.weldator.simplecloset.extensions.applySchedulers
import tech.weldator.simplecloset.extensions.subscribeResult
import tech.weldator.simplecloset.core.App
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.models.net.Font
import tech.weldator.simplecloset.models.net.FontStatus
import tech.weldator.simplecloset.net.Net
import tech.weldator.simplecloset.net.NetResult
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import com.blankj.utilcode.util.FileUtils

public object FontManager {
    /**
     * Names currently being fetched; callers and IO coroutines synchronize on the list itself.
     */
    public val downloadingFileNames: ArrayList<String> = ArrayList<String>()
    /**
     * Replaced only by a successful loadFonts; refreshFontStatus changes each font's status in
     * place.
     */
    public var fonts: List<Font> = emptyList()

    public fun loadFonts() {
        Net.api.getFonts()
            .applySchedulers()
            .doOnError { it.printStackTrace() }
            .doFinally {
                // doFinally runs after success or error, so statuses are recomputed even when the
                // fetch fails, against the previous list.
                refreshFontStatus()
            }
            .subscribeResult { result: NetResult<List<Font>> ->
                result.data?.let { list ->
                    fonts = list
                    SharedPreferencesUtils.fontsJson = App.gson.toJson(fonts)
                }
            }
    }

    /**
     * The path is rebuilt on each call; only downloadFont creates the directory.
     */
    public fun getFontDirPath(): String = appContext.filesDir.absolutePath + File.separator + "fonts"

    public fun downloadFont(font: Font) {
        val file = File(getFontDirPath())
        if (!file.exists()) {
            file.mkdirs()
        }
        // A malformed font.url throws here, before the name is added to the list.
        val request = Request.Builder().url(URL(font.url)).build()
        val fontFile = File(file, font.fileName)
        // A fileName such as "../x.ttf" canonicalises outside the fonts folder, so nothing is
        // downloaded.
        if (!isInsideDir(file, fontFile)) {
            return
        }
        // The name is recorded before the refresh so this font shows as Downloading.
        synchronized(downloadingFileNames) { downloadingFileNames.add(font.fileName) }
        refreshFontStatus()
        GlobalScope.launch(Dispatchers.IO) {
            try {
                OkHttpClient().newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    // A failed response or a missing body writes no file, but the name is still
                    // removed, so the next refresh may start the download again if the font is in
                    // use.
                    response.body?.byteStream()?.use { input ->
                        FileOutputStream(fontFile).use { output ->
                            input.copyTo(output)
                        }
                    }
                }
                }
                synchronized(downloadingFileNames) { downloadingFileNames.remove(font.fileName) }
                refreshFontStatus()
            } catch (exc: Exception) {
                exc.printStackTrace()
                synchronized(downloadingFileNames) { downloadingFileNames.remove(font.fileName) }
                refreshFontStatus()
            }
        }
    }

    private fun isInsideDir(dir: File, target: File): Boolean = try {
        // The separator is appended so that a sibling folder like "fonts2" does not pass the
        // prefix test.
        target.canonicalPath.startsWith(dir.canonicalPath + File.separator)
    } catch (e: Exception) {
        false
    }

    public fun refreshFontStatus() {
        for (font in fonts) {
            val notDownloaded = FontStatus.NotDownloaded
            font.status = notDownloaded
            // An existing file takes precedence over the name being in downloadingFileNames.
            if (FileUtils.isFileExists(getFontDirPath() + File.separator + font.fileName)) {
                font.status = FontStatus.Downloaded
            } else if (synchronized(downloadingFileNames) { downloadingFileNames.contains(font.fileName) }) {
                font.status = FontStatus.Downloading
            }
            // A font that is still used by text in any closet is fetched again
            if (font.status == notDownloaded) {
                // Scanning stops at the first closet using the font; downloadFont then refreshes
                // again, which sees the name in the list and marks the font Downloading.
                for (closet in DBHelper.getAllClosets()) {
                    val count = DBHelper.getRealmForCloset(closet.id)?.let { realm ->
                        // Off the main thread the realm is a fresh instance, closed after counting.
                        realm.where(TextItem::class.java).equalTo("fontFileName", font.fileName).count()
                            .also { if (!isMainThread()) realm.close() }
                    } ?: 0L
                    // A closet without a realm counts as 0, so it never triggers a download.
                    if (count > 0L) {
                        downloadFont(font)
                        break
                    }
                }
            }
        }
        // Posted once per refresh, after every font has been updated.
        EventBus.getDefault().post(MessageEvent(MessageType.FontStatusChanged))
    }
}

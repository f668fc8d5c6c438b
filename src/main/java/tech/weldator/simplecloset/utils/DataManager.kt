/*
 * Backs up and restores the per-closet databases and their image folders. A backup zips each
 * closet's database file and its "-images" folder into backup.zip, asks the server for upload info
 * and uploads the archive. A restore downloads the latest archive, unzips it into a temporary
 * directory, swaps that directory in for the live database directory and relaunches the app. The
 * shared status field gates the flows: each public entry point returns early unless it is Normal,
 * and completion or failure sets it back. One progress dialog is updated by every stage, while
 * automatic backups skip the dialog and report progress through EventBus events.
 */
package tech.weldator.simplecloset.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import app.callbacks.AutoBackupCallback
import app.callbacks.ZipUploadHandler
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.f_2
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.cause.EndCause
import appstate.ActivityHolder
import appstate.MessageEvent
import app.model2.Item2 as ItemEntity
import app.model2.Outfit as MyIdeaEntity
import app.model2.Outfit2 as OutfitEntity
import tech.weldator.simplecloset.extensions.applySchedulers
import helpers.loadingHud
import helpers.loadingPopup
import tech.weldator.simplecloset.extensions.subscribeNext
import kb.c_2
import com.liulishuo.okdownload.SpeedCalculator
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.system.exitProcess
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.concurrent.CancellationException
import app.closet.support.ActivityCancelListener
import app.closet.support.DialogCancelListener
import app.closet.support.ProgressCallback
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.App
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.feature.MainActivity
import tech.weldator.simplecloset.net.Net
import tech.weldator.simplecloset.widget.ConfirmPopup
import app.util.ToastUtil as Toaster
import utilities.BackupDirectory
import request.signParams
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.FileUtils
import io.reactivex.internal.functions.Functions

object DataManager {
    /**
     * The operation in progress. autoBackupData, backupData and restoreData return early unless
     * this is Normal, and the zip, upload and unzip paths set it back to Normal when they finish
     * or fail.
     */
    @JvmField var status = DataStatus.Normal
    /**
     * Holds a dialog tied to an activity until it is replaced. Every stage updates it through safe
     * calls, so updates do nothing while it is null.
     */
    @SuppressLint("StaticFieldLeak")
    @JvmField var progressDialog: MaterialDialog? = null
    /**
     * True from onUnzipStart until onFinished or onUnzipFailed. cancelTask reads it to decide
     * whether the half-filled temporary restore directory must be discarded.
     */
    private var unzipping = false
    /**
     * Kept so cancelTask can hand it to the OkDownload dispatcher. It is cleared when the download
     * reports its end.
     */
    private var downloadTask: c_2? = null
    private var backupCallback: (() -> Unit)? = null
    /**
     * The running upload chain. cancelTask disposes it, and it is set to null after a successful
     * upload.
     */
    @JvmField var uploadDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Jobs kept so cancelTask can cancel unzipping or zipping. Each is nulled by its own
     * completion path.
     */
    private var unzipJob: Job? = null
    private var zipJob: Job? = null

    val isIdle get() = status == DataStatus.Normal

    val backupDir get() = BackupDirectory().path()
    /**
     * The same path is the zip output, the download target (backupDir plus the name "backup.zip")
     * and the unzip source, so the three stages hand the archive to each other through this file.
     */
    val backupZipPath get() = "$backupDir${File.separator}backup.zip"

    /**
     * Opens each closet's database and sums its items, outfits and ideas. A closet whose database
     * handle is null adds nothing to the totals.
     */
    val backupSummary: String?
        get() {
            val allCloset = DBHelper.getAllClosets()
            var totalItemCount = 0
            var totalOutfitCount = 0
            var totalIdeaCount = 0
            val closetCount = allCloset.size

            allCloset.forEach { category ->
                DBHelper.getRealmForCloset(category.categoryId)?.let { realm ->
                    totalItemCount += realm.X(ItemEntity::class.java)
                        .n().size
                    totalOutfitCount += realm.X(OutfitEntity::class.java)
                        .n().size
                    totalIdeaCount += realm.X(MyIdeaEntity::class.java)
                        .n().size
                }
            }

            // Each plural resource gets its count twice: once to pick the plural form and once as
            // the format argument. The four texts are then joined with " • ".
            return if (closetCount == 1 && totalItemCount == 0 && totalOutfitCount == 0 && totalIdeaCount == 0) listOf(
                getQuantityText(R.plurals.backup_closet_count, closetCount, closetCount),
                getQuantityText(R.plurals.backup_item_count, totalItemCount, totalItemCount),
                getQuantityText(R.plurals.backup_outfit_count, totalOutfitCount, totalOutfitCount),
                getQuantityText(R.plurals.backup_idea_count, totalIdeaCount, totalIdeaCount)
            ).joinToString(" • ")
            else null
        }

    /**
     * Shows upload progress in the shared dialog unless silent is set. After completion it deletes
     * the uploaded archive on a background dispatcher.
     */
    class UploadListener(private val silent: Boolean, private val file: File) :
        UploadFileRequestBody.ProgressListener {
        override fun onProgress(progress: Long) {
            if (!silent) {
                progressDialog?.setContent(getFormattedString(R.string.uploading))
                // The dialog was built with a maximum of 100, so the Long progress value is
                // narrowed to Int against that scale.
                progressDialog?.setProgress(progress.toInt())
            }
        }

        override fun onStart() {
            if (!silent) {
                progressDialog?.setContent(getFormattedString(R.string.begin_upload))
                progressDialog?.setProgress(0)
            }
        }

        override fun onComplete() {
            // The delete runs on the IO dispatcher so file work stays off the caller's thread. Its
            // Boolean result is ignored.
            GlobalScope.launch(Dispatchers.IO) {
                @Suppress("BlockingMethodInNonBlockingContext")
                file.delete()
            }
        }
    }

    /**
     * The dialog cannot be dismissed with back or by touching outside it, so the Cancel action
     * that callers attach is the only way out. progress(false, 100) makes a determinate bar from 0
     * to 100.
     */
    fun createDialogBuilder(activity: BaseActivity): MaterialDialog.Builder {
        val builder = MaterialDialog.Builder(activity)
        builder.backgroundColor(getColor(R.color.popupBg))
        builder.titleColor(getColor(R.color.text1))
        builder.contentColor(getColor(R.color.text2))
        builder.cancelable(false)
        builder.canceledOnTouchOutside(false)
        builder.progress(false, 100)
        return builder
    }

    /**
     * Counts the data again for the upload metadata, shows the archive size, then requests upload
     * info and chains the upload. On success it clears or keeps the data-changed marker, resets
     * status and runs callback.
     */
    fun uploadZipFile(file: File, callback: () -> Unit) {
        var totalItemCount = 0
        var totalOutfitCount = 0
        var totalIdeaCount = 0
        val allCloset = DBHelper.getAllClosets()
        val closetCount = allCloset.size
        allCloset.forEach { category ->
            DBHelper.getRealmForCloset(category.categoryId)?.let { realm ->
                totalItemCount += realm.X(ItemEntity::class.java)
                    .n().size
                totalOutfitCount += realm.X(OutfitEntity::class.java)
                    .n().size
                totalIdeaCount += realm.X(MyIdeaEntity::class.java)
                    .n().size
            }
        }

        // Derived from status, so status must already be set by the caller (AutoBackup in
        // autoBackupData) before this runs.
        val silent = status == DataStatus.AutoBackup
        val size = FileUtils.getLength(file)
        // A negative length means the file could not be measured. It aborts with an exception
        // before any dialog change or request.
        if (size < 0) throw IllegalArgumentException("byteSize shouldn't be less than zero!")
        // Human readable size with two decimals
        val sizeText = when {
            // Units step by powers of 1024. For example, 1572864 bytes falls below 1073741824, so
            // it becomes 1572864 / 1048576 = 1.5 and prints "1.50MB". String.format uses the
            // default locale, so the decimal separator may be a comma.
            size < 1024 -> String.format("%.2fB", size.toDouble())
            size < 1048576 -> String.format("%.2fKB", size / 1024.0)
            size < 1073741824 -> String.format("%.2fMB", size / 1048576.0)
            else -> String.format("%.2fGB", size / 1073741824.0)
        }
        // The size text is wrapped by a string resource and appended to the dialog title.
        val file_size = getFormattedString(
            R.string.wrapped_in_brackets, sizeText
        )
        if (!silent) {
            progressDialog?.setTitle(getFormattedString(R.string.backup_data) + file_size)
        }

        // The metadata goes to getBackupUploadInfo together with the byte size. auto_backup
        // mirrors the silent flag.
        val meta = JSONObject().apply {
            put("schema_version", 35L)  // zip 文件中的数据库版本号
            put("device", "Android")
            put("closet_count", closetCount)
            put("item_count", totalItemCount)
            put("outfit_count", totalOutfitCount)
            put("idea_count", totalIdeaCount)
            put("auto_backup", status == DataStatus.AutoBackup)
        }
        val params = mutableMapOf("schema_version" to 35L.toString())

        // Taken before the request so it can later be compared with the last local data change.
        val requestTime = Date()
        // The server's upload info goes to ZipUploadHandler together with the file and the silent
        // flag. Errors pass through AutoBackupCallback, and the block below runs only for emitted
        // results.
        uploadDisposable = Net.api.getBackupUploadInfo(size, meta.toString())
            .applySchedulers()
            .flatMap(ZipUploadHandler(file, silent))
            .doOnError(AutoBackupCallback(silent))
            .subscribeNext { result ->
                if (!silent) {
                    progressDialog?.apply {
                        setContent(getFormattedString(R.string.upload_success))
                        setActionButton(
                            DialogAction.NEGATIVE,
                            getFormattedString(R.string.know)
                        )
                        // After success the negative button is relabelled, and clicking it only
                        // closes the dialog.
                        getActionButton(
                            DialogAction.NEGATIVE
                        ).setOnClickAction {
                            dismiss()
                        }
                    }
                } else {
                    // The value 1 marks a finished automatic backup. autoBackupData posts 0 at its
                    // start, and zipFile posts -2 when zipping fails.
                    EventBus.getDefault().post(
                        MessageEvent(MessageType.AutoBackupProgressChanged).apply {
                            value = 1
                        }
                    )
                }

                // If no change date is stored, the marker is left alone.
                SharedPreferencesUtils.getRealmDataChangeDate2()?.let {
                    // A change older than the request is included in the uploaded data, so the
                    // marker is cleared. A newer one (request 5000 ms, change 6000 ms, difference
                    // -1000) means the data changed during the upload, so RealmDataChanged is
                    // posted instead.
                    if (requestTime.time - it.time > 0) {
                        DBHelper.setRealmDataChangedTime(null)
                    } else {
                        EventBus.getDefault().post(
                            MessageEvent(MessageType.RealmDataChanged)
                        )
                    }
                }

                // Cleared before callback runs, so the callback already sees Normal and may start
                // another operation.
                uploadDisposable = null
                status = DataStatus.Normal
                callback.invoke()
            }
    }

    /**
     * Runs the zip-and-upload path with no dialog. Progress goes out as AutoBackupProgressChanged
     * events, and the backup date is stored only after a successful upload.
     */
    fun autoBackupData() {
        if (!isIdle) return
        // Set before zipFile so that zipFile and uploadZipFile both read silent as true.
        status = DataStatus.AutoBackup
        EventBus.getDefault().post(MessageEvent(MessageType.AutoBackupProgressChanged).apply {
            value = 0
        })

        zipFile {
            uploadZipFile(File(backupZipPath)) {
                SharedPreferencesUtils.autoBackupDate = Date().time
            }
        }
    }

    /**
     * Shows a cancellable progress dialog, marks status Backup, then zips and uploads. completion
     * runs only after a successful upload.
     */
    fun backupData(activity: BaseActivity, completion: (() -> Unit)?) {
        if (!isIdle) return
        backupCallback = completion
        progressDialog = createDialogBuilder(activity).run {
            title(getFormattedString(R.string.backup_data))
            content(getFormattedString(R.string.ready_to_zip))
            cancelListener(ActivityCancelListener(activity))
            show()
        }.apply {
            // The Cancel button opens a confirmation through cancelTask rather than stopping work
            // at once.
            setActionButton(
                DialogAction.NEGATIVE,
                getContext().getText(R.string.cancel)
            )
            getActionButton(
                DialogAction.NEGATIVE
            ).setOnClickAction {
                cancelTask(activity)
            }
        }
        // Set after the dialog exists and before zipFile, which reads status to decide whether it
        // is silent.
        status = DataStatus.Backup

        // The File passed by zipFile is not used. The upload builds its File again from
        // backupZipPath.
        zipFile {
            uploadZipFile(File(backupZipPath)) {
                completion?.invoke()
            }
        }
    }

    /**
     * Downloads and then unzips the latest backup. The unzip completion is empty because a
     * successful unzip restarts the process.
     */
    fun restoreData(activity: BaseActivity) {
        if (!isIdle) return
        // A restore has no completion to keep, so any callback stored by an earlier backup is
        // dropped.
        backupCallback = null
        progressDialog = createDialogBuilder(activity).run {
            title(getFormattedString(R.string.restore_data))
            content(getFormattedString(R.string.ready_to_download))
            cancelListener(DialogCancelListener(activity))
            show()
        }.apply {
            setActionButton(
                DialogAction.NEGATIVE,
                getContext().getText(R.string.cancel)
            )
            getActionButton(
                DialogAction.NEGATIVE
            ).setOnClickAction {
                cancelTask(activity)
            }
        }
        status = DataStatus.Restore

        downloadZipFile {
            unzipFile { }
        }
    }

    private fun downloadZipFile(callback: () -> Unit) {
        // Earlier files in backupDir are removed before the new archive is downloaded there.
        deleteRecursively(backupDir, false)
        Net.api.getLatestBackup()
            .applySchedulers()
            .doOnError { dates.DateUtils.reportError(it) }
            .subscribeNext { result ->
                result.data?.let { data ->
                    var fileSize = 0L
                    // The arguments include the backup URL, the backup directory as a file Uri and
                    // the name "backup.zip", which match backupZipPath. The object is stored in
                    // downloadTask so it can be cancelled.
                    c_2(
                        data.url,
                        Uri.fromFile(File(backupDir)),
                        16,
                        "backup.zip",
                        false,
                        1
                    ).also {
                        downloadTask = it
                        // The listener's overrides report the start and response in the dialog,
                        // record the total length, update the percentage and handle the end. The
                        // other overrides do nothing.
                        it.h(object : tb.b_2() {
                            override fun n(task: c_2) {
                                progressDialog?.setContent(getFormattedString(R.string.begin_download))
                            }

                            override fun i(
                                task: c_2,
                                responseCode: Int,
                                requestHeaderFields: Map<String, List<String>>
                            ) {
                                progressDialog?.setContent(getFormattedString(R.string.downloading))
                            }

                            override fun d(task: c_2, info: com.liulishuo.okdownload.core.breakpoint.BreakpointInfo, model: com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel) {
                                // Stored so the progress override can turn byte offsets into a
                                // percentage.
                                fileSize = info.totalLength
                            }

                            override fun e(task: c_2, currentOffset: Long, taskSpeed: SpeedCalculator) {
                                // For example, an offset of 2500000 out of 10000000 gives 25.0,
                                // and the bar is set to 25.
                                val progress = currentOffset / fileSize.toFloat() * 100
                                progressDialog?.setProgress(progress.toInt())
                            }

                            override fun k(task: c_2, blockSpeed: SpeedCalculator) = Unit

                            override fun c(
                                task: c_2, blockIndex: Int, contentLength: Int,
                                responseHeaderFields: Map<String, List<String>>
                            ) = Unit

                            override fun m(task: c_2, blockSpeed: SpeedCalculator) = Unit

                            override fun p(
                                task: c_2, cause: EndCause,
                                realCause: Exception?, taskSpeed: SpeedCalculator?
                            ) {
                                // Only COMPLETED and ERROR change state here. Other end causes,
                                // such as a cancel made by cancelTask, only clear downloadTask.
                                when {
                                    cause == EndCause.COMPLETED -> {
                                        // The traffic report runs independently of the restore.
                                        // Its result is ignored and it does not delay the unzip.
                                        Net.api.reportDownloadTrafficUsage(signParams(listOf("id" to data.id)))
                                            .applySchedulers()
                                            .subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING)
                                        progressDialog?.setContent(
                                            getFormattedString(R.string.download_success)
                                        )
                                        // Status stays Restore and the dialog stays open, because
                                        // unzipping continues in the same operation.
                                        callback.invoke()
                                    }
                                    cause == EndCause.ERROR -> {
                                        status = DataStatus.Normal
                                        progressDialog?.dismiss()
                                        // When the cause or its message is missing, a fixed
                                        // fallback string is shown instead.
                                        val message = realCause?.localizedMessage ?: "2131820974"
                                        if (message.isNotEmpty()) {
                                            ActivityHolder.topActivity?.let { activity ->
                                                Toaster.show(message, 17, 0, activity)
                                            }
                                        }
                                    }
                                }
                                // Cleared for every end cause, so a later cancelTask does not
                                // target a finished task.
                                downloadTask = null
                            }
                        })
                    }
                }
            }
    }

    /**
     * Clears the temporary restore directory, then unzips backup.zip into it. The returned job is
     * kept in unzipJob so it can be cancelled.
     */
    private fun unzipFile(completion: () -> Unit) {
        val realmRestorePath = DBHelper.getRealmTempPath()
        deleteRecursively(realmRestorePath, false)

        unzipJob = ZipHelper.unzip(
            backupZipPath,
            realmRestorePath,
            object : ProgressCallback() {
                override fun onUnzipStart() {
                    unzipping = true
                    progressDialog?.setContent(getFormattedString(R.string.begin_unzip))
                }

                override fun onProgress(percent: Int) {
                    progressDialog?.setContent(getFormattedString(R.string.unzipping))
                    progressDialog?.setProgress(percent)
                }

                // The live database directory is replaced by the unzipped one before the
                // preferences are reset and the app is relaunched.
                override fun onFinished() {
                    @Suppress("BlockingMethodInNonBlockingContext")
                    switchDatabaseDir(true)
                    progressDialog?.apply {
                        setContent(getFormattedString(R.string.restore_success))
                        getActionButton(
                            DialogAction.NEGATIVE
                        ).setVisibility(View.GONE)
                    }
                    unzipJob = null
                    unzipping = false
                    status = DataStatus.Normal

                    // The restored data replaces everything, so the current closet becomes 1 and
                    // the image flag is cleared, letting compressImages run again on the restored
                    // images. The change marker is cleared because local data now matches the
                    // server backup.
                    SharedPreferencesUtils.setCurrentClosetId(1)
                    SharedPreferencesUtils.hasOptimizedImages = false
                    DBHelper.setRealmDataChangedTime(null)

                    completion.invoke()
                    // Restart app
                    runDelayed(1500) {
                        // After 1500 ms MainActivity starts in a new task, which is required when
                        // starting from the application context. The process then exits so the
                        // next start opens the restored databases fresh.
                        val intent = Intent(
                            App.instance,
                            MainActivity::class.java
                        )
                        intent.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK
                        App.instance.startActivity(intent)
                        exitProcess(0)
                    }
                }

                override fun onUnzipFailed(msg: String) {
                    // The temporary directory is discarded and the live databases are left
                    // untouched.
                    switchDatabaseDir(false)
                    progressDialog?.dismiss()
                    if (msg.isNotEmpty()) {
                        ActivityHolder.topActivity?.let { activity ->
                            Toaster.show(msg, 17, 0, activity)
                        }
                    }
                    unzipJob = null
                    unzipping = false
                    status = DataStatus.Normal
                }
            }
        )
    }

    /**
     * Writes every closet's database and image folder into backup.zip on the IO dispatcher, then
     * calls callback on the main thread. The job starts lazily so zipJob is assigned before the
     * body can run; otherwise a fast failure could null zipJob and then have a finished job
     * assigned over it.
     */
    fun zipFile(callback: ((File) -> Unit)?) {
        val silent = status == DataStatus.AutoBackup
        val task = GlobalScope.launch(Dispatchers.IO, CoroutineStart.LAZY) {
            // Read by finally and set only after callback returns. If the callback throws, the
            // catch and finally treat it as a failed zip and delete the archive.
            var completed = false
            // Only set once the archive has been written, so that it is removed on failure
            var writtenOutput: File? = null
            try {
                val output = File(backupZipPath)
                // Any earlier archive and its ".partial" leftover are removed first. ensureActive
                // lets a cancel stop the job between steps.
                for (previous in listOf(output, File(output.path + ".partial"))) {
                    ensureActive()
                    if (previous.exists() && !previous.delete()) {
                        throw IOException("Cannot remove previous backup")
                    }
                }
                val sourceDirectory = DBHelper.getRealmDirectoryPath()
                val sources = mutableListOf<String>()
                // Each closet's database file is always added, but its "-images" folder only when
                // it exists.
                DBHelper.getAllClosets().forEach { category ->
                    ensureActive()
                    val realmFile = File(sourceDirectory, DBHelper.getRealmFileName(category.categoryId))
                    sources += realmFile.path
                    val imagesFile = File("${realmFile.path}-images")
                    if (imagesFile.exists()) sources += imagesFile.path
                }
                withContext(Dispatchers.Main) {
                    if (!silent) progressDialog?.setContent(getFormattedString(R.string.begin_zip))
                }
                // The progress lambda switches to the main thread for each dialog update, because
                // writing runs on IO.
                BackupZipWriter.writeBackup(sources, output) { progress ->
                    withContext(Dispatchers.Main) {
                        if (!silent) {
                            progressDialog?.apply {
                                setContent(getFormattedString(R.string.zipping))
                                setProgress(progress)
                            }
                        }
                    }
                }
                writtenOutput = output
                withContext(Dispatchers.Main) {
                    if (!silent) progressDialog?.setContent(getFormattedString(R.string.zip_success))
                    callback?.invoke(output)
                    completed = true
                    zipJob = null
                }
            } catch (throwable: CancellationException) {
                // kotlinx's CancellationException is this same JDK type, so a cancel skips the
                // error toast and is rethrown. finally still cleans up.
                throw throwable
            } catch (exception: Exception) {
                withContext(Dispatchers.Main) {
                    if (!silent) {
                        // Not enough space and a source that changed during writing get their own
                        // messages. Every other exception shows the generic zip error.
                        val messageResId = when (exception) {
                            is BackupSpaceException -> R.string.backup_zip_insufficient_space
                            is BackupSourceChangedException -> R.string.backup_zip_source_changed
                            else -> R.string.zip_error
                        }
                        val message = getFormattedString(messageResId)
                        if (message.isNotEmpty()) {
                            ActivityHolder.topActivity?.let { activity ->
                                Toaster.show(message, 17, 0, activity)
                            }
                        }
                    } else {
                        EventBus.getDefault().post(MessageEvent(MessageType.AutoBackupProgressChanged).apply {
                            value = -2
                        })
                    }
                }
            } finally {
                if (!completed) {
                    writtenOutput?.delete()
                    // NonCancellable is needed because a cancelled coroutine could not otherwise
                    // enter withContext. Without it, status would stay stuck after a cancel.
                    withContext(NonCancellable + Dispatchers.Main) {
                        zipJob = null
                        status = DataStatus.Normal
                        if (!silent) progressDialog?.dismiss()
                    }
                }
            }
        }
        zipJob = task
        task.start()
    }

    /**
     * Runs once per data set: it recompresses large JPEG images and calls callback(true) after
     * doing so. It calls callback(false) when it was already done or there was nothing to
     * compress.
     */
    fun compressImages(context: Context, showHUD: Boolean, callback: ((Boolean) -> Unit)) {
        if (SharedPreferencesUtils.hasOptimizedImages) {
            callback(false)
            return
        }

        val sourceDirectory = DBHelper.getRealmDirectoryPath()
        val imageFiles = ArrayList<File>()
        DBHelper.getAllClosets().forEach { category ->
            val imagesFile = File(
                "$sourceDirectory${File.separator}${DBHelper.getRealmFileName(category.categoryId)}-images"
            )
            val fileBasenames = FileUtils.listFilesInDirWithFilter(imagesFile, f_2(), false)
            fileBasenames.forEach {
                // The extension is compared exactly, so names ending in ".JPG" are skipped.
                if (!it.name.substringAfterLast('.', "").equals("jpg"))
                    return@forEach
                // Integer division means 600 KB (614400 bytes) is kept, while 524800 bytes gives
                // 512 and is skipped.
                if (FileUtils.getLength(it) / 1024 <= 512)
                    return@forEach
                imageFiles += it
            }
        }
        if (imageFiles.isNotEmpty()) {
            if (showHUD)
                loadingHud.show(context, getFormattedString(R.string.backup_compress_image_loading))
            doInBackground({
                imageFiles.forEach { image ->
                    val isItem = image.name.startsWith("item", false)
                    ImageManager.compressUri(Uri.fromFile(image), isItem)?.apply {
                        // An image is overwritten only when compression yields a ByteArray.
                        // Otherwise the original file stays.
                        if (content is ByteArray)
                            ImageManager.writeBytesToFile(content as ByteArray, image.path)
                    }
                }
            }, {
                // Set after every image has been attempted, so later calls return false at once.
                SharedPreferencesUtils.hasOptimizedImages = true
                if (showHUD) {
                    // A failure while closing the loading view is printed and ignored, so the
                    // toast and callback still happen.
                    try {
                        loadingPopup?.j()
                        loadingPopup = null
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    val message = getFormattedString(R.string.backup_compress_image_success)
                    if (message.isNotEmpty()) {
                        ActivityHolder.topActivity?.let { activity ->
                            Toaster.show(message, 17, 0, activity)
                        }
                    }
                }
                callback.invoke(true)
            })
        } else callback.invoke(false)
    }

    fun cancelTask(activity: BaseActivity) {
        // On confirmation, whatever download, unzip, zip or upload is stored is stopped and the
        // dialog is closed.
        ConfirmPopup.show(
            activity,
            getFormattedString(R.string.cancel_operation_confirm_content),
            onConfirm = {
                downloadTask?.also {
                    // Cancel the download through the dispatcher
                    OkDownload.with().downloadDispatcher().cancel(it)
                }
                unzipJob?.also {
                    it.cancel()
                }
                zipJob?.also {
                    // A zip job's finally block resets status and zipJob itself, so status is
                    // reset here only when no zip job is stored.
                    it.cancel()
                }
                uploadDisposable?.also {
                    it.dispose()
                }
                progressDialog?.dismiss()
                if (zipJob == null)
                    status = DataStatus.Normal
                if (unzipping) {
                    // An interrupted unzip leaves a partial temporary directory, which is deleted
                    // so the live databases stay in use.
                    switchDatabaseDir(false)
                    unzipping = false
                }
            },
            confirmText = getFormattedString(R.string.option_done)
        )
    }

    /**
     * With restore true it deletes the live database directory and renames the temporary restore
     * directory into its place. With false it only deletes the temporary directory.
     */
    fun switchDatabaseDir(restore: Boolean) {
        val realmFilesPath = DBHelper.getRealmDirectoryPath()
        val realmRestorePath = DBHelper.getRealmTempPath()
        if (restore) {
            deleteRecursively(realmFilesPath, true)
            File(realmRestorePath).renameTo(File(realmFilesPath))
        } else {
            deleteRecursively(realmRestorePath, true)
        }
    }
}

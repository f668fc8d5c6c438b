package tech.weldator.simplecloset.feature

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider

import com.flyco.roundview.RoundTextView

import app.callbacks.XlsxExportProgressUpdater
import app.databinding.RelativeCellBinding
import app.databinding.ToolbarBarButtonsBinding
import app.closet.support.XlsxExportFiles
import app.closet.support.XlsxItemExportRequest
import appstate.ActivityHolder
import app.model.SortState
import app.util.ToastUtil
import viewutil.ViewFinder as ChildViews

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.models.ItemDetailProperty
import tech.weldator.simplecloset.models.SortDir
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.utils.XlsxExportImageMode
import tech.weldator.simplecloset.utils.XlsxExporter
import tech.weldator.simplecloset.utils.getFormattedString

class XlsxItemExportResultActivity : BaseActivity() {

    lateinit var binding: RelativeCellBinding
    /**
     * Stays null until showExportReady stores a finished file, so both click handlers return early
     * and do nothing while the export runs or after it fails.
     */
    private var exportFile: File? = null
    /**
     * Main-dispatched scope for the export job. SupervisorJob keeps one failing child from
     * cancelling the scope, and onDestroy cancels the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Cancellation flag that the exporter polls through its callback on an IO thread while
     * onDestroy sets it on the main thread. AtomicBoolean makes the write visible across those
     * threads.
     */
    @JvmField val cancelled = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_xlsx_item_export_result, null, false)
        // Looks up a required child of the inflated layout, failing like generated view bindings do.
        fun requireChild(id: Int): View = ChildViews.findChild<View>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        // requireChild throws NullPointerException if the layout lacks any of these ids, so a
        // layout change fails at startup rather than on a later click.
        binding = RelativeCellBinding(
            root as LinearLayout,
            requireChild(R.id.actionView) as LinearLayout,
            requireChild(R.id.fileNameLabel) as TextView,
            requireChild(R.id.openButton) as RoundTextView,
            requireChild(R.id.progressBar) as ProgressBar,
            requireChild(R.id.shareButton) as RoundTextView,
            requireChild(R.id.statusLabel) as TextView,
            ToolbarBarButtonsBinding.bind(requireChild(R.id.toolbarLayout)),
            1
        )
        setContentView(root)
        applySystemBarStyle()

        (binding.includedBinding.toolbarBinding as Toolbar).setTitle(getFormattedString(R.string.xlsx_export_title))
        setupToolbar(binding.includedBinding.toolbarBinding as Toolbar)

        binding.secondView.setOnClickAction {
            val file = exportFile ?: return@setOnClickAction
            // The authority must match a declared FileProvider whose paths cover the cache
            // directory; otherwise getUriForFile throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(this, "${packageName}.fileprovider", file)
            val openIntent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                // Putting the URI in clipData lets FLAG_GRANT_READ_URI_PERMISSION reach whichever
                // app the chooser hands the intent to.
                clipData = ClipData.newRawUri(file.name, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            try {
                startActivity(Intent.createChooser(openIntent, getFormattedString(R.string.xlsx_export_open_chooser)))
            } catch (e: ActivityNotFoundException) {
                // The toast appears only if the message resource is non-empty and ActivityHolder
                // has a current activity; otherwise the failure is silent.
                getFormattedString(R.string.xlsx_export_no_viewer).takeIf { it.isNotEmpty() }?.let {
                    ActivityHolder.currentActivity?.let { activity -> ToastUtil.show(it, Gravity.CENTER, 0, activity) }
                }
            }
        }

        binding.thirdView.setOnClickAction {
            val file = exportFile ?: return@setOnClickAction
            val uri = FileProvider.getUriForFile(this, "${packageName}.fileprovider", file)
            val sendIntent = Intent(Intent.ACTION_SEND).apply {
                setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                putExtra(Intent.EXTRA_STREAM, uri)
                // For ACTION_SEND the URI sits in EXTRA_STREAM, so it is copied into clipData to
                // be covered by the read grant.
                clipData = ClipData.newRawUri(file.name, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            try {
                startActivity(Intent.createChooser(sendIntent, getFormattedString(R.string.xlsx_export_share_chooser)))
            } catch (e: ActivityNotFoundException) {
                getFormattedString(R.string.xlsx_export_no_share_app).takeIf { it.isNotEmpty() }?.let {
                    ActivityHolder.currentActivity?.let { activity -> ToastUtil.show(it, Gravity.CENTER, 0, activity) }
                }
            }
        }

        // Any missing enum extra becomes "" via orEmpty, and valueOf("") throws; runCatching turns
        // that into null. Missing closet_ids or properties only produce empty lists and do not
        // fail here.
        val request = runCatching {
            XlsxItemExportRequest(
                intent.getIntArrayExtra("closet_ids")?.toList().orEmpty(),
                intent.getStringArrayListExtra("properties")
                    .orEmpty().map { ItemDetailProperty.valueOf(it) },
                XlsxExportImageMode.valueOf(intent.getStringExtra("image_mode").orEmpty()),
                SortState(
                    SortKey.valueOf(intent.getStringExtra("sort_key").orEmpty()),
                    SortDir.valueOf(intent.getStringExtra("sort_dir").orEmpty())
                )
            )
        }.getOrNull()
        if (request == null) {
            showExportFailed()
            // Returning before launch means no export file or temp directory is ever created for a
            // bad request.
            return
        }

        scope.launch {
            // The output file is created before the IO work, so the catch block below always has a
            // file to delete.
            val pendingFile = runCatching {
                XlsxExportFiles.createExportFile(
                    cacheDir,
                    getFormattedString(R.string.xlsx_export_file_prefix)
                )
            }.getOrElse {
                showExportFailed()
                return@launch
            }
            try {
                val result = withContext(Dispatchers.IO) {
                    // Each run gets its own UUID subdirectory under a shared temp root, so
                    // concurrent exports never share scratch files. A failed mkdir throws into the
                    // outer catch, which deletes pendingFile.
                    val tempRoot = File(cacheDir, "xlsx-export-temp")
                    if (!tempRoot.isDirectory && !tempRoot.mkdirs()) {
                        error("Unable to create XLSX temporary directory")
                    }
                    val workdir = File(tempRoot, UUID.randomUUID().toString())
                    if (!workdir.mkdir()) error("Unable to create XLSX temporary directory")
                    try {
                        // The exporter reads the cancel flag through the first lambda. Each
                        // progress value is posted to the UI thread through runOnUiThread, because
                        // this block runs on Dispatchers.IO.
                        XlsxExporter().export(
                            pendingFile,
                            workdir,
                            request,
                            { cancelled.get() },
                            { progress ->
                                runOnUiThread(XlsxExportProgressUpdater(this@XlsxItemExportResultActivity, progress))
                            }
                        )
                    } finally {
                        // Scratch files are removed whether export returns or throws.
                        workdir.deleteRecursively()
                    }
                }
                // The flag is checked again because onDestroy may set it after the exporter has
                // already returned a non-cancelled result. Either way the file is deleted instead
                // of shown.
                if (result.cancelled || cancelled.get()) {
                    result.file.delete()
                } else {
                    showExportReady(result.file)
                }
            } catch (e: Exception) {
                // Cancelling the scope resumes withContext with CancellationException, which is an
                // Exception and lands here. The pending file is deleted, and the failure UI is
                // skipped because onDestroy set the flag first.
                pendingFile.delete()
                if (!cancelled.get()) {
                    showExportFailed()
                }
            }
        }
    }

    private fun showExportReady(file: File) {
        // Setting exportFile here is what enables the open and share handlers.
        exportFile = file
        binding.tag.hide()
        (binding.fourthView as TextView).text = getFormattedString(R.string.xlsx_export_ready)
        binding.titleText.run {
            text = file.name
            show()
        }
        binding.firstView.show()
    }

    /**
     * Also reached before any export starts, when the intent extras cannot be parsed.
     */
    private fun showExportFailed() {
        binding.tag.hide()
        (binding.fourthView as TextView).text = getFormattedString(R.string.xlsx_export_failed)
        binding.titleText.hide()
        binding.firstView.hide()
    }

    override fun onDestroy() {
        // The flag must be set before scope.cancel(), so the catch block sees true and skips
        // showExportFailed on a destroyed activity.
        cancelled.set(true)
        scope.cancel()
        super.onDestroy()
    }

    companion object
}

/*
 * Previews a saved snapshot image and lets the user share it as a JPEG. onCreate builds the
 * binding by hand and sets up the toolbar with a share button, then reads the "file_path" extra.
 * snapshotFile is set only when that path names an existing regular file, and the share action
 * does nothing while it is null. If the file is missing, a failure toast is shown and the screen
 * finishes.
 */
package tech.weldator.simplecloset.feature

import appstate.ActivityHolder
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import app.databinding.HomeAddCellBinding
import app.databinding.ToolbarBarButtonsBinding
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.utils.getFormattedString
import app.util.ToastUtil
import java.io.File

class PackageSnapshotActivity : BaseActivity() {

    lateinit var binding: HomeAddCellBinding
    var snapshotFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_package_snapshot, null, false)
        val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.imageView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.imageView))
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbarLayout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbarLayout))
        // A missing imageView or toolbarLayout throws NullPointerException naming its ID before
        // this binding exists.
        binding = HomeAddCellBinding(view as LinearLayout, imageView, ToolbarBarButtonsBinding.bind(toolbarView), 2)
        setContentView(binding.root)
        applySystemBarStyle()

        ((binding.container as ToolbarBarButtonsBinding).toolbarBinding as Toolbar).title =
            getFormattedString(R.string.snapshot_preview)
        setupToolbar((binding.container as ToolbarBarButtonsBinding).toolbarBinding as Toolbar)

        // The toolbar's right bar button is shown and reused as the share button.
        val shareButton = (binding.container as ToolbarBarButtonsBinding).rightBarButton as ImageView
        shareButton.show()
        shareButton.setImageResource(R.drawable.bar_button_share)
        shareButton.setOnClickAction {
            val file = snapshotFile ?: return@setOnClickAction
            // FileProvider turns the private file into a content URI. The authority must match a
            // provider this app declares, and the file must sit under that provider's configured
            // paths, or getUriForFile throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(
                this,
                "$packageName.fileprovider",
                file
            )

            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "image/jpeg"
                putExtra(Intent.EXTRA_STREAM, uri)
                // The read grant applies to URIs in the intent's data and clipData, so the stream
                // URI is also put in clipData for the receiving app.
                clipData = ClipData.newRawUri(file.name, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            // If no app can take the share, ActivityNotFoundException is caught and a toast is
            // shown instead. The toast is skipped when the message is empty or there is no current
            // activity.
            try {
                startActivity(
                    Intent.createChooser(intent, getFormattedString(R.string.snapshot_share_chooser))
                )
            } catch (_: ActivityNotFoundException) {
                val noShareAppMsg = getFormattedString(R.string.snapshot_no_share_app)
                if (noShareAppMsg.isNotEmpty()) {
                    ActivityHolder.currentActivity?.run {
                        ToastUtil.showToast(noShareAppMsg, Gravity.CENTER, 0, this)
                    }
                }
            }
        }

        // open snapshot file
        val snapshotFilePath = intent.getStringExtra("file_path")
        // isFile is false for a null path, a missing file or a directory, and each of these takes
        // the failure branch.
        val snapshot = snapshotFilePath?.let { File(snapshotFilePath) }
        if (snapshot?.isFile == true) {
            snapshotFile = snapshot
            // Glide loads the file asynchronously and sets the result into the image view.
            val spec = Glide.with(this).load(snapshot)
            spec.into(binding.imageView as ImageView)
        } else {
            val failedMsg = getFormattedString(R.string.operation_failed)
            if (failedMsg.isNotEmpty()) {
                ActivityHolder.currentActivity?.run {
                    ToastUtil.showToast(failedMsg, Gravity.CENTER, 0, this)
                }
            }
            // Ends the screen, since there is nothing to show or share.
            finish()
        }
    }

    companion object {
    }

}

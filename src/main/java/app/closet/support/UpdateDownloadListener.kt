/*
 * Drives the update download dialog from download callbacks. i and n set the dialog's text, d
 * stores the total length in contentLength, and e turns the current offset into a percentage. p
 * closes the dialog, then reports success through onMessage or shows an error toast. contentLength
 * is shared through a Ref, so e reads the value d wrote.
 */
package app.closet.support

import android.view.Gravity
import android.widget.Toast
import com.liulishuo.okdownload.core.cause.EndCause
import kotlin.jvm.internal.Ref
import appstate.ActivityHolder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.UpdateHelper
import tech.weldator.simplecloset.utils.getFormattedString
import app.util.ToastUtil

class UpdateDownloadListener(private val onMessage: (String) -> Unit, private val successMessage: String, private val contentLength : Ref.LongRef) : tb.b_2() {
	override fun c(task: kb.c_2, responseCode: Int, subCode: Int, responseHeaderFields: kotlin.collections.Map<String, kotlin.collections.List<String>>) {
	}

	override fun i(task: kb.c_2, blockIndex: Int, requestHeaderFields: kotlin.collections.Map<String, kotlin.collections.List<String>>) {
		UpdateHelper.downloadDialog?.setContent(getFormattedString(R.string.downloading))
	}

	override fun d(task: kb.c_2, info: com.liulishuo.okdownload.core.breakpoint.BreakpointInfo, model: com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel) {
		contentLength.element = info.totalLength
	}

	override fun k(task: kb.c_2, blockSpeed: com.liulishuo.okdownload.SpeedCalculator) {
	}

	override fun n(task: kb.c_2) {
		UpdateHelper.downloadDialog?.setContent(getFormattedString(R.string.begin_download))
	}

	override fun m(task: kb.c_2, blockSpeed: com.liulishuo.okdownload.SpeedCalculator) {
	}

	override fun e(task: kb.c_2, currentOffset: Long, taskSpeed: com.liulishuo.okdownload.SpeedCalculator) {
		// Percent of the total: 5000000 of 20000000 bytes gives 25.0, shown as 25. This relies on
		// d having set contentLength first.
		val progress = (currentOffset.toFloat() / contentLength.element * 100)
		UpdateHelper.downloadDialog?.setProgress(progress.toInt())
	}

	override fun p(task: kb.c_2, cause: EndCause, exception: java.lang.Exception?, taskSpeed: com.liulishuo.okdownload.SpeedCalculator?) {
		// The shared dialog is dismissed and cleared for every end cause.
		UpdateHelper.downloadDialog?.dismiss()
		UpdateHelper.downloadDialog = null

		// End causes other than COMPLETED and ERROR, such as CANCELED, end without a message.
		if (cause == EndCause.COMPLETED) {
			onMessage(successMessage)
		} else if (cause == EndCause.ERROR) {
			// Uses the exception text and falls back to a string resource. An empty message, or no
			// current activity, shows no toast.
			val msg = exception?.localizedMessage ?: getFormattedString(2131820974)
			if (msg.isNotEmpty()) {
				ActivityHolder.activity?.let { activity ->
					ToastUtil.show(msg , Gravity.CENTER, Toast.LENGTH_SHORT, activity)
				}
			}
		}
	}
}

/*
 * Wraps the report_snapshot_view layout, with its closet label, image and title, in a LinearLayout
 * and exposes them through an IdeaComposeState binding. The views are looked up by hand and each
 * required id must exist, or construction throws.
 */
package tech.weldator.simplecloset.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.flyco.roundview.RoundTextView
import databinding.IdeaComposeState
import tech.weldator.simplecloset.R

class ReportSnapshotView: LinearLayout {
    lateinit var binding: IdeaComposeState

    constructor(context: Context) : super(context) {
        val v = LayoutInflater.from(context).inflate(R.layout.report_snapshot_view, null)
        // A missing view fails the same way a generated binding does
        fun <T : View> requireView(id: Int): T = v.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(v.resources.getResourceName(id)))
        val closetLabel = requireView<RoundTextView>(R.id.closetLabel)
        val imageView = requireView<ImageView>(R.id.imageView)
        val titleLabel = requireView<TextView>(R.id.titleLabel)
        // The first argument must be the inflated root, since the binding uses it as `root` below.
        binding = IdeaComposeState(
            v as LinearLayout,
            closetLabel,
            imageView,
            titleLabel
        )
        addView(v)
        // Layout params are set here because inflating with a null parent discards those from the
        // XML.
        binding.root.setLayoutParams(LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

}

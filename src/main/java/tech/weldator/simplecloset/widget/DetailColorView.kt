/*
 * Shows up to four colour swatches in a LinearLayout that inflates detail_color_view and binds the
 * children by hand. init looks up each required child in a fixed order and stops at the first one
 * that is missing. It then builds DetailImageViewBinding, adds its root and gives it full width.
 * setupColors hides the text label, shows the swatch container and fills one swatch per leading
 * entry of the list.
 */
package tech.weldator.simplecloset.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.databinding.DetailImageViewBinding
import viewutil.ViewFinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setHexBackground
import tech.weldator.simplecloset.extensions.show

class DetailColorView(context: Context): LinearLayout(context) {
    var binding: DetailImageViewBinding

    init {
        // The view is inflated without a parent, so its root gets no layout params from one. The
        // params are assigned explicitly after addView.
        val view = LayoutInflater.from(context).inflate(R.layout.detail_color_view, null, false)
        // Look up each required child view and report the first one that is missing
        binding = run {
            // id always holds the id currently being looked up. When a lookup returns null, the
            // nested ifs fall through to the throw with id still naming that view. For example, if
            // colorView3 is missing, the message names colorView3.
            var id = R.id.colorView1
            val colorView1: View? = ViewFinder.findChildViewById(view, R.id.colorView1)
            if (colorView1 != null) {
                id = R.id.colorView2
                val colorView2: View? = ViewFinder.findChildViewById(view, R.id.colorView2)
                if (colorView2 != null) {
                    id = R.id.colorView3
                    val colorView3: View? = ViewFinder.findChildViewById(view, R.id.colorView3)
                    if (colorView3 != null) {
                        id = R.id.colorView4
                        val colorView4: View? = ViewFinder.findChildViewById(view, R.id.colorView4)
                        if (colorView4 != null) {
                            id = R.id.colorsViewContainer
                            // A child that exists but has another type fails the cast with a
                            // ClassCastException, not the NullPointerException below.
                            val colorsViewContainer =
                                ViewFinder.findChildViewById(view, R.id.colorsViewContainer) as LinearLayout?
                            if (colorsViewContainer != null) {
                                id = R.id.textView
                                val textView = ViewFinder.findChildViewById(view, R.id.textView) as TextView?
                                if (textView != null) {
                                    id = R.id.titleLabel
                                    val titleLabel = ViewFinder.findChildViewById(view, R.id.titleLabel) as TextView?
                                    if (titleLabel != null) {
                                        // The inflated root must be a LinearLayout, or this cast
                                        // throws.
                                        return@run DetailImageViewBinding(
                                            view as LinearLayout,
                                            colorView1,
                                            colorView2,
                                            colorView3,
                                            colorView4,
                                            colorsViewContainer,
                                            textView,
                                            titleLabel
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // This is reached only when a lookup has failed. getResourceName turns the id into its
            // resource name for the error message.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        addView(binding.root)

        binding.root.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * Entries after the fourth are ignored. For example, three colours show views 1 to 3 with
     * colors[0] to colors[2] and hide view 4. An empty list hides all four swatches while the
     * container stays shown.
     */
    fun setupColors(colors: List<String>) {
        binding.textView.hide()
        binding.colorsViewContainer.show()

        if (colors.isEmpty()) {
            binding.colorView1.hide()
        } else {
            binding.colorView1.show()
            // Each swatch gets its hex string through setHexBackground together with the value
            // 12f.
            binding.colorView1.setHexBackground(12f, colors[0])
        }

        if (colors.size < 2) {
            binding.colorView2.hide()
        } else {
            binding.colorView2.show()
            binding.colorView2.setHexBackground(12f, colors[1])
        }

        if (colors.size < 3) {
            binding.colorView3.hide()
        } else {
            binding.colorView3.show()
            binding.colorView3.setHexBackground(12f, colors[2])
        }

        if (colors.size < 4) {
            binding.colorView4.hide()
        } else {
            binding.colorView4.show()
            binding.colorView4.setHexBackground(12f, colors[3])
        }
    }
}

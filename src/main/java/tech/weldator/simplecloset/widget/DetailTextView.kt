/*
 * Displays a titled, read-only value in an AutofitTextView. setupText shows a value in the normal
 * text color, while showNoUpdate and showUnset show placeholder strings in their own colors. text
 * returns whatever is on screen, including a placeholder.
 */
package tech.weldator.simplecloset.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import tech.weldator.simplecloset.databinding.DetailTextViewBinding
import viewutil.ViewFinder as ViewLookup
import me.grantland.widget.AutofitTextView
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getColor

class DetailTextView(context: Context) : LinearLayout(context) {

    private lateinit var binding: DetailTextViewBinding

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.detail_text_view, null, false)
        val textView = ViewLookup.findChild<AutofitTextView>(root, R.id.textView)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.textView))
        val titleLabel = ViewLookup.findChild<TextView>(root, R.id.titleLabel)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.titleLabel))
        binding = DetailTextViewBinding(root as LinearLayout, textView, titleLabel)
        addView(binding.rootLayout)
        // Inflated with no parent, so the root gets full-width, wrap-height params here.
        binding.rootLayout.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun showNoUpdate() {
        binding.textView.setText(R.string.option_no_update)
        binding.textView.setTextColor(getColor(R.color.noUpdateTextColor))
    }

    fun setupNoUpdate() = showNoUpdate()

    fun setupUnset() = showUnset()

    fun showUnset() {
        binding.textView.setText(R.string.option_unset)
        binding.textView.setTextColor(getColor(R.color.unsetTextColor))
    }

    /**
     * Restores the text1 color that the placeholder methods replace. A null value shows empty.
     */
    fun setupText(text: String?) {
        binding.textView.text = text
        binding.textView.setTextColor(getColor(R.color.text1))
    }

    /**
     * Not trimmed, and after showUnset it returns the placeholder string, not an empty one.
     */
    val text: String
        get() = binding.textView.text.toString()

    fun setupTitle(title: String) {
        binding.titleLabel.text = title
    }
}

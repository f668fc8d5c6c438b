package tech.weldator.simplecloset.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.databinding.HomeAddCellBinding
import viewutil.ViewFinder as ViewLookup
import me.grantland.widget.AutofitTextView
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getColor

/**
 * Read-only title/value row with two placeholder states.
 */
class DetailTextView(context: Context) : LinearLayout(context) {

    private lateinit var binding: HomeAddCellBinding

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.detail_text_view, null, false)
        val textView = ViewLookup.findChild<AutofitTextView>(root, R.id.textView)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.textView))
        val titleLabel = ViewLookup.findChild<TextView>(root, R.id.titleLabel)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.titleLabel))
        binding = HomeAddCellBinding(root as LinearLayout, textView, titleLabel, 4)
        addView(binding.rootGroup)
        binding.rootGroup.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The placeholder colour stays until setupText, which resets it to text1.
     */
    fun showNoUpdate() {
        (binding.photoView as AutofitTextView).setText(R.string.option_no_update)
        (binding.photoView as AutofitTextView).setTextColor(getColor(R.color.noUpdateTextColor))
    }

    fun showUnset() {
        (binding.photoView as AutofitTextView).setText(R.string.option_unset)
        (binding.photoView as AutofitTextView).setTextColor(getColor(R.color.unsetTextColor))
    }

    /**
     * Always restores the normal colour, so it also clears a placeholder state. Null shows as
     * empty.
     */
    fun setupText(text: String?) {
        (binding.photoView as AutofitTextView).text = text
        (binding.photoView as AutofitTextView).setTextColor(getColor(R.color.text1))
    }

    /**
     * Returns the shown string untrimmed, including placeholder text after showUnset or
     * showNoUpdate.
     */
    val text: String
        get() = (binding.photoView as AutofitTextView).text.toString()

    fun setupTitle(title: String) {
        (binding.tag as TextView).text = title
    }
}

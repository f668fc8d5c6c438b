/*
 * Shows a titled field in one of three states: a chip cloud of tags, or a placeholder line for the
 * no-update or unset case, each in its own color. Every state method sets the visibility of both
 * the tags container and the text view, so the last call wins. A tap on the view or the selection
 * of any chip calls the same onClickListener. Deselection does nothing.
 */
package tech.weldator.simplecloset.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.databinding.TagViewBinding
import viewutil.ViewFinder as ViewLookup
import com.adroitandroid.chipcloud.ChipCloud
import helpers.dpToPx
import res.ids.ItemSelectionListener
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.setTextColorRes
import tech.weldator.simplecloset.extensions.show

class DetailTagView(context: Context) : LinearLayout(context) {

    var onClickListener: (() -> Unit)? = null
    /**
     * Assigned in init, so it is always set once construction ends.
     */
    lateinit var binding: TagViewBinding

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.detail_tag_view, null, false)
        val tagsView = ViewLookup.findChild<ChipCloud>(root, R.id.tagsView)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tagsView))
        val tagsViewContainer = ViewLookup.findChild<LinearLayout>(root, R.id.tagsViewContainer)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tagsViewContainer))
        val textView = ViewLookup.findChild<TextView>(root, R.id.textView)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.textView))
        val titleLabel = ViewLookup.findChild<TextView>(root, R.id.titleLabel)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.titleLabel))
        binding = TagViewBinding(root as LinearLayout, tagsView, tagsViewContainer, textView, titleLabel)
        addView(binding.rootLayout)
        // Inflated with no parent, so the root gets full-width, wrap-height params here.
        binding.rootLayout.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        binding.tagsView.setChipListener(object : ItemSelectionListener {
            override fun onItemSelected(i: Int) {
                // Selecting a chip acts as a tap on the whole field. The chosen index is not
                // passed on.
                onClickListener?.invoke()
            }

            override fun onItemDeselected(i: Int) {
            }
        })

        setOnClickAction {
            onClickListener?.invoke()
        }
    }

    fun showNoUpdate() {
        binding.tagsViewContainer.hide()
        binding.textView.show()
        binding.textView.setText(R.string.option_no_update)
        binding.textView.setTextColorRes(R.color.noUpdateTextColor)
    }

    /**
     * Same as showNoUpdate, under the setup naming used by the other views.
     */
    fun setupNoUpdate() = showNoUpdate()

    fun setupUnset() = showUnset()

    fun showUnset() {
        binding.tagsViewContainer.hide()
        binding.textView.show()
        binding.textView.setText(R.string.option_unset)
        binding.textView.setTextColorRes(R.color.unsetTextColor)
    }

    /**
     * Clears the old chips first, so repeated calls replace the set instead of adding to it. An
     * empty array still shows the now-empty container and hides the text.
     */
    fun setupTags(tags: Array<String>) {
        binding.tagsView.removeAllViews()
        binding.tagsView.addChips(tags)
        (0 until binding.tagsView.childCount).forEach { index ->
            val child = binding.tagsView.getChildAt(index)
            // Children that are not TextViews are skipped and keep their size.
            val view = child as? TextView ?: return@forEach
            view.minimumWidth = 40.dpToPx()
            // A TextView measures with its own minWidth besides View's minimum width, so both are
            // raised to 40dp.
            view.minWidth = 40.dpToPx()
        }
        binding.tagsViewContainer.show()
        binding.textView.hide()
    }

    fun setupTitle(title: String) {
        binding.titleLabel.text = title
    }
}

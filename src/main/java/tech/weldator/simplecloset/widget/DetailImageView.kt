/*
 * Shows a titled section with a horizontal row of ImageSource images and an edit/done toggle. bind
 * stores the list and then assigns editing, and that setter does most of the work. It replaces or
 * removes the adapter, shows or hides the content, and updates the buttons.
 * DetailImageImagesAdapter reads images, editing and the listener properties straight from this
 * view. alwaysEditing takes effect on editing only at the next bind, because bind computes editing
 * || alwaysEditing.
 */
package tech.weldator.simplecloset.widget

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DetailImageViewBinding
import app.model.ImageSource
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import helpers.dp
import utils.visibilityForHidden
import utils.visibilityForShown

class DetailImageView(
        context: Context,
        val canEdit: Boolean
) : LinearLayout(context) {
    private val binding = DetailImageViewBinding.inflate(LayoutInflater.from(context))

    /**
     * The adapter uses positions as indices into this list. Replace it through bind, so the
     * editing setter runs and builds a fresh adapter.
     */
    var images = arrayListOf<ImageSource>()
    var onDeleteImageListener: ((Int) -> Unit)? = null
    var onClickImageListener: ((Int) -> Unit)? = null
    var onAddImageListener: (() -> Unit)? = null
    var onEndEditingImagesListener: (() -> Unit)? = null
    /**
     * Setting this only changes the edit button's visibility; editing stays as it is until the
     * next bind.
     */
    var alwaysEditing: Boolean = false
        set(value) {
            field = value
            with(binding) {
                editButton.visibility = if (value) View.GONE else View.VISIBLE
            }
        }
    var editing: Boolean = false
        set(value) {
            field = value
            binding.apply {
                editButton.setImageResource(if (value) R.drawable.icon_done_16 else R.drawable.icon_edit_16)
                // With no images and editing off, nothing can be shown, so the list is detached
                // and hidden. In every other case a new adapter is installed so the item count and
                // delete buttons match the new state. For example, an empty list while editing
                // still shows the single add cell.
                if (images.isNullOrEmpty() && !value) {
                    recyclerView.adapter = null
                    contentView.hide()
                } else {
                    recyclerView.adapter = DetailImageImagesAdapter(this@DetailImageView)
                    contentView.show()
                    recyclerView.adapter
                }
                binding.textView.visibility = visibilityForHidden(alwaysEditing, false)
                binding.arrowIcon.visibility = visibilityForHidden(alwaysEditing, false)
                // This reads !alwaysEditing && (value || (canEdit &&
                // images.isNotEmpty())).
                binding.editButton.visibility = visibilityForShown(!alwaysEditing && (value || canEdit && images.isNotEmpty()), true)
            }
        }

    init {
        // The toggle is wired only when canEdit is true. Turning editing off runs the setter first
        // and then fires onEndEditingImagesListener.
        if (canEdit) {
            binding.editButton.setOnClickAction {
                editing = !editing
                if (!editing) { onEndEditingImagesListener?.invoke() }
            }
        }

        addView(binding.root)
        binding.root.run {
            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Gives a 14dp inset before the first item and after the last, and 10dp between items.
        val edgeSpacing = 14.dp
        val decoration = Spacing(
                10.dp, 0, Rect(edgeSpacing, 0, edgeSpacing, 0)
        )
        val spacingDecoration = SpacingItemDecoration(decoration)
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false).apply {
                initialPrefetchItemCount = 5
            }
            addItemDecoration(spacingDecoration)
        }
    }

    /**
     * Same as bind.
     */
    fun setupImages(images: ArrayList<ImageSource>, title: String?, description: String?) = bind(images, title, description)

    fun bind(images: ArrayList<ImageSource>, title: String?, description: String?) {
        this.images = images
        // This assigns editing even when the value is unchanged, so the setter runs and rebuilds
        // the adapter for the new list; alwaysEditing forces editing on.
        editing = editing || alwaysEditing
        binding.textView.text = title
        binding.descLabel.run {
            text = description
            // The description label is hidden when the description is null or empty.
            visibility = visibilityForHidden(description.isNullOrEmpty(), true)
        }
    }

    fun setupTitle(title: String) {
        binding.titleLabel.text = title
    }
}

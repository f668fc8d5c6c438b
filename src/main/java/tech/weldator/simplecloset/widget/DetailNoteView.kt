/*
 * Builds an editable note block from a layout: a text field plus a horizontal strip of images that
 * can be reordered by dragging. The edit button switches editing on through setEditing and off
 * through finishEditing. setEditing swaps the button icon and either hides the strip with no
 * adapter or shows it with a fresh DetailNoteImagesAdapter built from this view. The images list
 * is reordered in place by the drag callback and replaced by setContent, which then calls
 * setEditing so the strip is rebuilt. Trimmed text reaches onTextChangedListener on every edit,
 * and focus changes go to a DetailNoteFocusListener.
 */
package tech.weldator.simplecloset.widget

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.DragCallbacks
import app.databinding.NoteViewBinding
import app.model.ImageSource as FlexibilityItem
import app.ui.DetailNoteFocusListener
import viewutil.ViewFinder as ViewLookup
import com.blankj.utilcode.util.KeyboardUtils
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration
import helpers.dpToPx
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show

class DetailNoteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs, 0) {

    /**
     * Held by reference, so drags reorder whatever list was passed to setContent. The drag check
     * reads its current size each time.
     */
    var images = arrayListOf<FlexibilityItem>()
    var onDeleteImageListener: ((pos: Int) -> Unit)? = null
    var onMoveItemListener: ((srcPos: Int, tgtPos: Int) -> Unit)? = null
    var onEndEditingListener: ((text: String) -> Unit)? = null
    var onEndEditingImagesListener: (() -> Unit)? = null
    var onTextChangedListener: ((text: String) -> Unit)? = null
    val binding: NoteViewBinding

    /**
     * Only the JVM setter is renamed, so it does not clash with the setEditing(Boolean) method
     * below. Assigning the property directly changes only the flag: the icon and the image strip
     * follow only through setEditing.
     */
    @set:JvmName("assignEditing")
    var isEditing = false
    /**
     * When true, the edit button is gone and finishEditing returns at once, so editing cannot be
     * ended from this view.
     */
    var alwaysEditing = false
        set(value) {
            field = value
            binding.editButton.visibility = if (value) View.GONE else View.VISIBLE
        }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.detail_note_view, null, false)
        // Each required child is looked up, and a missing one fails at once with its resource
        // name. titleLabel is checked but not kept in the binding.
        val editButton = ViewLookup.findChild<ImageView>(root, R.id.editButton)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.editButton))
        val imagesView = ViewLookup.findChild<RecyclerView>(root, R.id.imagesView)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.imagesView))
        val textView = ViewLookup.findChild<EditText>(root, R.id.textView)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.textView))
        ViewLookup.findChild<TextView>(root, R.id.titleLabel)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.titleLabel))
        binding = NoteViewBinding(root as LinearLayout, editButton, imagesView, textView)
        addView(binding.rootLayout)
        // The root was inflated with no parent, so it gets full-width, wrap-height params here.
        binding.rootLayout.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // images
        val horizontalMargin = 14.dpToPx()
        val itemSpacing = 10.dpToPx()
        // 10dp between neighbouring images, 14dp insets at the left and right ends, and no
        // vertical spacing.
        val spaces = Spacing(itemSpacing, 0, Rect(horizontalMargin, 0, horizontalMargin, 0))
        val spaceDecoration = SpacingItemDecoration(spaces)
        val layoutManager = LinearLayoutManager(binding.imagesView.context, LinearLayoutManager.HORIZONTAL, false)
        layoutManager.initialPrefetchItemCount = 5
        binding.imagesView.layoutManager = layoutManager
        binding.imagesView.addItemDecoration(spaceDecoration)
        // images can be reordered by dragging
        val dragCallbacks = DragCallbacks()
        val itemTouchHelper = ItemTouchHelper(dragCallbacks)
        // Positions at or past images.size are refused. With 3 images, position 3 cannot be
        // dragged.
        dragCallbacks.canDrag = { x -> (x < images.size) }
        // Remove then insert: moving 0 to 2 in [A, B, C] gives [B, C, A]. The adapter is told
        // of the single move afterwards.
        dragCallbacks.onMove = { sourcePos, targetPos ->
            val item = images.removeAt(sourcePos)
            images.add(targetPos, item)
            binding.imagesView.adapter?.notifyItemMoved(sourcePos, targetPos)
        }
        itemTouchHelper.attachToRecyclerView(binding.imagesView)

        binding.editButton.setOnClickAction {
            if (isEditing) {
                finishEditing()
            } else {
                setEditing(true)
            }
        }

        binding.textView.setOnFocusChangeListener(DetailNoteFocusListener(this))
        binding.textView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Passes the trimmed text property rather than the editable, so leading and
                // trailing spaces never reach the listener.
                onTextChangedListener?.invoke(text)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
    }

    /**
     * alwaysEditing forces editing on here. Setting the text afterwards also fires
     * onTextChangedListener through the watcher.
     */
    fun setContent(newImages: java.util.ArrayList<FlexibilityItem>, content: String?) {
        images = newImages
        setEditing(isEditing || alwaysEditing)
        binding.textView.setText(content)
    }

    /**
     * onEndEditingImagesListener fires only when editing was actually on. Hiding the keyboard and
     * moving focus to the root layout happen on every call that passes the alwaysEditing check.
     */
    fun finishEditing() {
        if (alwaysEditing) return
        if (isEditing) {
            setEditing(false)
            onEndEditingImagesListener?.invoke()
        }
        KeyboardUtils.hideSoftInput(binding.textView)
        binding.textView.clearFocus()
        binding.rootLayout.requestFocus()
    }

    fun setEditing(isEditing: Boolean) {
        this.isEditing = isEditing
        binding.editButton.setImageResource(if (isEditing) R.drawable.icon_done_16 else R.drawable.icon_edit_16)

        // The strip is hidden only when the list is empty and editing is off. An empty list while
        // editing still gets an adapter and stays visible. Each call builds a new adapter.
        if (images.isEmpty() && !this.isEditing) {
            binding.imagesView.adapter = null
            binding.imagesView.hide()
        } else {
            binding.imagesView.adapter = DetailNoteImagesAdapter(this)
            binding.imagesView.show()
        }
    }

    val text: String
        get() = binding.textView.text.trim().toString()

    fun setupHint(hint: String) {
        binding.textView.hint = hint
    }
}

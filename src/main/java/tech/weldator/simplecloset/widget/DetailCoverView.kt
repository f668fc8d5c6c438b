package tech.weldator.simplecloset.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.cbman.roundimageview.RoundImageView
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration
import tech.weldator.simplecloset.databinding.DetailCoverViewBinding
import app.model.ImageSource
import app.model2.Item2
import listadapter.MultiTypeAdapter
import app.closet.manage.OptionItemBinder
import app.options.IndexedItemBinder as OptionItemBinder2
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.extensions.hide
import androidx.core.view.isVisible
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.vendors.privolix.LabelEditingFrameLayout
import helpers.dpToPx
import utils.isBitmapNotEmpty
import androidx.core.graphics.drawable.toBitmap
import helpers.toVisibility
import viewholder.ViewBinder

/**
 * Suppressed because the constructor also takes a content type. This view is built in code and
 * cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class DetailCoverView(context: Context, val contentType: ContentType): LinearLayout(context) {
    companion object {
        // Typed by their rows' data (the add cell's Int, an image's ImageSource), so the adapter
        // tells the rows apart.
        private class ItemBinder(val binder: OptionItemBinder): ti.c_2<Int> {
            override fun g(data: Int, injector: vi.b_2) {
                binder.bind(data, injector)
            }
        }

        private class ImageBinder(val binder: OptionItemBinder2): ti.c_2<ImageSource> {
            override fun g(data: ImageSource, injector: vi.b_2) {
                binder.bind(data, injector)
            }
        }

        // Delete overlay of an image cell, shown only in multiple style.
        @JvmStatic
        fun bindMultipleOverlay(view: DetailCoverView, item: ImageSource, overlay: RelativeLayout) {
            overlay.setOnClickAction {
                view.onDeleteImageCallback?.invoke(item)
            }
            // The click action is attached in every style, but the overlay is visible only in
            // Multiple, so it can be tapped only there.
            overlay.visibility = (view.style == DetailCoverStyle.Multiple).toVisibility(true)
        }

        @JvmStatic
        fun bindSmallImage(item: ImageSource, view: DetailCoverView, photoView: RoundImageView) {
            photoView.borderWidth = 0f
            item.loadInto(photoView)
            photoView.setOnClickAction {
                // Tapping an image cell does nothing outside Multiple style.
                if (view.style == DetailCoverStyle.Multiple) {
                    // The flag is true only when the current drawable converts to a non-empty
                    // bitmap. A missing drawable gives false.
                    view.onEditMultipleImageCallback?.invoke(item, it, (photoView.drawable?.toBitmap()?.isBitmapNotEmpty()) == true)
                }
            }
        }
    }

    var binding: DetailCoverViewBinding
    var style = DetailCoverStyle.Big
    var adapter: MultiTypeAdapter
    
    /**
     * Reads whichever single-image view is in use: the big one when its container is visible,
     * otherwise the small one, including in Multiple and Batch styles. True means no drawable has
     * been set yet.
     */
    val isImageEmpty: Boolean get() {
        val imageView = if (binding.bigImageContainer.isVisible) {
            binding.bigImageView
        } else {
            binding.smallImageView
        }
        return imageView.drawable == null
    }

    // Callbacks
    var onEditImageCallback: (View.() -> Unit)? = null
    var onEditMultipleImageCallback: ((ImageSource, View, Boolean) -> Unit)? = null
    var onDeleteImageCallback: ((ImageSource) -> Unit)? = null
    var onClickImageCallback: (() -> Unit)? = null
    var onClickItemCallback: ((Item2) -> Unit)? = null

    // Lifecycle methods
    init {
        // Inflated without a parent, so the root's XML layout params are dropped and set
        // explicitly after addView.
        val inflater = LayoutInflater.from(context).inflate(R.layout.detail_cover_view, null, false)
        // Look up the layout's child views; a missing one is fatal.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + inflater.resources.getResourceName(id))
        val autoCutoutProgressLabel = ViewBindings.findChildViewById<TextView>(inflater, R.id.autoCutoutProgressLabel)
            ?: missingView(R.id.autoCutoutProgressLabel)
        val bigCardView = ViewBindings.findChildViewById<CardView>(inflater, R.id.bigCardView)
            ?: missingView(R.id.bigCardView)
        val bigEditButton = ViewBindings.findChildViewById<ImageView>(inflater, R.id.bigEditButton)
            ?: missingView(R.id.bigEditButton)
        val bigImageContainer = ViewBindings.findChildViewById<RelativeLayout>(inflater, R.id.bigImageContainer)
            ?: missingView(R.id.bigImageContainer)
        val bigImageView = ViewBindings.findChildViewById<ImageView>(inflater, R.id.bigImageView)
            ?: missingView(R.id.bigImageView)
        val rootLayout = inflater as LinearLayout
        val imagesView = ViewBindings.findChildViewById<RecyclerView>(inflater, R.id.imagesView)
            ?: missingView(R.id.imagesView)
        val labelView = ViewBindings.findChildViewById<LabelEditingFrameLayout>(inflater, R.id.labelView)
            ?: missingView(R.id.labelView)
        val smallEditButton = ViewBindings.findChildViewById<ImageView>(inflater, R.id.smallEditButton)
            ?: missingView(R.id.smallEditButton)
        val smallImageContainer = ViewBindings.findChildViewById<RelativeLayout>(inflater, R.id.smallImageContainer)
            ?: missingView(R.id.smallImageContainer)
        val smallImageView = ViewBindings.findChildViewById<RoundImageView>(inflater, R.id.smallImageView)
            ?: missingView(R.id.smallImageView)
        // The same root LinearLayout fills both the root slot and the rootLayout slot of the
        // binding.
        binding = DetailCoverViewBinding(
            rootLayout, autoCutoutProgressLabel, bigCardView, bigEditButton, bigImageContainer, bigImageView,
            rootLayout, imagesView, labelView, smallEditButton, smallImageContainer, smallImageView
        )
        addView(binding.rootLayout)
        binding.rootLayout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        binding.bigEditButton.setOnClickAction {
            onEditImageCallback?.invoke(it)
        }
        binding.smallEditButton.setOnClickAction {
            onEditImageCallback?.invoke(it)
        }
        binding.bigImageView.setOnClickAction {
            onClickImageCallback?.invoke()
        }
        binding.labelView.clickCallback = { _, _ ->
            onClickImageCallback?.invoke()
        }
        binding.labelView.clickItemCallback = {
            onClickItemCallback?.invoke(it)
        }
        binding.smallImageView.setOnClickAction {
            onClickImageCallback?.invoke()
        }

        // RecyclerView
        val listAdapter = MultiTypeAdapter()
        listAdapter.register(
            R.layout.home_add_cell, ItemBinder(OptionItemBinder(this, 8))
        )
        listAdapter.register(
            R.layout.compose_image_cell, ImageBinder(OptionItemBinder2(this, 6))
        )

        val tenDp = 10.dpToPx()
        val spacingDecoration = SpacingItemDecoration(Spacing(tenDp))
        val layoutManager = LinearLayoutManager(binding.imagesView.context, LinearLayoutManager.HORIZONTAL, false)
        // Prefetches five cells ahead, which applies when this horizontal list is nested in
        // another scrolling list.
        layoutManager.initialPrefetchItemCount = 5
        binding.imagesView.apply {
            // Without clipping, cells and their 10dp spacing can draw into the padding and outside
            // the outline.
            this.clipToOutline = false
            this.clipToPadding = false
            this.layoutManager = layoutManager

            addItemDecoration(spacingDecoration)
        }
        listAdapter.attachTo(binding.imagesView)
        adapter = listAdapter
    }

    // Public methods
    fun setupImages(imageList: ArrayList<ImageSource>, style: DetailCoverStyle, isAutoCutoutEnabled: Boolean) =
        setImages(imageList, style, isAutoCutoutEnabled)

    fun setImages(imageList: ArrayList<ImageSource>, style: DetailCoverStyle, isAutoCutoutEnabled: Boolean) {
        // Hide every container first so only the one for the new style ends up visible.
        // isImageEmpty depends on bigImageContainer's visibility.
        this.style = style
        binding.bigImageContainer.hide()
        binding.smallImageContainer.hide()
        binding.imagesView.hide()
        when (style) {
            DetailCoverStyle.Big, DetailCoverStyle.Medium -> {
                binding.bigImageContainer.show()
                // With an empty list this is the label view's final visibility. Otherwise the
                // branch below overrides it.
                binding.labelView.visibility = isAutoCutoutEnabled.toVisibility(true)
                // Medium is a fixed 200dp, and Big spans the screen width minus 32dp. At 1080px
                // wide and density 3, Big is 1080 - 96 = 984px. The same edge becomes both the
                // card width and the container height, so the cover is square.
                val edge = if (style == DetailCoverStyle.Medium) 200.dpToPx() else Resources.getSystem().displayMetrics.widthPixels - 32.dpToPx()
                binding.bigCardView.layoutParams = binding.bigCardView.layoutParams.apply {
                    this.width = edge
                }
                binding.bigImageContainer.layoutParams = binding.bigImageContainer.layoutParams.apply {
                    this.height = edge
                }
                // Big gets 10dp rounded corners, and Medium keeps square ones.
                binding.bigCardView.radius = if (style == DetailCoverStyle.Big) 10.dpToPx().toFloat() else 0f
                // An empty list leaves both image views showing whatever they showed before. Only
                // the visibility above changes.
                if (imageList.isNotEmpty()) {
                    if (isAutoCutoutEnabled) {
                        binding.bigImageView.hide()
                        binding.labelView.show()
                        binding.labelView.loadImage(imageList.first(), true)
                    } else {
                        binding.labelView.hide()
                        binding.bigImageView.show()
                        imageList.first().loadInto(binding.bigImageView)
                    }
                }
            }
            DetailCoverStyle.Small -> {
                binding.smallImageContainer.show()
                if (imageList.isNotEmpty()) {
                    imageList.first().loadInto(binding.smallImageView)
                }
            }
            DetailCoverStyle.Multiple, DetailCoverStyle.Batch -> {
                binding.imagesView.show()
                val list: MutableList<Any> = ArrayList()
                list.addAll(imageList)
                // Placeholder cell that adds button for multiple item.
                if (style == DetailCoverStyle.Multiple) list.add(1)
                // Batch shows the same image cells without the trailing add cell.
                adapter.items = list
            }
            else -> {
                // noop
            }
        }
    }
}

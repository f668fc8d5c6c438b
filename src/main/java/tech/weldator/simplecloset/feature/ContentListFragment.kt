/*
 * Shows the content list in a RecyclerView and takes its items, count, layout mode, drag
 * permission and moves from a ContentListController. onAttach picks that controller, onCreate
 * builds the view binding and subscribes to the event bus, and onCreateView adds the row binders
 * and drag handling to the list, then applies the layout. That order matters, because onCreateView
 * reads both the binding and the controller. Later, each refresh (driven by a ContentListUIChanged
 * event) applies the layout again and then resubmits a fresh copy of the controller's items.
 */
package tech.weldator.simplecloset.feature

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.callbacks.CallbackHandler
import app.callbacks.ContentItemModel
import app.callbacks.ContentListItemModel
import app.callbacks.ContentListController
import app.callbacks.DragCallbacks
import app.databinding.ScrollFrameBinding
import app.dispatch.ListItemDispatcher
import app.ui2.BaseFragment
import viewutil.ViewFinder as ViewLookup
import org.greenrobot.eventbus.EventBus as EventHub
import org.greenrobot.eventbus.Subscribe as OnEvent
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration
import listadapter.MultiTypeAdapter as BinderAdapter
import listadapter.ItemBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import appstate.MessageEvent
import org.greenrobot.eventbus.ThreadMode
import sorting.ContentListModel
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.enums.ContentListLayout
import tech.weldator.simplecloset.utils.ImageManager
import tech.weldator.simplecloset.utils.addEmptyCell
import helpers.dp
import java.util.LinkedHashMap

// The list itself, which the shared frame binding holds as its frame.
private val ScrollFrameBinding.scrollView: RecyclerView get() = frameLayout as RecyclerView

/**
 * A presetDelegate, when given, takes priority over the host activity or parent fragment as the
 * controller.
 */
class ContentListFragment(
    private val presetDelegate: ContentListModel? = null
) : BaseFragment() {
    /**
     * Built in onCreate, so it exists before onCreateView attaches the adapter to it.
     */
    lateinit var binding: ScrollFrameBinding
    private lateinit var adapter : BinderAdapter
    lateinit var delegate : ContentListController

    /**
     * The three layout managers are built once and swapped by updateLayoutManager; the grid
     * manager's span count is changed in place rather than rebuilt.
     */
    private var linearLayoutManager: LinearLayoutManager = LinearLayoutManager(context)
    private var gridLayoutManager: GridLayoutManager = GridLayoutManager(context, 3)
    private var staggeredLayoutManager : StaggeredGridLayoutManager = StaggeredGridLayoutManager(1,
        StaggeredGridLayoutManager.VERTICAL)
    /**
     * Keyed by image name, the value is "width:height", so a 1200 by 1600 image is stored as
     * "1200:1600"; a missing key means the image has not been measured yet.
     */
    private var imageSizes = LinkedHashMap<String, String>()
    private var items = arrayListOf<Any>()
    /**
     * Kept so the next updateLayoutManager can remove it before adding a new one; otherwise each
     * refresh would add another layer of spacing.
     */
    private var spacingDecoration : SpacingItemDecoration? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Checks the preset first, then the activity if it implements the controller, and
        // otherwise casts the parent fragment, which throws if there is no parent or it is not a
        // controller.
        delegate = presetDelegate ?: if (activity is ContentListController) {
            activity as ContentListController
        } else {
            parentFragment as ContentListController
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The inflated root must be a FrameLayout, because it is cast to one for the binding
        // below.
        val view = layoutInflater.inflate(R.layout.fragment_content_list, null, false)
        // A layout without this id fails at once, with the resource name in the message.
        val recyclerView = ViewLookup.findChildViewById(view, R.id.recyclerView) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " +
                view.resources.getResourceName(R.id.recyclerView))
        binding = ScrollFrameBinding(view as FrameLayout, recyclerView, 1)

        // Turn off gap handling for the waterfall layout
        staggeredLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)

        // Paired with the unregister in onDestroy, so the fragment receives events for its whole
        // created lifetime.
        EventHub.getDefault().register(this)
    }

    override fun onDestroy() {
        EventHub.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Initialize adapter with an empty cell
        adapter = BinderAdapter()
        adapter.addEmptyCell()

        // Add grid item binder
        adapter.register(R.layout.content_list_grid_item_view,
            GridItemBinderWrapper(CallbackHandler(this, 4)))
        adapter.attachTo(binding.scrollView)

        // Add list item binder
        adapter.register(R.layout.content_list_item_view,
            ListItemBinderWrapper(ListItemDispatcher(this, 5)))

        // Initialize drag callback
        val dragCallback = DragCallbacks()
        val itemTouchHelper = ItemTouchHelper(dragCallback)
        // A drag changes the controller's order first, then resubmits the whole list; while the
        // controller is disabled, moves are ignored and dragging cannot start.
        dragCallback.onMove = { fromPos, toPos ->
            if (delegate.isEnabled) {
                delegate.move(fromPos, toPos)
                submitItems()
            }
        }
        dragCallback.canDrag = {
            delegate.isEnabled
        }
        itemTouchHelper.attachToRecyclerView(binding.scrollView)

        // Only the layout is applied here; rows appear once submitItems or refresh runs.
        updateLayoutManager()

        return binding.root
    }

    // Each wrapper names the row model it binds (a card or a list row), so the adapter picks the
    // right one for each row.
    private class GridItemBinderWrapper(private val binder: ItemBinder) : ti.c_2<ContentItemModel> {
        override fun g(data: ContentItemModel, injector: vi.b_2) = binder.g(data, injector)
    }
    private class ListItemBinderWrapper(private val binder: ItemBinder) : ti.c_2<ContentListItemModel> {
        override fun g(data: ContentListItemModel, injector: vi.b_2) = binder.g(data, injector)
    }

    @Suppress("unused")
    @OnEvent(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Delivered on the main thread, so refresh can touch views directly; other message types
        // are ignored.
        when (event.type) {
            MessageType.ContentListUIChanged -> {
                refresh()
            }
            else -> {}
        }
    }

    /**
     * The layout is set before the data, so new rows are laid out by the right manager.
     */
    fun refresh() {
        updateLayoutManager()
        submitItems()
    }

    fun updateLayoutManager() {
        spacingDecoration?.let {
            binding.scrollView.removeItemDecoration(it)
        }

        // With no items, a plain linear list without padding or spacing holds the single fallback
        // row from submitItems.
        if (delegate.count == 0) {
            binding.scrollView.setLayoutManager(linearLayoutManager)
            binding.root.setPadding(0,0,0,0)
        } else {
            val padding = 8.dp
            binding.root.setPadding(padding,0,padding,0)

            val layout = delegate.layout
            if (layout == ContentListLayout.Waterfall) {
                binding.scrollView.setLayoutManager(staggeredLayoutManager)
            } else {
                // For example, Grid gives three columns and any other non-waterfall mode gives one
                // column; Waterfall uses the staggered manager with one span.
                gridLayoutManager.setSpanCount(if (layout == ContentListLayout.Grid) 3 else 1)
                binding.scrollView.setLayoutManager(gridLayoutManager)
            }

            // Adds 8dp spacing between cells, which only non-empty lists get.
            spacingDecoration = SpacingItemDecoration(Spacing(8.dp,8.dp))
            binding.scrollView.addItemDecoration(spacingDecoration!!)
        }
    }

    fun submitItems() {
        // Copied, so adding the fallback row never changes the controller's own list.
        items = ArrayList(delegate.items2)

        if (items.isEmpty()) {
            // When there are no items, the controller's adapter object becomes the only row.
            items.add(delegate.adapter)
        }

        adapter.updateData(items)
    }

    fun scrollToTop() {
        binding.scrollView.scrollToPosition(0)
    }

    /** loadImageSize as a coroutine body, for the grid cell's binder to launch. */
    fun imageSizeLoader(data: ContentItemModel): suspend CoroutineScope.() -> Unit = { loadImageSize(data) }

    /**
     * Measures an image once per name: inJustDecodeBounds reads only the dimensions, without
     * loading pixels, and BitmapFactory reports -1 when it cannot read them.
     */
    suspend fun loadImageSize(data: ContentItemModel) {
        if (this.imageSizes[data.imageName] == null) {
            val imagePath = ImageManager.getDefaultImagePath(data.imageName)
            val opts = BitmapFactory.Options()
            opts.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imagePath, opts)
            val width = opts.outWidth
            var height = opts.outHeight

            // If no height was read, the bounds are decoded once more and only the new height is
            // kept; the width from the first pass stays.
            if (height == -1) {
                val opts = BitmapFactory.Options()
                opts.inJustDecodeBounds = true
                BitmapFactory.decodeFile(imagePath, opts)
                height = opts.outHeight
            }

            val imageSize = Size(width, height)
            // The map is written only on the main dispatcher, even when the decoding ran
            // elsewhere.
            withContext(Dispatchers.Main) {
                this@ContentListFragment.imageSizes[data.imageName] = "${imageSize.width}:${imageSize.height}"
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

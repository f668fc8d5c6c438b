/*
 * Shows the list supplied by a ContentListDataSource delegate in a RecyclerView, laid out as a
 * three-column grid while the delegate is selectable and as a single column otherwise, with drag
 * reordering limited to selected items. onAttach resolves the delegate, onCreate inflates the
 * layout and builds the binding, and onCreateView wires the drag callbacks, adapter and both
 * layout managers before applying updateLayout. refreshAdapter re-runs updateLayout and reloads
 * the adapter, and does nothing once onDestroyView has cleared the binding.
 */
package tech.weldator.simplecloset.feature

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.callbacks.ContentListDataSource
import app.callbacks.DragCallbacks
import app.databinding.RecyclerFrameBinding
import app.ui2.BaseFragment
import helpers.dp
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.adapters.HomeListAdapter

class HomeListFragment : BaseFragment() {

    /**
     * Nullable so onDestroyView can drop it; refreshAdapter returns early while it is null.
     */
    private var binding: RecyclerFrameBinding? = null

    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var itemTouchHelper: ItemTouchHelper
    lateinit var dragHelperCallback: DragCallbacks

    private var spacingItemDecoration: SpacingItemDecoration? = null

    /**
     * Assigned in onAttach; the cast throws ClassCastException when neither the activity nor the
     * parent fragment implements ContentListDataSource.
     */
    lateinit var delegate: ContentListDataSource

    fun refreshAdapter() {
        binding ?: return
        updateLayout()
        binding!!.recyclerView.adapter?.notifyDataSetChanged()
    }


    // - Lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        delegate = if (activity is ContentListDataSource) {
            activity as ContentListDataSource
        } else {
            parentFragment as ContentListDataSource
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.fragment_home_list, null, false)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recyclerView))
        this.binding = RecyclerFrameBinding(view as FrameLayout, recyclerView, 1)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // setup ItemTouchHelper
        dragHelperCallback = DragCallbacks()
        dragHelperCallback.selectable = delegate.isSelectable
        itemTouchHelper = ItemTouchHelper(dragHelperCallback)
        // For example, dragging from 4 onto an unselected item 0 calls moveItem(4, 1); nothing
        // moves while the delegate reports no items.
        dragHelperCallback.onMove = { start, end ->
            if (delegate.count > 0) {
                // position 0 is only a target when it holds a selected item
                val adjustedEnd = if (!delegate.isItemSelected(end) && end == 0) 1 else end
                delegate.moveItem(start, adjustedEnd)
            }
        }
        // Only selected items can start a drag, and none can while the delegate's count is 0.
        dragHelperCallback.canDrag = {
            (delegate.count > 0 && delegate.isItemSelected((it)))
        }
        binding!!.recyclerView.adapter = HomeListAdapter(delegate, itemTouchHelper)

        itemTouchHelper.attachToRecyclerView(binding!!.recyclerView)

        linearLayoutManager = LinearLayoutManager(context)

        gridLayoutManager = GridLayoutManager(context, 3)
        // Each cell takes one of the three spans while there are items; with a count of 0 every
        // position spans all 3, so it fills the whole row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) =
                if (delegate.count > 0) 1 else 3
        }

        // Must come after the callbacks and layout managers above are set, since updateLayout
        // reads dragHelperCallback and assigns one of the two managers.
        updateLayout()

        return binding!!.frameLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun updateLayout() {
        // The old decoration is removed first so repeated calls replace the spacing instead of
        // stacking it.
        spacingItemDecoration?.let {
            binding!!.recyclerView.removeItemDecoration(it)
        }

        dragHelperCallback.selectable = delegate.isSelectable

        if (delegate.isSelectable) {
            binding!!.recyclerView.layoutManager = gridLayoutManager
            spacingItemDecoration = SpacingItemDecoration(Spacing(10.dp, 10.dp))
        } else {
            binding!!.recyclerView.layoutManager = linearLayoutManager
            spacingItemDecoration = SpacingItemDecoration(Spacing(vertical = 12.dp))
        }

        spacingItemDecoration?.let {
            binding!!.recyclerView.addItemDecoration(it)
        }
    }

}

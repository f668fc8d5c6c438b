/*
 * Shows a cloud points history as a paged list with pull-to-refresh. onCreate builds the binding
 * from required child views, sets up the toolbar and list, and attaches a refresh listener and a
 * scroll listener. Both feed into loadItems: a refresh requests the first page with no cursor, and
 * reaching the last row requests the next page with nextCursor. Each response updates nextCursor
 * and hasMore, replaces or extends items, and rebuilds the whole row model list from items. The
 * isLoading flag, set by the scroll listener and cleared after an appended page, keeps page
 * requests from overlapping.
 */
package tech.weldator.simplecloset.feature

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.callbacks.CloudPointsItemModel
import callbacks.OrderItemsDelegate
import app.databinding.ToolbarBarButtonsBinding
import emptyview.EmptyViewConfig
import tech.weldator.simplecloset.extensions.applySchedulers
import tech.weldator.simplecloset.extensions.subscribeInBackground
import tech.weldator.simplecloset.extensions.subscribeNext
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.enums.RoundCornerType
import tech.weldator.simplecloset.models.net.CPDetailItem
import tech.weldator.simplecloset.net.Net
import tech.weldator.simplecloset.utils.addEmptyCell
import tech.weldator.simplecloset.utils.getFormattedString

class CloudPointsDetailActivity : BaseActivity() {

    companion object

    //================================================================================
    // Member Variable
    //================================================================================

    private lateinit var binding: ToolbarBarButtonsBinding
    private lateinit var adapter: ti.b_2

    /**
     * This flag is set only by the scroll listener and cleared only after a non-refresh page
     * arrives; refreshes do not touch it.
     */
    private var isLoading = false
    /**
     * This holds the cursor from the last response. A null value means the server reported no
     * further page.
     */
    private var nextCursor: String? = null
    /**
     * This is derived from nextCursor after every response, and the scroll listener requests more
     * only while it is true.
     */
    private var hasMore = false

    /**
     * This holds every entry loaded so far across pages, and the row models are always rebuilt
     * from the whole list.
     */
    private var items = mutableListOf<CPDetailItem>()

    //================================================================================
    // Lifecycle Methods
    //================================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_cloud_points_detail, null, false)

        // Id of the view that is looked up last, reported if it is missing
        var missingId = R.id.recyclerView
        // The lookups are nested so that missingId names the first missing view; for example, if
        // swipeRefreshLayout is absent, the error reports it.
        val listView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
        if (listView != null) {
            missingId = R.id.swipeRefreshLayout
            val refreshLayout = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipeRefreshLayout)
            if (refreshLayout != null) {
                missingId = R.id.toolbarLayout
                val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbarLayout)
                if (toolbarView != null) {
                    binding = ToolbarBarButtonsBinding(
                        view as LinearLayout,
                        listView,
                        refreshLayout,
                        ToolbarBarButtonsBinding.bind(toolbarView),
                        0
                    )
                    // The binding's root is exposed as rootToolbar here, so it is cast back to the
                    // LinearLayout that was inflated.
                    setContentView(binding.rootToolbar as LinearLayout)

                    applySystemBarStyle()

                    val mainToolbar = (binding.mainToolbar as ToolbarBarButtonsBinding).mainToolbar as Toolbar
                    mainToolbar.title = getFormattedString(R.string.cloud_point_detail)
                    setupToolbar(mainToolbar)

                    // The list view looked up as recyclerView is reached through the binding's
                    // rightBarButton property.
                    val recyclerView = binding.rightBarButton as RecyclerView

                    val layoutManager = LinearLayoutManager(this)
                    recyclerView.layoutManager = layoutManager

                    // The adapter is built in a local and then stored in the field; the scroll
                    // listener below refers to this same instance.
                    val adapter = ti.b_2()
                    adapter.addEmptyCell()
                    adapter.e(
                        R.layout.cloud_point_item_view,
                        DelegatingBinder(OrderItemsDelegate.instance)
                    )
                    adapter.c(binding.rightBarButton as RecyclerView)
                    this.adapter = adapter

                    (binding.secondaryRightBarButton as SwipeRefreshLayout).setOnRefreshListener {
                        loadItems(true)
                    }

                    (binding.rightBarButton as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                            // Paging is triggered only when more data exists and no page request
                            // is pending.
                            if (hasMore && !isLoading) {
                                // Loading starts only when the last row is visible. With 20 rows,
                                // for example, findLastVisibleItemPosition must return 19.
                                if (layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1) {
                                    // The flag is set before the request, so further scroll events
                                    // during the request cannot start a second one.
                                    isLoading = true
                                    loadItems(false)
                                }
                            }
                        }
                    })

                    // The first load is treated as a refresh, so it starts without a cursor and
                    // replaces the empty items list.
                    loadItems(true)
                    return
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    //================================================================================
    // Private Methods
    //================================================================================

    fun loadItems(isRefresh: Boolean) {
        // A refresh always sends a null cursor, so it restarts from the first page regardless of
        // how far paging has gone.
        Net.api.getCloudPointHistories(if (isRefresh) null else nextCursor)
            .applySchedulers()
            .subscribeInBackground()
            .subscribeNext {
                // The cursor is taken from the response metadata and decides whether another page
                // is requested.
                nextCursor = it.metaData.cursor
                hasMore = nextCursor != null

                // The list, the flags and the adapter are updated only when the response carries a
                // non-null data list.
                it.data?.let { data ->
                    if (isRefresh) {
                        // A refresh discards every page loaded before and stops the refresh
                        // spinner.
                        items = data.toMutableList()
                        (binding.secondaryRightBarButton as SwipeRefreshLayout).isRefreshing = false
                    }
                    else {
                        // A later page is appended, and isLoading is cleared so the next scroll to
                        // the bottom can page again.
                        items.addAll(data)
                        isLoading = false
                    }

                    val models = mutableListOf<Any>()

                    // With 3 items, maxPos is 3. Indices 0 and 1 pass true as the second argument
                    // and index 2 passes false, so only the last row gets false.
                    val maxPos: Int = items.size
                    items.forEachIndexed { index, item ->
                        val cpModel = CloudPointsItemModel(
                            item,
                            index < (maxPos - 1),
                            RoundCornerType.fromPosition(index, maxPos)
                        )
                        models += cpModel
                    }

                    // When no entries have been loaded, a single CloudPoints empty-view config
                    // takes the list's place.
                    if (models.isEmpty()) {
                        models += EmptyViewConfig(EmptyViewType.CloudPoints)
                    }

                    adapter.f(models)
                }
            }
    }

    //================================================================================
    // Class: DelegatingBinder
    //================================================================================

    /**
     * Delegating binder.
     *
     * @property binder that gets delegated by.
     */
    class DelegatingBinder(private val binder: ti.c_2<Any?>) : ti.c_2<Any?> {

        /**
         * Each call is forwarded unchanged, with the same data and injector, to the binder given
         * at construction.
         */
        override fun g(data: Any?, injector: vi.b_2) {
            binder.g(data, injector)
        }
    }
}

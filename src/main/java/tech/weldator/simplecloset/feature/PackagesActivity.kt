/*
 * Lists the saved Closet records as packages, queried with a descending sort on position, and
 * shows one empty-state cell when there are none. The add button opens EditPackageActivity.
 * onCreate builds the binding, registers cell types, runs the Realm query, attaches changeListener
 * to the results and calls refreshList once, and onDestroy detaches the listener. refreshList
 * rebuilds the whole adapter list from packages each time it runs.
 */
package tech.weldator.simplecloset.feature

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.callbacks.ActionDispatcher
import listadapter.ItemBinder
import app.callbacks.ScreenRefreshListener
import emptyview.EmptyViewConfig
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.databinding.ToolbarBarButtonsBinding
import io.realm.Sort
import io.realm.d0_2
import app.model2.Closet
import listadapter.MultiTypeAdapter
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.addEmptyCell
import tech.weldator.simplecloset.utils.getFormattedString

class PackagesActivity : BaseActivity() {

    lateinit var binding: ToolbarBarButtonsBinding
    lateinit var adapter: MultiTypeAdapter
    lateinit var packages: d0_2<Closet>
    /**
     * Created once per activity, so the same instance can be both added to packages and removed
     * from it.
     */
    val changeListener = ScreenRefreshListener(this, 2)

    fun refreshList() {
        // With no packages, the adapter gets a single EmptyViewConfig with the empty title and
        // description. Otherwise it gets a plain list copied from the results; for example, three
        // Closet rows give three entries.
        val data = if (packages.isEmpty()) {
            listOf(
                EmptyViewConfig(
                    type = EmptyViewType.Undefined,
                    title = getFormattedString(R.string.package_empty_title),
                    desc = getFormattedString(R.string.package_empty_desc),
                )
            )
        } else {
            packages.toList()
        }
        adapter.updateData(data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_packages, null, false)
        val addButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.addButton)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.addButton))
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recyclerView))
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbarLayout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbarLayout))
        val layout = view as RelativeLayout
        // Below, rightBarButton is cast to the RecyclerView and secondaryRightBarButton to the add
        // button, and toolbarBinding holds the nested toolbar binding.
        binding = ToolbarBarButtonsBinding(layout, addButton, recyclerView, ToolbarBarButtonsBinding.bind(toolbarView))
        setContentView(layout)
        applySystemBarStyle()

        ((binding.toolbarBinding as ToolbarBarButtonsBinding).toolbarBinding as Toolbar).title =
            getFormattedString(R.string.setting_packing)
        setupToolbar((binding.toolbarBinding as ToolbarBarButtonsBinding).toolbarBinding as Toolbar)

        // Cell types are registered before attachTo, and package_item_view rows are handled by an
        // ActionDispatcher bound to this activity.
        adapter = MultiTypeAdapter().apply {
            addEmptyCell()
            register(R.layout.package_item_view, ActionDispatcher(this@PackagesActivity, 7))
            attachTo(binding.rightBarButton as RecyclerView)
        }
        (binding.rightBarButton as RecyclerView).layoutManager = LinearLayoutManager(this)

        // packages is kept in a field so that onDestroy can detach the same listener that is
        // attached here.
        val query = DBHelper.getCurrentRealm().X(Closet::class.java)
        query.sort("position", Sort.DESCENDING)
        packages = query.n()
        packages.l(changeListener)

        (binding.secondaryRightBarButton as FloatingActionButton).setOnClickAction {
            EditPackageActivity.start(this, 0)
        }

        // Fills the list once at creation, after the listener has been attached.
        refreshList()
    }

    override fun onDestroy() {
        // If onCreate threw before packages was assigned, reading it here would throw
        // UninitializedPropertyAccessException, so the listener is removed only when packages
        // exists.
        if (::packages.isInitialized) {
            packages.removeChangeListener(changeListener)
        }
        super.onDestroy()
    }

    companion object {
    }

}

/*
 * Shows a closet's active items as a grid of checkable cells and updates the title and reset
 * button as packing changes. It acts as the ContentListController for its ContentListFragment,
 * which reads counts, models and layout from these overrides. onCreate loads the Closet whose id
 * comes in the intent, finishes if none matches, and registers a PackingRealmCallback as its
 * change listener, which onDestroy removes. A cell toggle reaches setItem, which runs a
 * PackingItemTransaction. updateViews then rebuilds the title and reset button and refreshes the
 * fragment, but only while the closet is valid and the fragment has a view.
 */
package tech.weldator.simplecloset.feature

import android.os.Bundle
import androidx.fragment.app.commitNow
import app.callbacks.CallbackHandler
import app.callbacks.ContentItemModel
import app.callbacks.ContentListController
import app.callbacks.PackingItemTransaction
import app.callbacks.PackingRealmCallback
import emptyview.EmptyViewConfig
import helpers.visibilityOf
import io.realm.RealmObject
import app.model2.Closet
import app.model2.Item2 as Item
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.databinding.ActivityPackingBinding
import tech.weldator.simplecloset.enums.ContentListLayout
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString

class PackingActivity : BaseActivity(), ContentListController {
    companion object {
        val kIdKey = "kIdKey"
    }

    lateinit var binding: ActivityPackingBinding
    private val contentListFragment = ContentListFragment(null)
    var packing: Closet? = null

    private val changeListener = PackingRealmCallback(this)

    /**
     * Counts queryActiveItems rather than activeItems, so it matches the number of cells getItems2
     * builds; it is 0 while no closet is loaded.
     */
    override fun getCount(): Int = packing?.queryActiveItems()?.size ?: 0

    override fun getAdapter(): EmptyViewConfig = EmptyViewConfig(EmptyViewType.Item,
            desc = getFormattedString(R.string.package_packing_empty_desc))

    override fun hasItems(): Boolean = SharedPreferencesUtils.instance.itemContentListContentFill

    override fun getItems2(): List<Any> {
            // An unloaded closet, or one Realm reports invalid (deleted or its realm closed),
            // yields an empty list rather than touching dead data.
            val current = packing ?: return emptyList()
            if (!current.isValid) return emptyList()
            // Items already packed are shown as checked
            val packedIds = current.activeItems.map { it.id }.toSet()
            // Each model gets its position in the query result, and a null image becomes an empty
            // string. The checked flag is a set lookup by id, so duplicate ids in activeItems mark
            // one cell once.
            return current.queryActiveItems().mapIndexed { index, item ->
                ContentItemModel(emptyList<String>(), item.image ?: "", packedIds.contains(item.id),
                    index, item)
            }
        }

    override fun getLayout(): ContentListLayout = ContentListLayout.Grid

    override fun isSelectionMode(): Boolean = false

    override fun isEnabled(): Boolean = false

    override fun move(from: Int, to: Int) {}

    override fun setItem(pos: Int, item: RealmObject) {
        val _packing = packing ?: return
        val _item = item as? Item ?: return
        // Both objects must still be valid Realm objects before a write transaction is opened on
        // them.
        if (_packing.isValid && _item.isValid) {
            // idx is the item's position in activeItems, or -1 when it is not there yet; the
            // transaction receives this index together with the closet and the item.
            val idx = _packing.activeItems.indexOfFirst { it.id == _item.id }
            DBHelper.instance.getCurrentRealm().executeTransaction(PackingItemTransaction(idx,
                _packing, _item))
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate binding
        binding = ActivityPackingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applySystemBarStyle()

        // Get closet data
        val current = DBHelper.instance.getCurrentRealm()
            .where(Closet::class.java)
            .equalTo(Closet::id.name, intent.getIntExtra(kIdKey, 0))
            .findFirst()
        // A missing extra reads as id 0, which is still used as a normal lookup.
        packing = current
        if (current == null) {
            // Returning before addChangeListener leaves nothing registered, and onDestroy's
            // null-safe call copes with a null closet.
            finish()
            return
        }

        // Set title
        binding.toolbar.title = getFormattedString(R.string.package_packing_title,
            current.queryActiveClosetItems().size,
            current.queryActiveItems().size)

        // Setup toolbar
        setupToolbar(binding.toolbar)

        // Hook up data listeners
        current.addChangeListener(changeListener)

        // Reset button
        binding.resetButton.setOnClickAction {
            // Reads the field at click time instead of capturing the local, so the latest closet
            // reference is used.
            packing?.let { packing ->
                if (packing.isValid && packing.activeItems.isNotEmpty()) {
                    DBHelper.instance.getCurrentRealm().executeTransaction(CallbackHandler(packing, 4))
                }
            }
        }

        // Content list
        supportFragmentManager.commitNow {
            // commitNow applies the replace at once instead of queuing it.
            replace(R.id.contentList, contentListFragment)
        }
    }

    override fun onStart() {
        super.onStart()

        // Refresh UI
        updateViews()
    }

    override fun onDestroy() {
        // Remove data listeners
        packing?.removeChangeListener(changeListener)

        super.onDestroy()
    }

    // MARK: - Update UI

    fun updateViews() {
        val current = packing ?: return

        // Skips everything until the fragment has created its view, since refresh needs it.
        // Example: 3 closet items and 10 active items give title arguments (3, 10).
        if (current.isValid && contentListFragment.view != null) {
            // Update title
            val shouldUnpackItems = !current.queryActiveClosetItems().isEmpty()
            binding.toolbar.title = getFormattedString(R.string.package_packing_title,
                current.queryActiveClosetItems().size,
                current.queryActiveItems().size)
            // The reset button is shown only while queryActiveClosetItems is non-empty.
            binding.resetButton.visibility = visibilityOf(shouldUnpackItems, true)

            // Refresh closet content
            contentListFragment.refresh()
        }
    }
}

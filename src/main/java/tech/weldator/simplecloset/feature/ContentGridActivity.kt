/*
 * Shows a read-only grid of closet content tied to a set of ids, with the kind of content chosen
 * by a ContentGridType. The start function packs the type and ids into the launch intent, and
 * onCreate reads them back, builds the layout and places a ContentListFragment. The
 * ContentListController methods all draw on queryContents, which queries the current realm afresh
 * on each call. Only the MissingImages list is kept between calls, in missingImageNames. setItem
 * reruns the query to find the tapped entry and opens the matching compose screen, handing data
 * over through GlobalCache instead of intent extras.
 */
package tech.weldator.simplecloset.feature

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar

import app.callbacks.ComposeItemIntentExtra
import app.callbacks.ComposeOutfitIntentExtra
import app.callbacks.ComposeIdeaIntentExtra
import app.callbacks.ContentItemModel
import app.callbacks.ContentListController
import app.callbacks.ContentRealmTransaction

import app.closet.support.GlobalCache

import app.databinding.HomeAddCellBinding
import app.databinding.ToolbarBarButtonsBinding

import app.model2.Item2
import app.model2.Named2
import app.model2.Outfit
import app.model2.Outfit2

import appstate.ActivityHolder

import emptyview.EmptyViewConfig

import io.realm.RealmObject

import java.io.File
import java.util.ArrayList

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.ContentListLayout
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.runSoon

import dates.DateUtils
import androidx.viewbinding.ViewBindings as ViewUtils

class ContentGridActivity : BaseActivity(), ContentListController {

    companion object Launcher {
        /**
         * The type travels by enum name and is read back with valueOf in onCreate, so the string
         * keys here and there must match. The ids are copied into an ArrayList because
         * putIntegerArrayListExtra requires one.
         */
        fun start(context: Context, type: ContentGridType, list: List<Int>) {
            context.startActivity(Intent(context, ContentGridActivity::class.java).apply {
                putExtra("kTypeKey", type.name)
                putIntegerArrayListExtra("kIdsKey", ArrayList(list))
            })
        }
    }

    private lateinit var binding: HomeAddCellBinding
    private val contentFragment = ContentListFragment()
    private var gridType = ContentGridType.Undefined
    private var ids: List<Int> = emptyList()
    /**
     * Used only for MissingImages. Once it holds names, queryContents returns it without
     * rescanning the directory. An empty scan result leaves it empty, so the next call scans
     * again.
     */
    var missingImageNames: List<String> = emptyList()

    /**
     * Each branch runs a fresh realm query. Undefined falls through to an empty list.
     */
    private fun queryContents(): List<Any> {
        when (gridType) {
            ContentGridType.ItemOutfits -> {
                return DateUtils.queryInValue(
                    DBHelper.instance.getCurrentRealm().where(Outfit2::class.java),
                    "items.id", ids.toTypedArray()
                ).findAll()
            }
            ContentGridType.ItemsOutfits -> {
                val items = DateUtils.queryInValue(
                    DBHelper.instance.getCurrentRealm().where(Item2::class.java),
                    "id", ids.toTypedArray()
                ).findAll()
                // Collect the outfits of all items, each only once
                val outfits = ArrayList<Any>()
                for (item in items) {
                    // Items whose outfits list is null are skipped.
                    val itemOutfits = item.outfits ?: continue
                    for (outfit in itemOutfits) {
                        // With the linear contains check, order follows first appearance. For
                        // example, items A{o1,o2} and B{o2,o3} give [o1,o2,o3].
                        if (!outfits.contains(outfit as Outfit2)) {
                            outfits.add(outfit)
                        }
                    }
                }
                return outfits
            }
            ContentGridType.OutfitItems -> {
                // Only the first matching outfit is used, so only one id matters here. The !!
                // throws if no outfit has any of the ids.
                return DateUtils.queryInValue(
                    DBHelper.instance.getCurrentRealm().where(Outfit2::class.java),
                    "id", ids.toTypedArray()
                ).findFirst()!!.queryActiveItems()
            }
            ContentGridType.ItemIdeas -> {
                return DateUtils.queryInValue(
                    DBHelper.instance.getCurrentRealm().where(Outfit::class.java),
                    "items.id", ids.toTypedArray()
                ).findAll()
            }
            ContentGridType.OutfitIdeas -> {
                return DateUtils.queryInValue(
                    DBHelper.instance.getCurrentRealm().where(Outfit::class.java),
                    "outfits.id", ids.toTypedArray()
                ).findAll()
            }
            ContentGridType.IdeaItems -> {
                return DateUtils.queryInValue(
                    DBHelper.instance.getCurrentRealm().where(Outfit::class.java),
                    "id", ids.toTypedArray()
                ).findFirst()!!.queryItems()
            }
            ContentGridType.IdeaOutfits -> {
                return DateUtils.queryInValue(
                    DBHelper.instance.getCurrentRealm().where(Outfit::class.java),
                    "id", ids.toTypedArray()
                ).findFirst()!!.accessories
            }
            // Lists image files whose names start with "item" and that no Item2 references through
            // imageName.
            ContentGridType.MissingImages -> {
                if (missingImageNames.isNotEmpty()) {
                    return missingImageNames
                }
                val fileImages = ArrayList<String>()
                val closetId = DBHelper.instance.getCurrentClosetId()
                // The folder sits beside the current closet's realm file, named after it with
                // "-images" appended.
                val directoryPath = DBHelper.instance.run {
                    "${getRealmDirectoryPath()}/${getRealmFileName(closetId)}-images"
                }
                // listFiles returns null when the path is missing or is not a directory, and that
                // yields an empty list.
                val fileNames = File(directoryPath).listFiles()
                if (fileNames != null) {
                    for (file in fileNames) {
                        val fileName = file.name
                        if (fileName.startsWith("item")) {
                            val dbItem = DBHelper.instance.getCurrentRealm().where(Item2::class.java)
                                .equalTo("imageName", fileName)
                                .findFirst()
                            if (dbItem == null) {
                                fileImages.add(fileName)
                            }
                        }
                    }
                }
                missingImageNames = fileImages
                return fileImages
            }
            else -> {}
        }
        return emptyList()
    }

    /**
     * For MissingImages, the first id names the item that the chosen image is applied to via
     * ContentRealmTransaction. The activity then finishes whether or not that item exists.
     * ids.first() throws if the list is empty.
     */
    override fun setItem(position: Int, realmObject: RealmObject?) {
        if (gridType == ContentGridType.MissingImages) {
            val itemId = ids.first()
            DBHelper.instance.getCurrentRealm().run {
                where(Item2::class.java).equalTo("id", itemId).findFirst()?.let { item ->
                    executeTransaction(ContentRealmTransaction(item, this@ContentGridActivity, position))
                }
            }
            finish()
        } else {
            // position indexes into a new query, so this relies on the query returning entries in
            // the same order as when the grid was filled.
            val items = ArrayList(queryContents())
            when (val item = items[position]) {
                is Item2 -> {
                    // Starts the screen from ActivityHolder's context rather than from this
                    // activity.
                    val context = ActivityHolder.context!!
                    // The whole list goes over, with position as the starting entry, so the
                    // compose screen can page through all entries. Each entry is cast to Item2, so
                    // the list must hold only items.
                    GlobalCache.composeItemIntentExtra = ComposeItemIntentExtra(ComposeItemMode.Single).also {
                        it.items = ArrayList(items.map { entry -> entry as Item2 })
                        it.position = position
                        it.item = null
                    }
                    context.startActivity(Intent(context, ComposeItemActivity::class.java))
                }
                is Outfit2 -> {
                    val context = ActivityHolder.context!!
                    GlobalCache.composeOutfitIntentExtra = ComposeOutfitIntentExtra(ComposeOutfitMode.Single).also {
                        it.outfits = ArrayList(items.map { entry -> entry as Outfit2 })
                        it.index = position
                    }
                    context.startActivity(Intent(context, ComposeOutfitActivity::class.java))
                }
                is Outfit -> {
                    val context = ActivityHolder.context!!
                    GlobalCache.composeIdeaIntentExtra = ComposeIdeaIntentExtra(ComposeIdeaMode.Single).apply {
                        ideaItems = ArrayList(items.map { it as Outfit })
                        pageIndex = position
                    }
                    context.startActivity(Intent(context, ComposeIdeaActivity::class.java))
                }
            }
        }
    }

    /**
     * Named2 entries are shown by their imageName, while String entries (missing image file names)
     * serve as the image name directly. index is the entry's position in the query result.
     */
    override fun getItems2(): List<Any> {
        return queryContents().mapIndexedNotNull { index, item ->
            when (item) {
                is Named2 -> ContentItemModel(null, item.imageName, false, index, null, 21)
                is String -> ContentItemModel(null, item, false, index, null, 21)
                else -> null
            }
        }
    }

    override fun hasItems() = false

    /**
     * The grid is fixed: moves are ignored, and selection and editing are off.
     */
    override fun move(from: Int, to: Int) {}

    override fun isSelectionMode() = false

    override fun isEnabled() = false

    override fun getLayout() = ContentListLayout.Grid

    /**
     * The empty-state look comes entirely from the grid type.
     */
    override fun getAdapter(): EmptyViewConfig {
        return gridType.run { emptyTypeWrapper() }
    }

    /**
     * Reruns the full query on every call.
     */
    override fun getCount(): Int {
        return queryContents().size
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without extras, gridType stays Undefined and ids stays empty, so the grid is empty. With
        // extras but a missing key, the !! throws.
        intent.extras?.let { extras ->
            gridType = ContentGridType.valueOf(extras.getString("kTypeKey")!!)
            ids = extras.getIntegerArrayList("kIdsKey")!!.toList()
        }
        val view = layoutInflater.inflate(R.layout.activity_content_grid, null, false)
        // Bind the layout by hand and report the first required view that is missing
        var missingId = R.id.contentList
        val contentList = ViewUtils.findChildViewById<FrameLayout>(view, R.id.contentList)
        if (contentList != null) {
            val toolbarView: View? = ViewUtils.findChildViewById<View>(view, R.id.toolbarLayout)
            if (toolbarView != null) {
                binding = HomeAddCellBinding(
                    view as LinearLayout, contentList, ToolbarBarButtonsBinding.bind(toolbarView), 0
                )
                setContentView(binding.root)
                applySystemBarStyle()

                ((binding.container as ToolbarBarButtonsBinding).toolbarBinding as Toolbar).run {
                    // An Undefined type gives an empty title.
                    this.title = gridType.title()
                    setupToolbar(this)
                }

                supportFragmentManager.beginTransaction()
                    .run {
                        // The fragment fills the contentList frame.
                        replace(R.id.contentList, contentFragment)
                        commit()
                    }
                return
            }
            missingId = R.id.toolbarLayout
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStart() {
        super.onStart()
        // The refresh is deferred and runs on every start, so the grid is queried again after
        // returning from a compose screen.
        runSoon { contentFragment.refresh() }
    }
}

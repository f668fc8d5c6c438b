/*
 * Builds a screen where the user picks which categories, item properties, image mode and sort
 * order go into a spreadsheet export, then hands those choices to XlsxItemExportResultActivity.
 * onCreate binds the layout, seeds the selections from the Realm categories and
 * XlsxExportSettings, and wires each row to a popup whose onConfirm writes back into one field and
 * refreshes its label. The update methods only read those fields, so they can run again after any
 * change. The export button checks premium status, then flattens the choices into intent extras.
 */
package tech.weldator.simplecloset.feature

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.flyco.roundview.RoundTextView
import app.databinding.InfoRowBinding
import app.databinding.ToolbarBarButtonsBinding
import app.model2.Category
import io.realm.Sort
import app.callbacks.DetailPropertyLabelsKt.itemDetailLabel
import app.options.AlbumOrderOptions
import app.options.ClosetExportOptions
import app.options.ExportPropertyOptions
import app.options.ImageModeOptions
import session.UserSession
import app.model.SortState
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.models.ItemDetailProperty
import tech.weldator.simplecloset.models.SortDir
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.XlsxExportImageMode
import tech.weldator.simplecloset.utils.getFormattedString
import helpers.toVisibility
import app.closet.support.XlsxExportSettings
import app.closet.support.XlsxItemExportRequest

class XlsxItemExportActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any update method runs; the update methods read it directly.
     */
    lateinit var binding: InfoRowBinding

    /**
     * Holds categoryId values, not list positions; updateClosetLabel matches them against the
     * current Realm categories.
     */
    var selectedClosetIds = listOf<Int>()
    var selectedProperties = listOf<ItemDetailProperty>()
    var imageMode = XlsxExportImageMode.Floating
    /**
     * Starts at Manual with no direction until the sort popup confirms a new SortState.
     */
    var sortOption = SortState(SortKey.Manual, SortDir.None)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent so it can be bound first and then set as the content view.
        val view = layoutInflater.inflate(R.layout.activity_xlsx_item_export, null, false)

        // Bind the layout's views by ID, failing on the first one that is missing
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        // Each lookup throws at once, naming the resource, so a layout that lacks a view fails
        // here rather than later on a click.
        val closetLabel = ViewBindings.findChildViewById<TextView>(view, R.id.closetLabel)
            ?: throw missingView(R.id.closetLabel)
        val closetView = ViewBindings.findChildViewById<LinearLayout>(view, R.id.closetView)
            ?: throw missingView(R.id.closetView)
        val exportButton = ViewBindings.findChildViewById<RoundTextView>(view, R.id.exportButton)
            ?: throw missingView(R.id.exportButton)
        val imageModeLabel = ViewBindings.findChildViewById<TextView>(view, R.id.imageModeLabel)
            ?: throw missingView(R.id.imageModeLabel)
        val imageModeSeparator = ViewBindings.findChildViewById<View>(view, R.id.imageModeSeparator)
            ?: throw missingView(R.id.imageModeSeparator)
        val imageModeView = ViewBindings.findChildViewById<LinearLayout>(view, R.id.imageModeView)
            ?: throw missingView(R.id.imageModeView)
        val propertyLabel = ViewBindings.findChildViewById<TextView>(view, R.id.propertyLabel)
            ?: throw missingView(R.id.propertyLabel)
        val propertyView = ViewBindings.findChildViewById<LinearLayout>(view, R.id.propertyView)
            ?: throw missingView(R.id.propertyView)
        val sortLabel = ViewBindings.findChildViewById<TextView>(view, R.id.sortLabel)
            ?: throw missingView(R.id.sortLabel)
        val sortView = ViewBindings.findChildViewById<LinearLayout>(view, R.id.sortView)
            ?: throw missingView(R.id.sortView)
        val toolbarLayout = ViewBindings.findChildViewById<View>(view, R.id.toolbarLayout)
            ?: throw missingView(R.id.toolbarLayout)

        // Built from the views found above, with the toolbar include bound through its own binding
        // class.
        binding = InfoRowBinding(
            view as LinearLayout, closetLabel, closetView, exportButton, imageModeLabel, imageModeSeparator,
            imageModeView, propertyLabel, propertyView, sortLabel, sortView,
            ToolbarBarButtonsBinding.bind(toolbarLayout)
        )
        setContentView(view)

        applySystemBarStyle()

        binding.toolbarLayout.toolbar.title = getFormattedString(R.string.xlsx_export_title)
        setupToolbar(binding.toolbarLayout.toolbar)
        // Starts with every category selected, so the closet label first shows the "all" text.
        selectedClosetIds = loadClosetItems().map { it.categoryId }
        selectedProperties = XlsxExportSettings.exportItems
        imageMode = XlsxExportSettings.exportImageMode

        binding.firstRow.setOnClickAction {
            ClosetExportOptions(selectedClosetIds).apply {
                // Replaces the whole selection with the confirmed categories and redraws only the
                // closet label.
                onConfirm = { items -> selectedClosetIds = items.map { (it as Category).categoryId }; updateClosetLabel() }
            }.showPopup(this@XlsxItemExportActivity)
        }

        binding.propertyView.setOnClickAction {
            ExportPropertyOptions(selectedProperties).apply {
                // A property change also redraws visibility, because the image-mode rows depend on
                // whether Cover is selected.
                onConfirm = { items -> selectedProperties = items.map { it as ItemDetailProperty }; updatePropertyLabel(); updatePropertyVisibility() }
            }.showPopup(this@XlsxItemExportActivity)
        }

        binding.imageModeView.setOnClickAction {
            ImageModeOptions().apply {
                // Takes only the first confirmed item as the single image mode.
                onConfirm = { items -> imageMode = items.first() as XlsxExportImageMode; updateImageModeLabel() }
            }.showPopup(this@XlsxItemExportActivity)
        }

        binding.sortView.setOnClickAction {
            AlbumOrderOptions(sortOption).apply {
                onConfirm = { items -> sortOption = items.first() as SortState; updateSortLabel() }
            }.showPopup(this@XlsxItemExportActivity)
        }

        binding.exportButton.setOnClickAction {
            // Needs a current session; within one, a null user or null premium flag counts as
            // premium through the ?: true default.
            val onPremium = UserSession.current != null && (UserSession.current?.user?.hasPremium ?: true)
            if (!onPremium) {
                startActivity(Intent(this, ProActivity::class.java))
                return@setOnClickAction
            }

            // Extras carry enum names as strings and ids as an IntArray, so the receiving activity
            // must map these keys and names back.
            val request = XlsxItemExportRequest(
                selectedClosetIds,
                selectedProperties,
                imageMode,
                sortOption
            )
            val intent = Intent(this, XlsxItemExportResultActivity::class.java)
            intent.putExtra("closet_ids", request.closetIds.toIntArray())
            intent.putStringArrayListExtra("properties", ArrayList(request.properties.map { it.name }))
            intent.putExtra("image_mode", request.imageMode.name)
            intent.putExtra("sort_key", request.sortState.key.name)
            intent.putExtra("sort_dir", request.sortState.dir.name)
            startActivity(intent)
        }

        // Runs after all selections are loaded, since each update reads the fields set above.
        updateClosetLabel()
        updatePropertyLabel()
        updateImageModeLabel()
        updatePropertyVisibility()
        updateSortLabel()
    }

    fun updateClosetLabel() {
        // Reloads the categories on every call, so the label reflects the database at that moment.
        // Example: with 3 categories and 3 matching ids it shows the "all" text; with 2 it joins
        // their titles.
        val all = loadClosetItems()
        // Ids with no matching category are dropped, so the size check counts only categories that
        // still exist.
        val selected = all.filter { selectedClosetIds.contains(it.categoryId) }
        binding.titleText.text = if (selected.size == all.size) {
            getFormattedString(R.string.tool_bar_action_all)
        } else {
            selected.joinToString(getFormattedString(R.string.punctuation_chinese_comma)) { it.title }
        }
    }

    fun updateImageModeLabel() {
        binding.valueText.text = when (imageMode) {
            XlsxExportImageMode.Floating -> getFormattedString(R.string.xlsx_export_picture_floating)
            XlsxExportImageMode.Embedded -> getFormattedString(R.string.xlsx_export_picture_embedded)
        }
    }

    fun updatePropertyVisibility() {
        // The image-mode row and the divider share one condition, so they are always shown or
        // hidden together.
        binding.imageModeView.visibility = (selectedProperties.contains(ItemDetailProperty.Cover)).toVisibility(true)
        binding.divider.visibility = (selectedProperties.contains(ItemDetailProperty.Cover)).toVisibility(true)
    }

    fun updatePropertyLabel() {
        val allOptions = XlsxExportSettings.exportItems
        // Only the counts are compared. If every option in XlsxExportSettings.exportItems is
        // selected, the "all" text is used.
        binding.captionText.text = if (selectedProperties.size == allOptions.size) {
            getFormattedString(R.string.tool_bar_action_all)
        } else {
            selectedProperties.joinToString(getFormattedString(R.string.punctuation_chinese_comma)) {
                when (it) {
                    // WearDate takes its text from the sort-key string, not from itemDetailLabel.
                    ItemDetailProperty.WearDate -> getFormattedString(R.string.sort_key_wear_days)
                    else -> itemDetailLabel(it)
                }
            }
        }
    }

    fun updateSortLabel() {
        val key = sortOption.key.text()
        val dir = sortOption.dir.text()
        // An empty direction text leaves only the key. For example, a key text "Name" with an
        // empty direction gives "Name", not "Name ".
        binding.footerText.text = if (dir.isNotEmpty()) "$key $dir" else key
    }

    /**
     * Returns every Category ordered by its "position" field, ascending. This order sets the order
     * of titles in the closet label.
     */
    fun loadClosetItems() = DBHelper.getDefaultRealm().where(Category::class.java)
        .findAll().sort("position", Sort.ASCENDING)

    companion object
}

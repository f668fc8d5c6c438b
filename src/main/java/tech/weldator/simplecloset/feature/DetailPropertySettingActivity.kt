/*
 * Lets the user reorder the properties inside one item or outfit detail section by dragging rows.
 * onCreate reads the content type and section name from intent extras and finishes at once if no
 * section resolves. refreshAdapterItems always rebuilds the rows from the display config that
 * SharedPreferencesUtils returns. The drag callback rewrites that config's property order, saves
 * it, posts an EventBus message and then rebuilds the rows, so the adapter is reloaded from
 * storage rather than edited in place.
 */
package tech.weldator.simplecloset.feature

import listadapter.MultiTypeAdapter as RowAdapter
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.callbacks.CallbackHandler
import app.callbacks.DetailPropertySettingItem
import app.callbacks.DragCallbacks
import app.callbacks.InjectingHandler
import app.callbacks.DetailPropertyLabelsKt.itemDetailLabel
import app.callbacks.DetailPropertyLabelsKt.outfitDetailLabel
import app.databinding.SimpleRowBinding
import app.databinding.ToolbarBarButtonsBinding
import appstate.MessageEvent
import org.greenrobot.eventbus.EventBus
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.RoundCornerType
import tech.weldator.simplecloset.models.ItemDetailSectionType
import tech.weldator.simplecloset.models.OutfitDetailSectionType
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString

class DetailPropertySettingActivity : BaseActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    private lateinit var binding: SimpleRowBinding
    private lateinit var adapter: RowAdapter
    /**
     * Stays Undefined until onCreate reads the extra; any type other than Item or Outfit makes
     * refreshAdapterItems produce no rows and the drag callback write nothing.
     */
    private var contentType: ContentType = ContentType.Undefined
    /**
     * Only the field matching contentType is ever assigned; it stays null when the intent key
     * matches no enum entry.
     */
    private var itemSectionType: ItemDetailSectionType? = null
    private var outfitSectionType: OutfitDetailSectionType? = null

    /**
     * Posts a DetailUIChanged event whose value carries contentType.value, so EventBus subscribers
     * can tell whether the item or outfit layout changed.
     */
    fun notifyDetailUIChanged() {
        EventBus.getDefault().post(
            MessageEvent(type = MessageType.DetailUIChanged).also {
                it.value = contentType.value
            }
        )
    }

    /**
     * Reads the stored config, picks the first section whose type matches and maps each property
     * to a row; a missing section gives an empty list. Corner style depends on both index and list
     * size, so after a move the whole list is rebuilt rather than just the two swapped rows.
     */
    fun refreshAdapterItems(){
        val setting: List<DetailPropertySettingItem> = when (contentType) {
            ContentType.Item -> {
                val sectionType = itemSectionType
                val sections = SharedPreferencesUtils.getItemDetailDisplayConfig().sections
                val section = sections.firstOrNull { it.sectionType == sectionType }
                val propertySettings = section?.properties ?: emptyList()
                propertySettings.mapIndexed { index, propertySetting ->
                    DetailPropertySettingItem(
                        text = itemDetailLabel(propertySetting.property),
                        visibility = propertySetting.visibility,
                        cornerType = RoundCornerType.fromPosition(index, propertySettings.size),
                        itemProperty = propertySetting.property
                    )
                }
            }
            ContentType.Outfit -> {
                val sectionType = outfitSectionType
                val sections = SharedPreferencesUtils.getOutfitDetailDisplayConfig().sections
                val section = sections.firstOrNull { it.sectionType == sectionType }
                val propertySettings = section?.properties ?: emptyList()
                propertySettings.mapIndexed { index, propertySetting ->
                    DetailPropertySettingItem(
                        text = outfitDetailLabel(propertySetting.property),
                        visibility = propertySetting.visibility,
                        cornerType = RoundCornerType.fromPosition(index, propertySettings.size),
                        outfitProperty = propertySetting.property
                    )
                }
            }
            else -> emptyList()
        }
        // Replaces the adapter's whole row list with the freshly built one.
        adapter.setItems(setting)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra falls back to 0, which goes through ContentType.fromValue like any other
        // stored value.
        contentType = ContentType.fromValue(
                intent.getIntExtra(
                    "kContentTypeKey",
                    0
                )
            )

        // The key is compared with enum entry names exactly, so case or spelling differences leave
        // the section type null.
        val sectionTypeKey: String? = intent.getStringExtra("kSectionTypeKey")
        when (contentType) {
            ContentType.Item -> {
                if (sectionTypeKey != null) {
                    itemSectionType =
                        ItemDetailSectionType.entries.find { it.name == sectionTypeKey }
                }
            }
            ContentType.Outfit -> {
                if (sectionTypeKey != null) {
                    outfitSectionType =
                        OutfitDetailSectionType.entries.find { it.name == sectionTypeKey }
                }
            }
            else -> {}
        }

        // This covers an Undefined content type, a missing key and an unknown name. Returning
        // before any view setup also keeps the lateinit adapter and binding from being touched
        // while uninitialized.
        if (itemSectionType == null && outfitSectionType == null) {
            finish()
            return
        }

        // Inflate the layout and bind its required child views
        val view = layoutInflater.inflate(R.layout.activity_detail_property_setting, null, false)
        // A layout without these IDs fails here at startup with the resource name in the message
        // instead of failing later on a null view.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recyclerView))
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbarLayout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbarLayout))
        binding = SimpleRowBinding(view as LinearLayout, recyclerView, ToolbarBarButtonsBinding.bind(toolbarView), 0)
        setContentView(binding.rootLayout)
        applySystemBarStyle()
        ((binding.imageView as ToolbarBarButtonsBinding).toolbarBinding as androidx.appcompat.widget.Toolbar).setTitle(getFormattedString(R.string.content_detail_setting_order))

        // RecyclerView Setup
        (binding.dirIcon as RecyclerView).layoutManager = LinearLayoutManager(this)
        // Rows use detail_list_setting_item, and their callbacks go through a CallbackHandler
        // bound to this activity.
        adapter = RowAdapter()
        val innerCallbackHandler = CallbackHandler(this, 8)
        adapter.register(R.layout.detail_list_setting_item,
            InjectingHandler(innerCallbackHandler))
        // Attaching comes after registering the layout so the RecyclerView never sees an adapter
        // without its row type.
        adapter.attachTo(binding.dirIcon as RecyclerView)

        // Drag and Drop Callbacks
        val dragCallbacks = DragCallbacks().apply {
            // Each move reloads the config fresh, then removes the dragged property and reinserts
            // it at toPosition. For example, [A,B,C,D] moved 0→2 becomes [B,C,D] and then
            // [B,C,A,D]. Out-of-range or equal positions and a missing section leave the config as
            // loaded, but it is still saved, the event still fires and the rows are still rebuilt.
            onMove = { fromPosition, toPosition ->
                // Propagate changes to SharedPreferences
                when (contentType) {
                    ContentType.Item -> {
                        val sectionType = itemSectionType
                        if (sectionType != null) {
                            var config = SharedPreferencesUtils.getItemDetailDisplayConfig()
                            val sectionIndex = config.sections.indexOfFirst { it.sectionType == sectionType }
                            if (sectionIndex != -1) {
                                val section = config.sections[sectionIndex]
                                if (fromPosition >= 0 &&
                                    fromPosition < section.properties.size &&
                                    toPosition >= 0 &&
                                    toPosition < section.properties.size &&
                                    fromPosition != toPosition) {
                                    val newProperties = section.properties.toMutableList()
                                    val item = newProperties.removeAt(fromPosition)
                                    newProperties.add(toPosition, item)
                                    val newSections = config.sections.toMutableList()
                                    // Only the matched section is replaced; the other sections and
                                    // the config version are carried over unchanged.
                                    newSections[sectionIndex] = app.model.ItemDetailSectionSetting.withProperties(section, newProperties)
                                    config = app.model.ItemDetailDisplayConfig(config.version, newSections)
                                }
                            }
                            // Written back even when no reorder happened, which stores the same
                            // config again.
                            SharedPreferencesUtils.setItemDetailDisplayConfig(config)
                        }
                    }
                    // Same steps as the Item branch, using the outfit config, section setting and
                    // setter.
                    ContentType.Outfit -> {
                        val sectionType = outfitSectionType
                        if (sectionType != null) {
                            var config = SharedPreferencesUtils.getOutfitDetailDisplayConfig()
                            val sectionIndex = config.sections.indexOfFirst { it.sectionType == sectionType }
                            if (sectionIndex != -1) {
                                val section = config.sections[sectionIndex]
                                if (fromPosition >= 0 &&
                                    fromPosition < section.properties.size &&
                                    toPosition >= 0 &&
                                    toPosition < section.properties.size &&
                                    fromPosition != toPosition) {
                                    val newProperties = section.properties.toMutableList()
                                    val item = newProperties.removeAt(fromPosition)
                                    newProperties.add(toPosition, item)
                                    val newSections = config.sections.toMutableList()
                                    newSections[sectionIndex] = app.model.OutfitDetailSectionSetting.withProperties(section, newProperties)
                                    config = app.model.OutfitDetailDisplayConfig(config.version, newSections)
                                }
                            }
                            SharedPreferencesUtils.setOutfitDetailDisplayConfig(config)
                        }
                    }
                    else -> {}
                }
                notifyDetailUIChanged()
                refreshAdapterItems()
            }
        }
        // Drag gestures on the list are routed to dragCallbacks, whose onMove above persists each
        // move.
        val itemTouchHelper = ItemTouchHelper(dragCallbacks)
        itemTouchHelper.attachToRecyclerView(binding.dirIcon as RecyclerView)

        // The first load has to follow adapter creation, since refreshAdapterItems calls setItems
        // on the lateinit adapter.
        refreshAdapterItems()
        setupToolbar((binding.imageView as ToolbarBarButtonsBinding).toolbarBinding as androidx.appcompat.widget.Toolbar)
    }
}

/*
 * Lets the user set how one content type's detail screen (item, outfit or idea) is laid out: cover
 * size, whether tags are grouped separately, and the order of property sections. The content type
 * comes in as an intent extra written by start, and onCreate reads the stored settings, wires the
 * controls and builds the section rows. Each change to the section config is written to
 * SharedPreferencesUtils first. refreshItems then rebuilds every row from that stored config, and
 * postDetailUIChanged tells other screens through the EventBus, so preferences stay the single
 * source of truth and rows are never edited in place.
 */
package tech.weldator.simplecloset.feature

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import listadapter.MultiTypeAdapter as RecyclerAdapter
import org.greenrobot.eventbus.EventBus as MessageBus
import app.callbacks.CallbackHandler
import app.callbacks.CoverSizeToggleListener
import app.callbacks.DetailListSettingItem
import app.callbacks.DragCallbacks
import app.callbacks.SettingsCheckedListener
import app.model.DetailConfigManager
import app.model.IdeaDetailDefaults
import app.model.IdeaDetailDisplayConfig
import app.model.ItemDetailDisplayConfig
import app.model.OutfitDetailConfigStore
import app.model.OutfitDetailDisplayConfig
import databinding.ActivityDetailListSettingBinding
import appstate.MessageEvent
import dates.DateUtils
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.RoundCornerType
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString

class DetailListSettingActivity : BaseActivity() {

    /**
     * Assigned in onCreate after the layout is inflated; onResume checks that it is initialized
     * before refreshing.
     */
    lateinit var adapter: RecyclerAdapter
    /**
     * Stays Undefined until onCreate reads the extra; with Undefined, refreshItems shows an empty
     * list and drags and resets change no stored config.
     */
    @JvmField var contentType: ContentType = ContentType.Undefined
    lateinit var binding: ActivityDetailListSettingBinding
    /**
     * Overwritten from preferences for the three known types and used only to pick which toggle
     * button starts checked.
     */
    @JvmField var coverSize: CoverSize = CoverSize.Big

    /**
     * Sends the content type's numeric value with the event so subscribers can tell which detail
     * screen changed; called after a reset and after each drag on a known type.
     */
    fun postDetailUIChanged() {
        MessageEvent(MessageType.DetailUIChanged).apply {
            value = contentType.value
            MessageBus.getDefault().post(this)
        }
    }

    /**
     * Builds rows in two passes: the first makes one row per stored section, in stored order, and
     * the second adds a corner type that needs the final list size. Row position therefore equals
     * section index, which onMove relies on.
     */
    fun refreshItems() {
        val list = when (contentType) {
            ContentType.Item -> {
                SharedPreferencesUtils.itemDetailDisplayConfig.sections.map { section ->
                    val visibility = section.properties.firstOrNull()?.visibility
                    // Text joins the titles of all the section's properties with the comma
                    // resource, and disclosure is set only when the section holds more than one
                    // property.
                    DetailListSettingItem(
                        text = section.properties.joinToString(
                            R.string.punctuation_chinese_comma.getFormattedString(),
                        ) { ItemDetailSettingTitle(it) },
                        visibility = visibility,
                        disclosure = section.properties.size > 1,
                        itemProperty = section.properties.firstOrNull()?.property,
                        itemSectionType = section.sectionType,
                    )
                }
            }
            ContentType.Outfit -> {
                SharedPreferencesUtils.outfitDetailDisplayConfig.sections.map { section ->
                    val visibility = section.properties.firstOrNull()?.visibility
                    DetailListSettingItem(
                        text = section.properties.joinToString(
                            R.string.punctuation_chinese_comma.getFormattedString(),
                        ) { OutfitDetailSettingTitle(it) },
                        visibility = visibility,
                        disclosure = section.properties.size > 1,
                        outfitProperty = section.properties.firstOrNull()?.property,
                        outfitSectionType = section.sectionType,
                    )
                }
            }
            ContentType.Idea -> {
                SharedPreferencesUtils.ideaDetailDisplayConfig.sections.map { section ->
                    val visibility = section.properties.firstOrNull()?.visibility
                    // Idea rows never get disclosure, even with several properties, and carry no
                    // section type.
                    DetailListSettingItem(
                        text = section.properties.joinToString(
                            R.string.punctuation_chinese_comma.getFormattedString(),
                        ) { IdeaDetailSettingTitle(it) },
                        visibility = visibility,
                        disclosure = false,
                        ideaProperty = section.properties.firstOrNull()?.property,
                    )
                }
            }
            else -> listOf()
        }
        // Corners depend on each row's position in the whole list
        val items = list.mapIndexed { index: Int, item ->
            DetailListSettingItem(
                text = item.text,
                visibility = item.visibility,
                disclosure = item.disclosure,
                cornerType = RoundCornerType.fromPosition(index, list.size),
                itemProperty = item.itemProperty,
                itemSectionType = item.itemSectionType,
                outfitProperty = item.outfitProperty,
                outfitSectionType = item.outfitSectionType,
                ideaProperty = item.ideaProperty,
            )
        }

        // Replaces the adapter's whole content with the new list.
        adapter.setItems(items)
    }

    /**
     * contentType has to be read first, because the title, cover size, tag switch, reset and drag
     * handling all branch on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key must match the one written by start; a missing extra gives fromValue(0).
        contentType = ContentType.fromValue(
            intent.getIntExtra("kContentTypeKey", 0)
        )

        binding = ActivityDetailListSettingBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }

        applySystemBarStyle()

        binding.toolbarLayout.toolbar.title = R.string.detail_setting_title.getFormattedString(contentType.text())

        when (contentType) {
            ContentType.Item -> {
                // Enum valueOf matches the stored name exactly and throws IllegalArgumentException
                // for a name that is not a CoverSize constant.
                coverSize = CoverSize.valueOf(SharedPreferencesUtils.itemCoverSize)
            }
            ContentType.Outfit -> {
                coverSize = CoverSize.valueOf(SharedPreferencesUtils.outfitCoverSize)
            }
            ContentType.Idea -> {
                coverSize = CoverSize.valueOf(SharedPreferencesUtils.ideaCoverSize)
            }
            else -> Unit
        }

        // The button is checked before the toggle listener is added below, so restoring the saved
        // size does not reach CoverSizeToggleListener.
        binding.sizeToggleGroup.check(
            when (coverSize) {
                CoverSize.Big -> R.id.bigButton
                CoverSize.Medium -> R.id.mediumButton
                CoverSize.Small -> R.id.smallButton
            }
        )

        // The tag grouping block shows only for item, outfit and idea.
        binding.tagGroupView.visibility = DateUtils.toVisibility(
            contentType == ContentType.Item || contentType == ContentType.Outfit || contentType == ContentType.Idea,
            true,
        )

        if (contentType == ContentType.Item || contentType == ContentType.Outfit || contentType == ContentType.Idea) {
            // The saved value is restored before the listener is set, so this initial assignment
            // does not trigger SettingsCheckedListener.
            binding.tagGroupSwitch.isChecked = when (contentType) {
                ContentType.Item -> SharedPreferencesUtils.itemDetailShowTagsSeparately2
                ContentType.Outfit -> SharedPreferencesUtils.outfitDetailShowTagsSeparately2
                ContentType.Idea -> SharedPreferencesUtils.ideaDetailShowTagsSeparately2
                else -> false
            }
            binding.tagGroupSwitch.setOnCheckedChangeListener(
                SettingsCheckedListener(this, 1)
            )
        }

        binding.sizeToggleGroup.addOnButtonCheckedListener(
            CoverSizeToggleListener(this, 1)
        )

        // Reset replaces only the section config with the type's defaults and clears the
        // show-all-properties flag. Cover size and tag grouping keep their values, and the rows
        // are rebuilt and the event is posted even for Undefined.
        binding.resetButton.setOnClickAction {
            when (contentType) {
                ContentType.Item -> {
                    SharedPreferencesUtils.itemDetailDisplayConfig = DetailConfigManager.INSTANCE.defaultConfig()
                    SharedPreferencesUtils.itemDetailShowAllProperties = false
                }
                ContentType.Outfit -> {
                    SharedPreferencesUtils.outfitDetailDisplayConfig = OutfitDetailConfigStore.INSTANCE.defaultConfig()
                    SharedPreferencesUtils.outfitDetailShowAllProperties = false
                }
                ContentType.Idea -> {
                    SharedPreferencesUtils.ideaDetailDisplayConfig = IdeaDetailDefaults.defaultConfig()
                    SharedPreferencesUtils.ideaDetailShowAllProperties = false
                }
                else -> Unit
            }

            refreshItems()
            postDetailUIChanged()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter is created before the first refreshItems at the end of onCreate, which needs
        // it.
        adapter = RecyclerAdapter().apply {
            register(R.layout.detail_list_setting_item, CallbackHandler(this@DetailListSettingActivity, 7))
            attachTo(binding.recyclerView)
        }

        // Dragging a row moves its section and saves the new order
        ItemTouchHelper(DragCallbacks().apply {
            // The two positions are row positions, which equal section indices because
            // refreshItems emits one row per section in order.
            onMove = { fromPosition: Int, toPosition: Int ->
                when (contentType) {
                    ContentType.Item -> {
                        val config = SharedPreferencesUtils.itemDetailDisplayConfig
                        // If either index is out of range or both are equal, the same sections are
                        // kept; the config is still written back and the event still posted.
                        val reorderedSections = if (
                            fromPosition in config.sections.indices &&
                            toPosition in config.sections.indices &&
                            fromPosition != toPosition
                        ) {
                            config.sections.toMutableList().also {
                                // Removing and then inserting moves one section. Example: with
                                // [A,B,C,D], moving from 0 to 2 removes A to give [B,C,D], then
                                // inserts it at 2 to give [B,C,A,D].
                                it.add(toPosition, it.removeAt(fromPosition))
                            }
                        } else {
                            config.sections
                        }
                        // The new config keeps the stored version and changes only the section
                        // order.
                        SharedPreferencesUtils.itemDetailDisplayConfig = ItemDetailDisplayConfig(
                            config.version,
                            reorderedSections,
                        )
                        postDetailUIChanged()
                    }
                    ContentType.Outfit -> {
                        val config = SharedPreferencesUtils.outfitDetailDisplayConfig
                        // Same move logic as for items, applied to the outfit config.
                        val reorderedSections = if (
                            fromPosition in config.sections.indices &&
                            toPosition in config.sections.indices &&
                            fromPosition != toPosition
                        ) {
                            config.sections.toMutableList().also {
                                it.add(toPosition, it.removeAt(fromPosition))
                            }
                        } else {
                            config.sections
                        }
                        SharedPreferencesUtils.outfitDetailDisplayConfig = OutfitDetailDisplayConfig(
                            config.version,
                            reorderedSections,
                        )
                        postDetailUIChanged()
                    }
                    ContentType.Idea -> {
                        val config = SharedPreferencesUtils.ideaDetailDisplayConfig
                        // Same move logic again, applied to the idea config.
                        val reorderedSections = if (
                            fromPosition in config.sections.indices &&
                            toPosition in config.sections.indices &&
                            fromPosition != toPosition
                        ) {
                            config.sections.toMutableList().also {
                                it.add(toPosition, it.removeAt(fromPosition))
                            }
                        } else {
                            config.sections
                        }
                        SharedPreferencesUtils.ideaDetailDisplayConfig = IdeaDetailDisplayConfig(
                            config.version,
                            reorderedSections,
                        )
                        postDetailUIChanged()
                    }
                    else -> Unit
                }

                refreshItems()
            }
        }).attachToRecyclerView(binding.recyclerView)

        // Fills the list once everything above is wired.
        refreshItems()

        setupToolbar(binding.toolbarLayout.toolbar)
    }

    /**
     * Rebuilds rows on every return to the screen so they match whatever config is stored now; the
     * check skips this while adapter is still unassigned.
     */
    override fun onResume() {
        super.onResume()
        if (::adapter.isInitialized) {
            refreshItems()
        }
    }

    companion object {

        /**
         * Writes the content type's value under the key onCreate reads back.
         */
        fun start(context: Context, contentType: ContentType) {
            context.startActivity(Intent(context, DetailListSettingActivity::class.java).apply {
                putExtra("kContentTypeKey", contentType.value)
            })
        }
    }

}

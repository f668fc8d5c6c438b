/*
 * Shows a settings screen for how one content type's list is displayed, chosen by the int type
 * value passed in the starting Intent. onCreate builds the fixed property list for that type and
 * loads the saved selection, then setupUI wires up the layout picker, two switches, an info
 * button, a reset button and a list of toggle rows. Each switch, reset and row toggle saves its
 * change first, and every change handler then posts a ContentListUIChanged MessageEvent carrying
 * the type's value on the default EventBus. updateAdapter rebuilds all rows from items and
 * selectedProperties, so it must run after either one changes; adapter is assigned only in
 * setupUI, so updateAdapter cannot run before onCreate.
 */
package tech.weldator.simplecloset.feature

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import common.ContentItem
import common.ContentItemBinder
import app.callbacks.ThrottledDataSink
import appstate.MessageEvent
import app.options.LayoutOptions
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.databinding.ActivityContentListSettingBinding
import tech.weldator.simplecloset.enums.ContentListLayout
import tech.weldator.simplecloset.enums.ContentListProperty
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.RoundCornerType
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.setTintedDrawable
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.widget.InfoPopup
import ti.b_2
import org.greenrobot.eventbus.EventBus

class ContentListSettingActivity : BaseActivity() {
    companion object Starter {
        fun start(context: Context, contentType: ContentType) {
            val starter = Intent(context, ContentListSettingActivity::class.java)
                .apply {
                    // The type is sent as its int value under the same key that onCreate reads
                    // back; renaming the key on only one side would make every screen open with
                    // the fallback value 0.
                    putExtra("kContentTypeKey", contentType.value)
                }
            context.startActivity(starter)
        }
    }

    lateinit var binding: ActivityContentListSettingBinding
    private lateinit var adapter: b_2
    /**
     * Fixed, ordered property rows for the current type; row positions index into this list, so
     * its order sets both the display order and which property a tap toggles.
     */
    private lateinit var items: List<ContentListProperty>
    var contentType: ContentType = ContentType.Undefined
    /**
     * Exposed as a plain field for Java callers; it is replaced as a whole on load and on layout
     * confirm, so a reference kept to an earlier list goes stale.
     */
    @JvmField var selectedProperties: MutableList<ContentListProperty> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra reads as 0, which then goes through fromValue like any other value.
        this.contentType = ContentType.fromValue(intent.getIntExtra("kContentTypeKey", 0))

        // Any type other than Item, Outfit or Idea gets an empty list, so the property list shows
        // no rows.
        items = when (contentType) {
            ContentType.Item -> listOf(
                ContentListProperty.Name,
                ContentListProperty.Category,
                ContentListProperty.Location,
                ContentListProperty.Brand,
                ContentListProperty.Price,
                ContentListProperty.Size,
                ContentListProperty.PurchaseDate,
                ContentListProperty.Tag,
                ContentListProperty.Outfits,
                ContentListProperty.WearDays,
                ContentListProperty.CPW,
                ContentListProperty.LastWorn,
                ContentListProperty.Note,
            )
            ContentType.Outfit -> listOf(
                ContentListProperty.Occasion,
                ContentListProperty.Price,
                ContentListProperty.Tag,
                ContentListProperty.WearDays,
                ContentListProperty.LastWorn,
                ContentListProperty.Note,
            )
            ContentType.Idea -> listOf(
                ContentListProperty.Album,
                ContentListProperty.Tag,
                ContentListProperty.Note,
            )
            else -> listOf()
        }
        // Loaded after items is set; updateAdapter marks a row as selected only when its property
        // is in this saved list.
        this.selectedProperties = ContentListSettingHelper.loadProperties(contentType).toMutableList()

        binding = ActivityContentListSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupUI()
    }

    private fun setupUI() {
        applySystemBarStyle()

        binding.toolbarLayout.toolbar.setTitle(
            getFormattedString(R.string.content_list_ui_setting_title, contentType.text()))

        updateLayoutViews()

        binding.layoutView.setOnClickAction {
            LayoutOptions(this.contentType).apply {
                // Confirming a layout refreshes the label and icon, reloads the saved selection
                // from the helper instead of keeping the in-memory list, and rebuilds the rows
                // before listeners are notified.
                onConfirm = {
                    this@ContentListSettingActivity.updateLayoutViews()

                    this@ContentListSettingActivity.selectedProperties = ContentListSettingHelper
                        .loadProperties(this@ContentListSettingActivity.contentType).toMutableList()

                    this@ContentListSettingActivity.updateAdapter()

                    EventBus.getDefault().post(MessageEvent(MessageType.ContentListUIChanged).apply {
                        value = contentType.value
                    })
                }
            }.showPopup(this)
        }

        // For any other type the switch keeps its default state, and toggling it saves nothing but
        // still posts the event.
        binding.sortPropertySwitch.apply {
            when (contentType) {
                ContentType.Item -> isChecked = SharedPreferencesUtils.getItemContentListShowSortProperty()
                ContentType.Outfit -> isChecked = SharedPreferencesUtils.getOutfitContentListShowSortProperty()
                ContentType.Idea -> isChecked = SharedPreferencesUtils.getIdeaContentListShowSortProperty()
                else -> {}
            }
        }.setOnCheckedChangeListener { _, isChecked ->
            when (contentType) {
                ContentType.Item -> SharedPreferencesUtils.putItemContentListShowSortProperty(isChecked)
                ContentType.Outfit -> SharedPreferencesUtils.putOutfitContentListShowSortProperty(isChecked)
                ContentType.Idea -> SharedPreferencesUtils.putIdeaContentListShowSortProperty(isChecked)
                else -> {}
            }

            EventBus.getDefault().post(MessageEvent(MessageType.ContentListUIChanged).apply {
                value = contentType.value
            })
        }

        // Follows the same per-type pattern as the sort switch; updateLayoutViews shows its row
        // only for the Waterfall layout.
        binding.squareSwitch.apply {
            when (contentType) {
                ContentType.Item -> isChecked = SharedPreferencesUtils.getItemContentListContentFill()
                ContentType.Outfit -> isChecked = SharedPreferencesUtils.getOutfitContentListContentFill()
                ContentType.Idea -> isChecked = SharedPreferencesUtils.getIdeaContentListContentFill()
                else -> {}
            }
        }.setOnCheckedChangeListener { _, isChecked ->
            when (contentType) {
                ContentType.Item -> SharedPreferencesUtils.putItemContentListContentFill(isChecked)
                ContentType.Outfit -> SharedPreferencesUtils.putOutfitContentListContentFill(isChecked)
                ContentType.Idea -> SharedPreferencesUtils.putIdeaContentListContentFill(isChecked)
                else -> {}
            }

            EventBus.getDefault().post(MessageEvent(MessageType.ContentListUIChanged).apply {
                value = contentType.value
            })
        }

        binding.sortPropertyInfoButton.apply {
            setTintedDrawable(R.color.text1, R.drawable.button_info)
            setOnClickAction {
                // Any other type falls back to an empty string, so the popup still opens, with no
                // text.
                val infoText = when (contentType) {
                    ContentType.Item -> getFormattedString(R.string.show_sort_property_value_info_item)
                    ContentType.Outfit -> getFormattedString(R.string.show_sort_property_value_info_outfit)
                    ContentType.Idea -> getFormattedString(R.string.show_sort_property_value_info_idea)
                    else -> ""
                }

                InfoPopup.create(this@ContentListSettingActivity, null, infoText, null)
            }
        }

        // Reset empties the selection, and that empty list is what gets saved; the rows are
        // redrawn from the cleared list before the save and the broadcast.
        binding.resetButton.setOnClickAction {
            selectedProperties.clear()

            updateAdapter()

            ContentListSettingHelper.saveProperties(contentType, selectedProperties)

            EventBus.getDefault().post(MessageEvent(MessageType.ContentListUIChanged).apply {
                value = contentType.value
            })
        }

        // The list sits inside a scroll view, so it must not scroll on its own.
        binding.recyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean = false
        }

        val slimAdapter = b_2()
        slimAdapter.e(R.layout.content_setting_item_view,
            ThrottledDataSink(ContentItemBinder { position ->
                val property = items[position]
                // Toggles the tapped property. For example, with a selection of [Name, Price],
                // tapping Price leaves [Name], and tapping Brand gives [Name, Price, Brand]. New
                // picks go to the end, so the list passed to saveProperties follows tap order, not
                // row order.
                val existing = selectedProperties.find { it == property }

                if (existing != null) {
                    selectedProperties.remove(existing)
                } else {
                    selectedProperties.add(property)
                }

                // Redraws the rows before saving, so the check state matches the list that is
                // about to be stored.
                updateAdapter()

                ContentListSettingHelper.saveProperties(contentType, selectedProperties)

                EventBus.getDefault().post(MessageEvent(MessageType.ContentListUIChanged).apply {
                    value = contentType.value
                })
            }))
        slimAdapter.c(binding.recyclerView)
        adapter = slimAdapter

        updateAdapter()

        // Posted so that it runs after the pending layout pass, when the focus request can take
        // effect.
        binding.scrollView.post {
            binding.layoutLabel.requestFocus()
        }

        setupToolbar(binding.toolbarLayout.toolbar)
    }

    fun updateAdapter() {
        // Each row gets its property, whether that property is in selectedProperties, and a corner
        // type based on its index and the total count. For example, the first and last of the 13
        // Item rows pass index 0 and index 12, each with a count of 13.
        adapter.f(items.mapIndexed { index, property ->
            ContentItem(
                property,
                selectedProperties.contains(property),
                RoundCornerType.fromPosition(index, items.count())
            )
        })
    }

    private fun updateLayoutViews() {
        // Any type other than Item or Outfit reads the Idea layout setting.
        val layout = ContentListLayout.fromValue(when (contentType) {
            ContentType.Item -> SharedPreferencesUtils.getItemContentListLayout()
            ContentType.Outfit -> SharedPreferencesUtils.getOutfitContentListLayout()
            else -> SharedPreferencesUtils.getIdeaContentListLayout()
        })

        binding.layoutLabel.text = layout.text()

        binding.layoutIcon.setTintedDrawable(R.color.text2, layout.icon())

        // The square switch row appears only when the current layout is Waterfall.
        binding.squareView.isVisible = (layout == ContentListLayout.Waterfall)

        // The sort-property row is shown only for Idea, although the switch handlers cover all
        // three types.
        binding.sortPropertyView.isVisible = (contentType == ContentType.Idea)
    }
}

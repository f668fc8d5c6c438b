/*
 * Lets the user tune the home list of one content type: the type arrives as an int extra put by
 * start, and onCreate binds the layout by hand, loads four switches from that type's preferences,
 * attaches their listeners and fills the labels. Tapping the order row opens a SortOrderOption
 * popup seeded with the current SortState; confirming saves the choice as a preference, refreshes
 * the order label and icon through updateContentInfo, and posts a HomeUIChanged MessageEvent on
 * the default EventBus. For a type other than Item, Outfit or Idea the switches keep their layout
 * state, no sort preference is written and the empty-group label is blank.
 */
package tech.weldator.simplecloset.feature

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.callbacks.PreferenceSwitchListener
import app.callbacks.SettingsCheckedListener
import app.callbacks.SettingsSwitchListener
import app.callbacks.SettingsToggleListener
import app.databinding.ActivitySettingBinding
import databinding.ToolbarLayoutBinding
import appstate.MessageEvent
import app.model.SortState
import app.options.BaseOptions
import app.options.SortOrderOption
import helpers.toVisibility
import com.flyco.roundview.RoundLinearLayout
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString
import org.greenrobot.eventbus.EventBus

class HomeSettingActivity : BaseActivity() {

    companion object {
        /**
         * Extra key under which start stores the ContentType's int value for onCreate to read
         * back.
         */
        private const val kContentTypeKey = "kContentTypeKey"

        fun start(context: Context, contentType: ContentType) {
            val intent = Intent(context, HomeSettingActivity::class.java).apply {
                putExtra(kContentTypeKey, contentType.value)
            }
            context.startActivity(intent)
        }
    }

    // - Views
    private lateinit var binding: ActivitySettingBinding

    // - Entities
    var contentType = ContentType.Undefined

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra reads as 0, which is handed to ContentType.fromValue unchanged.
        contentType = ContentType.fromValue(intent.getIntExtra(kContentTypeKey, 0))

        val view = layoutInflater.inflate(R.layout.activity_home_setting, null, false)
        // looks up the child views in order, failing on the first one that is missing
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val borderSwitch = findRequiredView<Switch>(R.id.borderSwitch)
        val columnSwitch = findRequiredView<Switch>(R.id.columnSwitch)
        val emptyGroupLabel = findRequiredView<TextView>(R.id.emptyGroupLabel)
        val emptyGroupSwitch = findRequiredView<Switch>(R.id.emptyGroupSwitch)
        val orderLabel = findRequiredView<TextView>(R.id.orderLabel)
        val orderTitleLabel = findRequiredView<TextView>(R.id.orderTitleLabel)
        val orderView = findRequiredView<RoundLinearLayout>(R.id.orderView)
        val sortIcon = findRequiredView<ImageView>(R.id.sortIcon)
        val squareSwitch = findRequiredView<Switch>(R.id.squareSwitch)
        val squareView = findRequiredView<RoundLinearLayout>(R.id.squareView)
        val toolbarLayout = ToolbarLayoutBinding.bind(findRequiredView<View>(R.id.toolbarLayout))
        // All arguments are positional, so they must follow the parameter order of
        // ActivitySettingBinding; swapping two Switch arguments would still compile but wire the
        // wrong preference to each switch.
        binding = ActivitySettingBinding(view as LinearLayout, borderSwitch, columnSwitch, emptyGroupLabel,
            emptyGroupSwitch, orderLabel, orderTitleLabel, orderView, sortIcon, squareSwitch, squareView, toolbarLayout)
        setContentView(view)

        applySystemBarStyle()
        binding.toolbarLayout.toolbar.title = getFormattedString(R.string.home_setting_title, contentType.text())

        // Each switch is preloaded from the preference for the current type; the else branch
        // leaves the checked state as the layout defines it.
        when (contentType) {
            ContentType.Item -> binding.columnSwitch.isChecked = SharedPreferencesUtils.instance.itemHomeListMultipleColumns
            ContentType.Outfit -> binding.columnSwitch.isChecked = SharedPreferencesUtils.instance.outfitHomeListMultipleColumns
            ContentType.Idea -> binding.columnSwitch.isChecked = SharedPreferencesUtils.instance.ideaHomeListMultipleColumns
            else -> { }
        }
        // Listeners are attached only after isChecked is set, so loading the stored value does not
        // fire them.
        binding.columnSwitch.setOnCheckedChangeListener(SettingsToggleListener(this, 1))

        // The square fill row's visibility follows whether the type is not Outfit.
        binding.squareView.setVisibility((contentType != ContentType.Outfit).toVisibility(true))

        when (contentType) {
            ContentType.Item -> binding.squareSwitch.isChecked = SharedPreferencesUtils.instance.itemHomeListContentFill
            ContentType.Outfit -> binding.squareSwitch.isChecked = SharedPreferencesUtils.instance.outfitHomeListContentFill
            ContentType.Idea -> binding.squareSwitch.isChecked = SharedPreferencesUtils.instance.ideaHomeListContentFill
            else -> { }
        }
        binding.squareSwitch.setOnCheckedChangeListener(PreferenceSwitchListener(this, 1))

        when (contentType) {
            ContentType.Item -> binding.borderSwitch.isChecked = SharedPreferencesUtils.instance.itemHomeListShowBorder
            ContentType.Outfit -> binding.borderSwitch.isChecked = SharedPreferencesUtils.instance.outfitHomeListShowBorder
            ContentType.Idea -> binding.borderSwitch.isChecked = SharedPreferencesUtils.instance.ideaHomeListShowBorder
            else -> { }
        }
        binding.borderSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 1))

        when (contentType) {
            ContentType.Item -> binding.emptyGroupSwitch.isChecked = SharedPreferencesUtils.instance.itemHomeShowEmptyCategory
            ContentType.Outfit -> binding.emptyGroupSwitch.isChecked = SharedPreferencesUtils.instance.outfitHomeShowEmptyOccasion
            ContentType.Idea -> binding.emptyGroupSwitch.isChecked = SharedPreferencesUtils.instance.ideaHomeShowEmptyAlbum
            else -> { }
        }
        binding.emptyGroupSwitch.setOnCheckedChangeListener(SettingsCheckedListener(this, 2))

        binding.emptyGroupLabel.text = when (contentType) {
            ContentType.Item -> getFormattedString(R.string.home_setting_empty_category)
            ContentType.Outfit -> getFormattedString(R.string.home_setting_empty_occasion)
            ContentType.Idea -> getFormattedString(R.string.home_setting_empty_album)
            else -> ""
        }

        binding.orderView.setOnClickAction {
            val state = SortState.factory.load(contentType)
            // Only the first selected entry is used; it is stored as its key name and direction
            // name joined by a comma, so a key named A with direction B is saved as "A,B", and an
            // empty list makes first() throw NoSuchElementException. The posted event carries
            // contentType.value so it names which content type changed.
            val onConfirm: (ArrayList<Any>) -> Unit = { items ->
                val selected = items.first() as SortState
                val key = listOf(selected.key.name, selected.dir.name).joinToString(",")
                when (contentType) {
                    ContentType.Item -> SharedPreferencesUtils.instance.run { itemSortOrder = key }
                    ContentType.Outfit -> SharedPreferencesUtils.instance.run { outfitSortOrder = key }
                    ContentType.Idea -> SharedPreferencesUtils.instance.run { ideaSortOrder = key }
                    else -> { }
                }
                updateContentInfo()
                val event = MessageEvent(MessageType.HomeUIChanged)
                event.value = contentType.value
                EventBus.getDefault().post(event)
            }
            // The popup starts from the saved state, wrapped as a one-element list.
            val option: BaseOptions = SortOrderOption(arrayListOf<Any>(state), contentType)
            option.onConfirm = onConfirm
            option.showPopup(this)
        }

        binding.orderTitleLabel.text = getFormattedString(R.string.home_setting_content_order, contentType.text())

        // Fills the order label and icon once at start; onConfirm calls it again after each new
        // choice.
        updateContentInfo()

        setupToolbar(binding.toolbarLayout.toolbar)
    }


    // - Updates
    fun updateContentInfo() {
        // Loads the state for the current type again on every call, so the label and icon follow
        // whatever SortState.factory returns at that moment.
        val state = SortState.factory.load(contentType)
        binding.orderLabel.setText(state.key.text())
        val icon = state.dir.icon()
        // When the direction has no icon, the view's visibility is derived from false and its
        // previous image is left in place.
        binding.sortIcon.setVisibility((icon != null).toVisibility(true))
        if (icon != null) {
            binding.sortIcon.setImageResource(icon)
        }
    }
}

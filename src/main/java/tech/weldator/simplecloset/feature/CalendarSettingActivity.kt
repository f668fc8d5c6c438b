/*
 * Calendar settings screen that binds switches and pickers to stored preferences and shows a
 * draggable list setting the order of calendar content types. That order is kept as one
 * comma-separated string of EventType values, and refreshOrderList rebuilds the rows from it after
 * startup, reset and every drag move. The reset button, drag moves and both pickers' confirm
 * callbacks post a CalendarUIChanged message on the default EventBus.
 */
package tech.weldator.simplecloset.feature

import android.os.Bundle

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import listadapter.MultiTypeAdapter as SimpleCellAdapter
import org.greenrobot.eventbus.EventBus as MessageBus
import app.callbacks.CalendarModuleSwitchListener
import app.callbacks.DragCallbacks
import app.callbacks.ForwardingInjector
import app.callbacks.SettingsSwitchListener
import app.callbacks.ToggleListener
import databinding.ActivityCalendarSettingBinding
import dispatch.ItemDispatcher
import appstate.MessageEvent
import models.CellItem
import app.options.ItemSeasonOptions
import app.options.SeasonTemperatureOptions

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.EventType
import tech.weldator.simplecloset.enums.RoundCornerType
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString

class CalendarSettingActivity : BaseActivity() {

    lateinit var binding: ActivityCalendarSettingBinding
    /**
     * Must be assigned before refreshOrderList first runs, since that method replaces
     * adapter.items.
     */
    lateinit var adapter: SimpleCellAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCalendarSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applySystemBarStyle()

        binding.toolbarLayout.toolbar.title = getFormattedString(R.string.calendar_setting_title)

        // The stored value is set before the listener is attached, so restoring the switch state
        // does not fire the listener.
        binding.imageSwitch.apply {
            isChecked = SharedPreferencesUtils.calendarShowImage
            setOnCheckedChangeListener(ToggleListener.calendarListener)
        }

        binding.detailSwitch.apply {
            // The preference stores a disabled flag, so the switch shows its negation.
            isChecked = !SharedPreferencesUtils.disableCalendarDiaryThumbnail()
            setOnCheckedChangeListener(CalendarModuleSwitchListener.CALENDAR)
        }

        binding.resetButton.setOnClickAction {
            // Reset writes the default order Diary, Outfit, Item as their values joined by commas,
            // then redraws the list from that string.
            SharedPreferencesUtils.calendarContentOrder = listOf(EventType.Diary.value, EventType.Outfit.value, EventType.Item.value).joinToString(",")
            refreshOrderList()
            MessageBus.getDefault().post(MessageEvent(MessageType.CalendarUIChanged))
        }

        binding.weekStartView.setOnClickAction {
            ItemSeasonOptions().apply {
                this.onConfirm = {
                    updateWeekStartLabel()
                    MessageBus.getDefault().post(MessageEvent(MessageType.CalendarUIChanged))
                }
            }.showPopup(this)
        }
        // Fills the label once at creation; later changes refresh it through the picker's
        // onConfirm.
        updateWeekStartLabel()

        binding.weatherSwitch.apply {
            isChecked = !SharedPreferencesUtils.disableCalendarWeather()
            setOnCheckedChangeListener(SettingsSwitchListener(this@CalendarSettingActivity, 0))
        }

        binding.temperatureView.setOnClickAction {
            SeasonTemperatureOptions(1).apply {
                this.onConfirm = {
                    updateTemperatureUnit()
                    MessageBus.getDefault().post(MessageEvent(MessageType.CalendarUIChanged))
                }
            }.showPopup(this)
        }
        // Besides the unit label, this hides the whole temperature row while calendar weather is
        // disabled.
        updateTemperatureUnit()

        adapter = SimpleCellAdapter().apply {
            register(R.layout.common_text_cell, ForwardingInjector(ItemDispatcher(this@CalendarSettingActivity, 2)))
            attachTo(binding.recyclerView)
        }
        val callback = DragCallbacks()
        val touchHelper = ItemTouchHelper(callback)
        // Persist the new content order after a drag-and-drop move
        callback.onMove = { from, to ->
            val orderList = SharedPreferencesUtils.calendarContentOrder.split(",").toMutableList()
            val item = orderList.removeAt(from)
            orderList.add(to, item)
            SharedPreferencesUtils.calendarContentOrder = orderList.joinToString(",")
            MessageBus.getDefault().post(MessageEvent(MessageType.CalendarUIChanged))
            refreshOrderList()
        }
        // The drag callback treats row positions as indices into the stored order, so rows and
        // string entries must stay in the same order. For stored "A,B,C" moved from 0 to 2:
        // removeAt(0) leaves [B,C], add(2, A) gives [B,C,A].
        touchHelper.attachToRecyclerView(binding.recyclerView)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        refreshOrderList()

        setupToolbar(binding.toolbarLayout.toolbar)
    }

    fun updateWeekStartLabel() {
        // A stored value of 0 means Sunday; any other value shows Monday.
        binding.weekStartLabel.text = if (SharedPreferencesUtils.calendarWeekStart() == 0) getFormattedString(R.string.calendar_setting_week_start_sunday) else getFormattedString(R.string.calendar_setting_week_start_monday)
    }

    fun updateTemperatureUnit() {
        if (SharedPreferencesUtils.disableCalendarWeather()) binding.temperatureView.hide()
        else {
            binding.temperatureView.show()
            val unit = SharedPreferencesUtils.calendarTemperatureUnit()
            // Unit 0 is Celsius; any other value is shown as Fahrenheit.
            binding.temperatureLabel.text = if (unit == 0) "°C" else "°F"
        }
    }

    /**
     * Every comma-separated entry must parse as an integer EventType value, or toInt throws. The
     * adapter items are replaced as a whole, one cell per entry.
     */
    fun refreshOrderList() {
        val items = SharedPreferencesUtils.calendarContentOrder.split(",")
        adapter.items = items.mapIndexed { index, value ->
            CellItem(true).apply {
                text = EventType.fromValue(value.toInt()).text()
                // Corner shape comes from the row's position in the list, so with three entries
                // the rows pass index 0, 1 and 2 with size 3.
                cornerType = RoundCornerType.fromPosition(index, items.size)
            }
        }
    }

    companion object
}

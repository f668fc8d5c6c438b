/*
 * Runs one of two settings pickers, selected by mode. One is a single-choice temperature unit
 * picker over the values 0 and 1. The other is a multi-select season filter whose first row is
 * Season.All. init loads the season selection from saved integer values, and refresh shows
 * Season.All checked only while nothing else is picked. confirm writes the seasons back as sorted
 * values, or as null for no filter, and then posts a SettingSeasonChanged event.
 */
package app.options

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import java.util.Comparator
import app.closet.manage.OptionItemBinder
import listadapter.ItemBinder
import listadapter.MultiTypeAdapter
import viewholder.ViewBinder
import appstate.MessageEvent
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.enums.Season
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString
import viewutil.ViewFinder
import org.greenrobot.eventbus.EventBus

// Mode 1 picks the temperature unit; mode 0 picks the seasons to show.
class SeasonTemperatureOptions(private val mode: Int): BaseOptions() {

    init {
        when(mode) {
            1 -> {
                this.title = getFormattedString(
                    R.string.calendar_setting_temperature
                )
                this.clearOnCancel = false
                this.useSettingStyle = true

                this.tempItems = ViewFinder.arrayListOf(0, 1)
                // The saved unit becomes the single preselected entry. If it is neither 0 nor 1,
                // no row shows as checked.
                this.selectedItems = ViewFinder.arrayListOf(
                    SharedPreferencesUtils.getCalendarTemperatureUnit())
            }
            else -> {
                this.title = getFormattedString(R.string.setting_season)
                this.allowMultiple = true
                this.useSettingStyle = true
                this.clearOnCancel = false

                this.tempItems = ViewFinder.arrayListOf(
                    Season.All, Season.Spring, Season.Summer,
                    Season.Autumn, Season.Winter)

                val savedSelection = SharedPreferencesUtils.getSettingSeasons()
                // Saved values are turned back into seasons through Season.fromValue and appended
                // to selectedItems, rather than replacing the list.
                this.selectedItems.addAll(
                    savedSelection.map { value -> Season.fromValue(value) })
            }
        }
    }

    override fun bindRecyclerView(recyclerView: RecyclerView) {
        when {
            mode != 0 -> {
                val binder = MultiTypeAdapter()
                binder.register(R.layout.option_item_view, TemperatureUnitBinder(
                    IndexedItemBinder(this@SeasonTemperatureOptions, 3)))
                binder.attachTo(recyclerView)

                adapter = binder
                refresh()
            }
            else -> {
                val binder = MultiTypeAdapter()
                binder.register(R.layout.option_item_view, SeasonSettingBinder(OptionItemBinder(
                    this@SeasonTemperatureOptions, 3)))
                binder.attachTo(recyclerView)

                adapter = binder
                refresh()
            }
        }
    }

    /**
     * Temperature mode saves the picked unit. Season mode saves the selection and posts
     * SettingSeasonChanged. Both do so before the base confirm.
     */
    override fun confirm() {
        when {
            mode != 0 -> {
                // Only the first entry is saved, cast to Int. An empty selection leaves the stored
                // unit unchanged and still reaches super.confirm.
                selectedItems.firstOrNull()?.let { SharedPreferencesUtils.calendarTemperatureUnit = it as Int }
                super.confirm()
            }
            else -> {
                // nothing or all four seasons selected means no filter
                if (selectedItems.isEmpty() || selectedItems.size == 4) {
                    SharedPreferencesUtils.setSettingSeasons(null)
                } else {
                    // sortWith reorders selectedItems in place, so the list seen afterwards is in
                    // Season.value order. Example: picked seasons with values 4 and 1 are saved as
                    // [1, 4].
                    if (selectedItems.size > 1) {
                        selectedItems.sortWith(SeasonComparator())
                    }
                    SharedPreferencesUtils.setSettingSeasons(
                        selectedItems.map { season -> (season as Season).value })
                }

                // The event is posted on the default EventBus on every season confirm, whether or
                // not the selection changed.
                EventBus.getDefault().post(
                    MessageEvent(MessageType.SettingSeasonChanged)
                )

                super.confirm()
            }
        }
    }

    override fun refresh() {
        when {
            mode != 0 -> {
                val models: MutableList<TemperatureUnitModel> = ArrayList()
                for (r in tempItems) {
                    models += TemperatureUnitModel(r as Int, selectedItems.contains(r))
                }
                adapter.updateData(models)
            }
            else -> {
                val models: MutableList<SeasonModel> = ArrayList()
                for (r in tempItems) {
                    // Season.All is checked only for an empty selection. Picking all four seasons
                    // one by one leaves it unchecked on screen.
                    val selected = when(r) {
                        Season.All -> {
                            selectedItems.isEmpty()
                        }
                        else -> selectedItems.contains(r)
                    }

                    // The cast holds because season-mode init fills tempItems only with Season
                    // values.
                    models += SeasonModel(r as Season, selected)
                }
                adapter.updateData(models)
            }
        }
    }

    override fun show(context: Context, singleSelect: Boolean,
             onConfirm: ((ArrayList<Any>) -> Unit)?, onCancel: (() -> Unit)?) {
        when {
            mode != 0 -> {
                super.show(context, singleSelect, onConfirm, onCancel)
            }
            else -> {
                // Season mode keeps the flag and callbacks on this instance and opens the popup
                // itself, instead of calling super.show.
                this.singleSelect = singleSelect
                this.onConfirm = onConfirm
                this.onCancelCallback = onCancel

                showPopup(context)
            }
        }

    }

    /**
     * Orders seasons by ascending value. Both arguments must be Season, or the casts throw
     * ClassCastException.
     */
    class SeasonComparator : Comparator<Any> {
        override fun compare(a: Any, b: Any): Int =
            (a as Season).value compareTo (b as Season).value
    }

    /**
     * Forwards each bind unchanged to the wrapped binder; SeasonSettingBinder below does the same
     * for season rows.
     */
    class TemperatureUnitBinder(private val delegate: ItemBinder) : ItemBinder {
        override fun bind(item: Any?, injector: ViewBinder) {
            delegate.bind(item, injector)
        }
    }

    class SeasonSettingBinder(private val delegate: ItemBinder) : ItemBinder {
        override fun bind(item: Any?, injector: ViewBinder) {
            delegate.bind(item, injector)
        }
    }
}

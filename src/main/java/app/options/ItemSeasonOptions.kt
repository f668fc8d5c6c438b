/*
 * Serves two pickers, chosen by constructor. The argument constructor sets mode 0, a multi-select
 * picker over the four seasons seeded with the caller's selection. The no-argument constructor
 * sets mode 1, a single-choice week-start picker over the values 1 and 0 seeded from the saved
 * preference. Every override branches on mode, so its casts depend on the types that constructor
 * put in tempItems. bindRecyclerView builds the adapter and calls refresh, which turns each
 * tempItems entry into a model marked by whether selectedItems contains it.
 */
package app.options

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import listadapter.ItemBinder
import listadapter.MultiTypeAdapter
import viewholder.ViewBinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.Season
import tech.weldator.simplecloset.utils.addEmptyCell
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import viewutil.ViewFinder

class ItemSeasonOptions : BaseOptions {
    /**
     * Set once per constructor: 0 takes the season branch in every override below, and any other
     * value takes the else branches.
     */
    private val mode: Int

    constructor(selectedItems: ArrayList<Any>) : super(selectedItems) {
        mode = 0
        this.title = getFormattedString(R.string.item_season)
        this.allowMultiple = true
        this.showPopupOnOpen = false
        this.clearOnCancel = false
        this.tempItems = ViewFinder.arrayListOf(
            Season.Spring, Season.Summer,
            Season.Autumn, Season.Winter)
    }

    // Picker for the first day of the calendar week.
    constructor() : super() {
        mode = 1
        this.title = getFormattedString(
            R.string.calendar_setting_week_start)
        this.allowMultiple = false
        this.showPopupOnOpen = true
        this.clearOnCancel = false
        this.useSettingStyle = true

        this.tempItems = ViewFinder.arrayListOf(1, 0)
        this.selectedItems = ViewFinder.arrayListOf(
            SharedPreferencesUtils.getCalendarWeekStart())
    }

    override fun bindRecyclerView(recyclerView: RecyclerView) {
        when(mode) {
            0 -> {
                val binder = MultiTypeAdapter()
                // Only the season mode adds the empty cell, and it does so before the option row
                // binder is registered.
                binder.addEmptyCell()
                binder.register(R.layout.option_item_view, ItemSeasonBinder(OptionItemBinder(
                    this@ItemSeasonOptions, 5)))

                binder.attachTo(recyclerView)

                adapter = binder
                refresh()
            }
            else -> {
                val binder = MultiTypeAdapter()
                binder.register(R.layout.option_item_view,
                         ForwardingBinder(
                             OptionItemBinder(this@ItemSeasonOptions,
                                              6)))

                binder.attachTo(recyclerView)

                adapter = binder
                refresh()
            }
        }
    }

    override fun refresh() {
        when(mode) {
            0 -> {
                val models: MutableList<SeasonModel> = ArrayList()
                for (r in tempItems) {
                    // The cast holds because the season constructor fills tempItems only with
                    // Season values. Any other type placed there would throw ClassCastException.
                    models += SeasonModel(r as Season, selectedItems.contains(r))
                }
                adapter.updateData(models)
            }
            else -> {
                val models: MutableList<WeekStartModel> = ArrayList()
                for (r in tempItems) {
                    // The week-start constructor stores only Int values, so this cast holds. A
                    // saved week start other than 1 or 0 leaves both rows unchecked.
                    models += WeekStartModel(r as Int, selectedItems.contains(r))
                }
                adapter.updateData(models)
            }
        }

    }

    override fun show(context: Context, singleSelect: Boolean,
                      onConfirm: ((ArrayList<Any>) -> Unit)?, onCancel: (() -> Unit)?) {
        when(mode) {
            0 -> {
                // Season mode keeps the flag and both callbacks on this instance and opens the
                // popup directly, without going through super.show.
                this.singleSelect = singleSelect
                this.onConfirm = onConfirm
                this.onCancelCallback = onCancel

                showPopup(context)
            }
            else -> {
                super.show(context, singleSelect, onConfirm, onCancel)
            }
        }
    }

    class ItemSeasonBinder(private val delegate: ItemBinder) : ItemBinder {
        override fun bind(item: Any?, injector: ViewBinder) {
            delegate.bind(item, injector)
        }
    }
}

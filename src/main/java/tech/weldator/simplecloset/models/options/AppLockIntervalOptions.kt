/*
 * Offers a single-choice popup of app-lock delays, from immediately up to one hour, and formats
 * each delay as readable text. The init block fills the candidates from intervalSeconds and
 * preselects the value kept in preferences. bindRecyclerView builds the adapter and then calls
 * refresh, which turns each interval into a row flagged as selected or not. show installs a
 * confirm callback and opens the popup, and IntervalFormatter picks seconds, minutes or hours
 * wording for a value.
 */
package tech.weldator.simplecloset.models.options

import listadapter.ItemBinder
import listadapter.MultiTypeAdapter
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import viewholder.ViewBinder
import app.options.AppLockIntervalItem
import app.options.BaseOptions
import app.options.OptionItemBinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.getQuantityText

class AppLockIntervalOptions : BaseOptions() {

    companion object {
        /**
         * Delays in seconds, in display order; 0 uses the immediate wording and the largest, 3600,
         * is one hour.
         */
        val intervalSeconds = listOf(0L, 30L, 60L, 300L, 600L, 1800L, 3600L)
        @JvmField
        val intervalFormatter = IntervalFormatter()
    }

    init {
        title = getFormattedString(R.string.app_lock_require_after)
        allowMultiple = false
        showPopupOnOpen = true
        clearOnCancel = false
        doneOnSelect = true
        tempItems = intervalSeconds.mapTo(ArrayList<Any>()) { it }
        // Preselects the stored delay; a stored value that is not in intervalSeconds leaves every
        // row unselected in refresh.
        selectedItems = arrayListOf(SharedPreferencesUtils.instance.appLockIntervalSeconds)
    }

    override fun bindRecyclerView(recyclerView: RecyclerView) {
        adapter = MultiTypeAdapter().apply {
            register(
                R.layout.option_item_view, IntervalItemBinder(
                    OptionItemBinder(
                        this@AppLockIntervalOptions,
                        1
                    )
                )
            )
            attachTo(recyclerView)
        }
        // refresh writes into the adapter, so it must run after the adapter is assigned.
        refresh()
    }

    override fun refresh() {
        val items = intervalSeconds.map {
            AppLockIntervalItem(
                it,
                selectedItems.contains(it)
            )
        }
        adapter.updateData(items)
    }

    class IntervalFormatter {
        fun formatInterval(seconds: Long): String {
            return when {
                // Zero and negative values both read as immediately.
                seconds <= 0L -> getFormattedString(R.string.app_lock_interval_immediately)
                seconds < 60L -> getQuantityText(
                    R.plurals.app_lock_interval_seconds,
                    seconds.toInt(),
                    seconds
                )
                seconds < 3600L -> {
                    // Whole minutes by integer division: 90 s gives 1 and 300 s gives 5.
                    val minutes = seconds / 60L
                    getQuantityText(
                        R.plurals.app_lock_interval_minutes,
                        minutes.toInt(),
                        minutes
                    )
                }
                else -> {
                    // Whole hours, truncated: 3600 and 5400 both give 1.
                    val hours = seconds / 3600L
                    getQuantityText(
                        R.plurals.app_lock_interval_hours,
                        hours.toInt(),
                        hours
                    )
                }
            }
        }
    }

    private class IntervalItemBinder(
        private val binder: ItemBinder
    ) : ItemBinder {
        /**
         * Forwards each row to the wrapped binder unchanged.
         */
        override fun bind(data: Any?, injector: ViewBinder) {
            binder.bind(data, injector)
        }
    }

    fun show(context: Context, completionCallback: (() -> Unit)?) {
        // Replaces any earlier onConfirm with one that ignores the chosen values and only runs
        // completionCallback, if given.
        onConfirm = {
            completionCallback?.invoke()
        }
        showPopup(context)
    }
}

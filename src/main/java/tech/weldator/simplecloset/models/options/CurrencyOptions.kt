/*
 * Shows a currency list made of a leading follow-default row and one row per enabled currency with
 * a converted rate, set to confirm on selection. bindRecyclerView registers the two row binders,
 * attaches a change listener to the default realm, fills the list with refresh and then asks
 * CurrencyManager to load currencies if none exist. The listener is removed in the dismiss
 * callback, and the manage action opens CurrencySettingActivity.
 */
package tech.weldator.simplecloset.models.options

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import listadapter.MultiTypeAdapter as ItemAdapter
import listadapter.ItemBinder
import app.closet.manage.OptionItemBinder
import sticker.drawable.DispatchingCallback
import viewutil.ViewFinder
import appinfo.ChangeSetChecker
import app.model.RankComparator
import app.model.ValueTieBreakComparator
import app.navigation.startActivityOf
import app.options.BaseOptions
import app.options.CurrencyChangeListener
import app.options.CurrencyOptionRowModel
import app.options.FollowDefaultCurrencyOptionModel
import com.google.firebase.a_2
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.feature.CurrencySettingActivity
import tech.weldator.simplecloset.utils.CurrencyManager
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString

class CurrencyOptions(private val selectedCode: String?, private val includeDefault: Boolean) : BaseOptions() {

    /**
     * The listener is attached to this realm in bindRecyclerView and removed on dismiss.
     */
    private val currencies = DBHelper.instance.getDefaultRealm()
    private val currenciesListener = CurrencyChangeListener(this)

    init {
        title = getFormattedString(R.string.currency_title)
        showPopupOnOpen = true
        confirmOnSelect = true
        manageable = true
        onDismissCallback = {
            currencies.removeChangeListener(currenciesListener)
        }
    }

    override fun bindRecyclerView(recyclerView: RecyclerView) {
        adapter = ItemAdapter().apply {
            register(R.layout.option_item_view, CurrencyItemBinder(DispatchingCallback(this@CurrencyOptions, 3)))
            register(
                R.layout.currency_option_item_view,
                CurrencyRateItemBinder(OptionItemBinder(this@CurrencyOptions, 1))
            )
            attachTo(recyclerView)
        }
        currencies.addChangeListener(currenciesListener)
        refresh()
        // Runs after the first refresh, so the list is first built from whatever currencies
        // already exist.
        CurrencyManager.loadCurrenciesIfEmpty()
    }

    override fun openManager(context: Context) {
        context.startActivityOf(CurrencySettingActivity::class.java)
    }

    override fun refresh() {
        val entries = CurrencyManager.getCurrencies()
        val baseCode = DBHelper.instance.getCurrencyCode()
        // Null when the base code is not among the entries; it is still passed on to the rate
        // computation below.
        val baseRate = entries.firstOrNull { it.code == baseCode }?.rate
        val showSecondCurrency = DBHelper.instance.getMainCloset().isSelected

        // Disabled currencies are skipped; unless all are shown, only the selected one stays.
        val visible = entries
            .filter { it.enabled && (showSecondCurrency || it.code == selectedCode) }
            .sortedWith(ValueTieBreakComparator<Any>(RankComparator<Any>()))
        // The follow-default row always comes first, followed by the sorted currency rows.
        adapter.updateData(ViewFinder.arrayListWith<Any>(FollowDefaultCurrencyOptionModel(includeDefault)).apply {
            addAll(visible.map {
                // When this yields null the row shows the rate-unavailable text; otherwise the
                // number is formatted as a Float with an empty second argument.
                val rate = a_2.n(100F, it.code, baseCode, it.rate, baseRate)
                    ?.let { number -> ChangeSetChecker.formatAmount(number.toFloat(), "") }
                CurrencyOptionRowModel(
                    it,
                    it.code == selectedCode,
                    rate ?: getFormattedString(R.string.currency_rate_unavailable)
                )
            })
        })
    }

    override fun show(
        context: Context,
        singleSelect: Boolean,
        onConfirm: (ArrayList<Any?>) -> Unit,
        onCancel: () -> Unit
    ) {
        // Callbacks are stored before showPopup so they exist when a row triggers confirmation.
        this.singleSelect = singleSelect
        this.onConfirm = onConfirm
        this.onCancelCallback = onCancel
        showPopup(context)
    }

    // Each wrapper names the row model it binds, so the adapter picks the right one for each row.
    class CurrencyItemBinder(private val binder: ItemBinder) : ti.c_2<FollowDefaultCurrencyOptionModel> {
        /**
         * Passes the row straight to the wrapped binder.
         */
        override fun g(data: FollowDefaultCurrencyOptionModel, injector: vi.b_2) {
            binder.g(data, injector)
        }
    }

    class CurrencyRateItemBinder(private val binder: ItemBinder) : ti.c_2<CurrencyOptionRowModel> {
        override fun g(data: CurrencyOptionRowModel, injector: vi.b_2) {
            binder.g(data, injector)
        }
    }
}

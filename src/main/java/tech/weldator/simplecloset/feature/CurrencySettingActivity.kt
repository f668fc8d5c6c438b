package tech.weldator.simplecloset.feature

import listadapter.MultiTypeAdapter
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.callbacks.ActionDispatcher
import app.callbacks.CurrencyRowModel
import callbacks.CurrencySettingRealmListener
import app.callbacks.DefaultCurrencySettingModel
import callbacks.DefaultSettingBinder
import app.callbacks.MultiCurrencySettingModel
import callbacks.MultiSettingBinder
import com.google.firebase.a_2
import app.databinding.HomeAddCellBinding
import app.databinding.ToolbarBarButtonsBinding
import dispatch.ClickDispatcher
import appinfo.ChangeSetChecker
import extensions.setOnItemClick
import app.model.DefaultFlagComparator
import app.model.ThenByCodeComparator
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.RoundCornerType
import tech.weldator.simplecloset.utils.CurrencyManager
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString

/**
 * Shows the default-currency row, the multi-currency switch row and, only when that switch is on,
 * the enabled currencies with their rates.
 */
class CurrencySettingActivity : BaseActivity() {
    companion object {}

    lateinit var binding: HomeAddCellBinding
    lateinit var realmListener: CurrencySettingRealmListener
    lateinit var adapter: MultiTypeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val rootView = layoutInflater.inflate(R.layout.activity_currency_setting, null, false)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.recyclerView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.recyclerView)
            )
        val toolbarView = ViewBindings.findChildViewById<View>(rootView, R.id.toolbarLayout)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.toolbarLayout)
            )
        binding = HomeAddCellBinding(
            rootView as LinearLayout,
            recyclerView,
            ToolbarBarButtonsBinding.bind(toolbarView),
            1
        )
        setContentView(binding.root)
        applySystemBarStyle()
        val toolbar = (binding.container as ToolbarBarButtonsBinding).toolbarBinding as androidx.appcompat.widget.Toolbar
        toolbar.title =
            getFormattedString(R.string.setting_manage_currency)
        setupToolbar(toolbar)

        adapter = MultiTypeAdapter().apply {
            register(
                R.layout.currency_default_setting_view,
                DefaultSettingBinder(ClickDispatcher(this@CurrencySettingActivity, 7))
            )
            register(
                R.layout.currency_multi_setting_view,
                MultiSettingBinder(ActionDispatcher(this@CurrencySettingActivity, 5))
            )
            setOnItemClick {

            }
            attachTo(binding.imageView as RecyclerView)
        }
        (binding.imageView as RecyclerView).layoutManager = LinearLayoutManager(this)

        realmListener = CurrencySettingRealmListener(this, 0)
        DBHelper.getDefaultRealm().addChangeListener(realmListener)

        // The list is built from the currencies held now, before loadCurrencies is requested.
        refreshSettingList()
        CurrencyManager.loadCurrencies()
    }


    override fun onDestroy() {
        DBHelper.getDefaultRealm().removeChangeListener(realmListener)
        super.onDestroy()
    }

    fun refreshSettingList() {
        val currencyRates = CurrencyManager.getCurrencies()
        // Only enabled currencies are listed, in comparator order.
        val enabledCurrencies = currencyRates
            .filter { it.enabled }
            .sortedWith(ThenByCodeComparator(DefaultFlagComparator()))
        val defaultCurrencyCode = DBHelper.getCurrencyCode()
        // This is null when the default code is missing from the loaded currencies.
        val defaultRate = currencyRates.firstOrNull { it.code == defaultCurrencyCode }?.rate
        val multiCurrencyEnabled = DBHelper.getMainCloset().isSelected

        val displayItems = mutableListOf<Any>()
        displayItems += DefaultCurrencySettingModel(
            defaultCurrencyCode
        )
        // When currency rows follow, the switch row takes Top corners and joins them in one card.
        // Otherwise it is rounded on all sides.
        displayItems += MultiCurrencySettingModel(
            multiCurrencyEnabled,
            multiCurrencyEnabled && enabledCurrencies.isNotEmpty(),
            if (multiCurrencyEnabled && enabledCurrencies.isNotEmpty()) {
                RoundCornerType.Top
            } else {
                RoundCornerType.All
            }
        )
        if (multiCurrencyEnabled) {
            // The last row takes Bottom corners to close the card opened by the switch row. For
            // example, 3 rows give None, None, Bottom.
            displayItems.addAll(enabledCurrencies.mapIndexed { listIndex, item ->
                // Value of 100 units of this currency in the default currency
                val converted = a_2.n(100f, item.code, defaultCurrencyCode, item.rate, defaultRate)
                CurrencyRowModel(
                    item,
                    false,
                    false,
                    converted?.toFloat()?.let { ChangeSetChecker.formatAmount(it, "") }
                        ?: getFormattedString(R.string.currency_rate_unavailable),
                    if (listIndex == enabledCurrencies.lastIndex) {
                        RoundCornerType.Bottom
                    } else {
                        RoundCornerType.None
                    }
                )
            })
        }
        adapter.setItems(displayItems)
    }
}

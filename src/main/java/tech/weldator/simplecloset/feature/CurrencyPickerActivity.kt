/*
 * Shows a searchable list of currencies and, on a tap, writes the choice to the default realm. In
 * default mode the tap sets the main closet's default currency and closes the screen. Otherwise it
 * runs TurnOffCurrencyTransaction on the matching Settings2 record. onCreate builds the binding by
 * hand and wires the adapter's click handler, a search TextWatcher and a realm change listener,
 * then fills the list once. refreshCurrencyList is the one place rows are rebuilt. The defaultMode
 * flag read from the intent picks the title, the click action, the sort order and which boolean
 * each row shows as checked.
 */
package tech.weldator.simplecloset.feature

import listadapter.MultiTypeAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.callbacks.CurrencyRowModel
import app.callbacks.RealmRefreshListener
import app.databinding.StatefulPageBinding
import app.databinding.ToolbarBarButtonsBinding
import emptyview.EmptyViewConfig
import app.model2.Settings2
import extensions.setOnItemClick
import app.model.CurrencyListItem
import app.model.DefaultFlagOrderComparator
import app.model.EnabledFirstComparator
import app.model.FlagTieBreakComparator
import app.model.ThenByCodeOrderComparator
import app.model.ThenByCodeStableComparator
import query.findFirstByField
import app.closet.support.DefaultClosetTransaction
import app.closet.support.SoftKeyboardResizer
import support.TurnOffCurrencyTransaction
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.RoundCornerType
import tech.weldator.simplecloset.utils.CurrencyManager
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.addEmptyCell
import tech.weldator.simplecloset.utils.getFormattedString

class CurrencyPickerActivity : BaseActivity() {
    companion object {
        /**
         * Always passes defaultMode false, so screens opened through this method show the
         * multi-currency title, sort order, click action and enabled flags.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CurrencyPickerActivity::class.java).apply {
                putExtra("defaultMode", false)
            })
        }
    }

    lateinit var binding: StatefulPageBinding
    lateinit var adapter: MultiTypeAdapter
    lateinit var realmListener: RealmRefreshListener
    /**
     * Stays false when the intent has no "defaultMode" extra; it is read once in onCreate and then
     * checked on every click and every refresh.
     */
    var defaultMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        defaultMode = intent.getBooleanExtra("defaultMode", false)

        // The layout is inflated with no parent, and its root is cast to LinearLayout below, so
        // the cast throws if the layout's root is any other view type.
        val rootView = layoutInflater.inflate(R.layout.activity_currency_picker, null, false)
        // Each required child is looked up on its own, and a missing one fails at once with its
        // resource name instead of reaching the binding as null.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.recyclerView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.recyclerView)
            )
        val searchField = ViewBindings.findChildViewById<EditText>(rootView, R.id.searchField)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.searchField)
            )
        val toolbarView = ViewBindings.findChildViewById<View>(rootView, R.id.toolbarLayout)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.toolbarLayout)
            )
        binding = StatefulPageBinding(
            rootView as LinearLayout,
            recyclerView,
            searchField,
            ToolbarBarButtonsBinding.bind(toolbarView),
            0
        )
        setContentView(binding.rootLayout)
        SoftKeyboardResizer.attach(this)
        applySystemBarStyle()
        // The toolbar is reached through the hand-built binding and cast to the AppCompat Toolbar,
        // and its title is set before setupToolbar receives it.
        val toolbar = (binding.toolbar as ToolbarBarButtonsBinding).toolbarBinding as androidx.appcompat.widget.Toolbar
        toolbar.title =
            if (defaultMode) getFormattedString(R.string.currency_default) else getFormattedString(R.string.currency_multi)
        setupToolbar(toolbar)

        adapter = MultiTypeAdapter().apply {
            addEmptyCell()
            setOnItemClick { currency: CurrencyListItem ->
                if (defaultMode) {
                    // The tapped row's code is used as the apiKey value to find its Settings2
                    // record; when nothing matches, nothing is written but the screen still
                    // finishes.
                    val code = currency.code
                    DBHelper.getDefaultRealm().let { realm ->
                        val settings = realm.findFirstByField(Settings2::class.java, "apiKey", code)
                        if (settings != null) {
                            val closet = DBHelper.getMainCloset()
                            // When the main closet's iconName already equals the code, the
                            // transaction is skipped, so picking the current default again writes
                            // nothing.
                            if (closet.iconName != code) {
                                realm.executeTransaction(
                                    DefaultClosetTransaction(closet, code, realm, settings)
                                )
                            }
                        }
                    }
                    // One default is chosen: back to the currency settings.
                    finish()
                } else {
                    // In multi mode the picker stays open after a tap, and this handler never
                    // calls refreshCurrencyList itself.
                    val code = currency.code
                    DBHelper.getDefaultRealm().let { realm ->
                        val settings = realm.findFirstByField(Settings2::class.java, "apiKey", code)
                        if (settings != null) {
                            // The transaction is built from the found Settings2 record and 0; an
                            // unknown code skips it silently.
                            realm.executeTransaction(TurnOffCurrencyTransaction(settings, 0))
                        }
                    }
                }
            }
            attachTo(binding.statefulLayout as RecyclerView)
        }
        (binding.statefulLayout as RecyclerView).layoutManager = LinearLayoutManager(this)

        (binding.webView as EditText).addTextChangedListener(object : TextWatcher {
            // Every edit, including clearing the field, rebuilds the whole list; only this
            // callback does any work.
            override fun afterTextChanged(editable: Editable?) {
                refreshCurrencyList()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The instance is kept in a field because onDestroy must remove this same object from the
        // default realm.
        realmListener = RealmRefreshListener(this, 1)
        DBHelper.getDefaultRealm().addChangeListener(realmListener)

        // The first fill happens here, so the list shows content before any search text or realm
        // change arrives.
        refreshCurrencyList()
    }

    override fun onDestroy() {
        // The listener is removed before super.onDestroy so the realm stops holding this listener
        // once the activity is destroyed.
        DBHelper.getDefaultRealm().removeChangeListener(realmListener)
        super.onDestroy()
    }

    /**
     * Rebuilds every adapter row from CurrencyManager.getCurrencies(). It filters by the trimmed
     * search text, sorts by mode, then sets either the rows or a single empty-state item.
     */
    fun refreshCurrencyList() {
        val query = (binding.webView as EditText).text?.toString().orEmpty()
        val displayItems = CurrencyManager.getCurrencies()
            .let { list ->
                val normalizedQuery = query.trim()
                // A blank or whitespace-only query keeps every currency. Otherwise an item matches
                // when its name (null counts as empty) or its code contains the query, ignoring
                // case. For example, " us " is trimmed to "us" and matches code "USD".
                if (normalizedQuery.isEmpty()) {
                    list
                } else {
                    list.filter { item ->
                        item.name.orEmpty().contains(normalizedQuery, ignoreCase = true) ||
                                item.code.contains(normalizedQuery, ignoreCase = true)
                    }
                }
            }
            .sortedWith(
                if (defaultMode) {
                    // Sorting runs after filtering, so only the matches are ordered. Default mode
                    // nests three comparators, each wrapping the previous one; multi mode wraps
                    // EnabledFirstComparator in ThenByCodeStableComparator.
                    ThenByCodeOrderComparator<Any>(FlagTieBreakComparator<Any>(DefaultFlagOrderComparator<Any>()))
                } else {
                    ThenByCodeStableComparator<Any>(EnabledFirstComparator<Any>())
                }
            )

        // With no rows, the list holds exactly one EmptyViewConfig. Its description separates an
        // empty search result (the query has text) from an empty currency list (the query is
        // blank).
        if (displayItems.isEmpty()) {
            adapter.setItems(
                listOf(
                    EmptyViewConfig(
                        title = getFormattedString(R.string.currency_empty_title),
                        desc = if (query.trim().isEmpty()) getFormattedString(R.string.currency_empty_network_desc) else getFormattedString(
                            R.string.empty_desc_search
                        )
                    )
                )
            )
        } else {
            // The checked flag is isDefault in default mode and enabled otherwise. The corner type
            // comes from the index and the filtered list size, so with 3 matches the indexes 0, 1
            // and 2 are each ranked against 3, not against the full currency count.
            adapter.setItems(displayItems.mapIndexed { index, item ->
                CurrencyRowModel(
                    item,
                    if (defaultMode) item.isDefault else item.enabled,
                    true,
                    null,
                    RoundCornerType.fromPosition(index, displayItems.size)
                )
            })
        }
    }
}

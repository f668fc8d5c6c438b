@file:JvmName("SlimAdapterClicks")

package extensions

import app.callbacks.ActionDispatcher
import app.callbacks.CurrencyRowModel
import app.model.CurrencyListItem
import listadapter.ItemBinder
import tech.weldator.simplecloset.R

// Registers the currency rows (CurrencyRowModel) on this adapter; a tap on a row hands its currency
// to onClick (ActionDispatcher kind 6 binds the row).
fun <A : ti.b_2> A.setOnItemClick(onClick: (CurrencyListItem) -> Unit): A {
    register(R.layout.currency_option_item_view, CurrencyRowBinder(ActionDispatcher(onClick, 6)))
    return this
}

// Typed so the adapter picks this binder for CurrencyRowModel rows only.
private class CurrencyRowBinder(private val delegate: ItemBinder) : ti.c_2<CurrencyRowModel> {
    override fun g(data: CurrencyRowModel, injector: vi.b_2) {
        delegate.g(data, injector)
    }
}

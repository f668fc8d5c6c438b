package callbacks

import app.callbacks.MultiCurrencySettingModel
import listadapter.ItemBinder

// The multi-currency switch row's binder, typed so the list picks it for that row's model only.
class MultiSettingBinder(private val delegate: ItemBinder) : ti.c_2<MultiCurrencySettingModel> {
    override fun g(data: MultiCurrencySettingModel, injector: vi.b_2) {
        delegate.g(data, injector)
    }
}

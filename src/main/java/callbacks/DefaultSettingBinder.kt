package callbacks

import app.callbacks.DefaultCurrencySettingModel
import listadapter.ItemBinder

// The default-currency row's binder, typed so the list picks it for that row's model only.
class DefaultSettingBinder(private val delegate: ItemBinder) : ti.c_2<DefaultCurrencySettingModel> {
    override fun g(data: DefaultCurrencySettingModel, injector: vi.b_2) {
        delegate.g(data, injector)
    }
}

package dispatch

import listadapter.ItemBinder
import tech.weldator.simplecloset.feature.ClickActionListener
import tech.weldator.simplecloset.feature.CurrencySettingActivity
import viewholder.ViewBinder
import viewholder.ViewHolderBinder

// Binds the default-currency row of CurrencySettingActivity: a tap opens the currency picker in
// default mode (ClickActionListener kind 5).
class ClickDispatcher(val activity: CurrencySettingActivity, val kind: Int) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        (injector as ViewHolderBinder).holder.itemView.setOnClickListener(ClickActionListener(activity, 5))
    }
}

package dispatch

import listadapter.ItemBinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.feature.ClickActionListener
import tech.weldator.simplecloset.feature.CurrencySettingActivity
import tech.weldator.simplecloset.feature.MultiActionListener
import viewholder.ViewBinder
import viewholder.ViewHolderBinder

// Binds the default-currency row of CurrencySettingActivity: its code label shows the default code
// (MultiActionListener kind 10), a tap opens the currency picker in default mode (ClickActionListener kind 5).
class ClickDispatcher(val activity: CurrencySettingActivity, val kind: Int) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        (injector as ViewHolderBinder).applyTo(R.id.codeLabel, MultiActionListener(data, 10))
        (injector as ViewHolderBinder).holder.itemView.setOnClickListener(ClickActionListener(activity, 5))
    }
}

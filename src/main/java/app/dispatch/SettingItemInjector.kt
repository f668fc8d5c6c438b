package app.dispatch

import android.widget.CompoundButton
import app.callbacks.AutoCutoutCheckListener
import app.callbacks.AutoCutoutSettingModel
import com.flyco.roundview.RoundLinearLayout
import listadapter.ItemBinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.feature.AutoCutoutSettingActivity
import tech.weldator.simplecloset.feature.DispatchingListener
import tech.weldator.simplecloset.feature.MultiActionListener
import viewholder.ViewBinder
import viewholder.ViewHolderBinder

/**
 * Binds one row of the automatic cut-out / colour extraction setting (kind 1): the row's corners,
 * its title, its separator and its switch, which saves the row's closet setting.
 */
class SettingItemInjector(private val activity: AutoCutoutSettingActivity, val kind: Int) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        val model = data as AutoCutoutSettingModel
        val binder = injector as ViewHolderBinder
        model.cornerType.configRoundLinearLayout(binder.findView<RoundLinearLayout>(R.id.root))
        binder.applyTo(R.id.titleLabel, DispatchingListener(model, 1))
        binder.applyTo(R.id.separator, MultiActionListener(model, 0))
        // The listener is set after the state, so binding a row saves nothing.
        binder.findView<CompoundButton>(R.id.autoCutoutSwitch).run {
            setOnCheckedChangeListener(null)
            isChecked = model.checked
            setOnCheckedChangeListener(AutoCutoutCheckListener(activity, model))
        }
    }
}

package binders

import android.widget.TextView
import app.util.StorageHelpers
import compose.AutoCutoutTip
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.feature.AutoCutoutSettingActivity
import tech.weldator.simplecloset.feature.ComposeItemFragment
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import ti.c_2

/**
 * Binds the automatic cutout tip of the item compose page (kind 2 of the page's binders): its
 * settings link opens the cutout settings, its close button hides the tip for good.
 */
class TipViewBinder(val fragment: ComposeItemFragment, val kind: Int) : c_2<AutoCutoutTip> {
    override fun g(data: AutoCutoutTip, injector: vi.b_2) {
        val holder = injector as vi.a_2
        holder.b<TextView>(R.id.settingButton).setOnClickAction {
            StorageHelpers.startActivityOf(fragment.requireContext(), AutoCutoutSettingActivity::class.java)
        }
        holder.b<TextView>(R.id.closeButton).setOnClickAction {
            SharedPreferencesUtils.autoCutoutTipClosed = true
            fragment.setupUI()
        }
    }
}

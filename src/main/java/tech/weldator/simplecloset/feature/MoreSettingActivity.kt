/*
 * Builds a screen that shows two automatic-processing options, cutout and color extraction, as
 * rows in a vertical list. onCreate inflates the shared options layout, styles the system bars and
 * toolbar, and creates a ti.b_2. The ti.b_2 gets a row layout and a MoreSettingInjectorDelegate
 * that wraps a CallbackHandler bound to this activity. It is then attached to the recycler view
 * and handed the two MoreSettingModel rows.
 */
package tech.weldator.simplecloset.feature

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ActivityOptionsSettingBinding
import app.callbacks.CallbackHandler
import app.callbacks.MoreSettingModel
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.RoundCornerType
import tech.weldator.simplecloset.utils.getFormattedString

class MoreSettingActivity : BaseActivity() {

    /**
     * Assigned first thing in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityOptionsSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOptionsSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applySystemBarStyle()
        (binding.toolbarBinding.toolbarBinding as Toolbar).setTitle(getFormattedString(R.string.setting_more))
        // The cast throws ClassCastException if the bound view is not a Toolbar.
        setupToolbar(binding.toolbarBinding.toolbarBinding as Toolbar)

        val adapter = ti.b_2().apply {
            e(R.layout.option_setting_view, MoreSettingInjectorDelegate(CallbackHandler(this@MoreSettingActivity, 9)))
        }
        adapter.c(binding.recyclerView)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The first row carries RoundCornerType.Top and the last carries RoundCornerType.Bottom,
        // marking the two ends of the list.
        adapter.f(
            listOf(
                MoreSettingModel(
                    getFormattedString(R.string.auto_cutout),
                    AutomaticItemSettingType.Cutout,
                    RoundCornerType.Top
                ),
                MoreSettingModel(
                    getFormattedString(R.string.auto_color_extraction),
                    AutomaticItemSettingType.Color,
                    RoundCornerType.Bottom
                ),
            )
        )
    }

    // Forwards every injection to the wrapped injector.
    class MoreSettingInjectorDelegate(val delegate: ti.c_2<Any?>): ti.c_2<Any?> by delegate

    companion object
}

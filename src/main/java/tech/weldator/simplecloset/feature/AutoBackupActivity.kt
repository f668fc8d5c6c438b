/*
 * Settings screen with two switches for automatic backup, both backed by SharedPreferencesUtils.
 * onCreate binds the layout, shows the stored values and attaches the change listeners. It then
 * sets the visibility of the Wi-Fi row from the auto-backup flag through updateBackupVisibility,
 * which is public and can be called again after the flag changes.
 */
package tech.weldator.simplecloset.feature

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import androidx.viewbinding.ViewBindings
import app.callbacks.AutoBackupSwitchListener
import app.callbacks.PreferenceSwitchListener
import com.flyco.roundview.RoundLinearLayout
import databinding.ActivityAutoBackupBinding
import databinding.ToolbarLayoutBinding
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString
import helpers.toVisibility

class AutoBackupActivity : BaseActivity() {

  private lateinit var binding: ActivityAutoBackupBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val view = layoutInflater.inflate(R.layout.activity_auto_backup, null, false)
    // missingId tracks the view being looked up, so the exception names the first absent one; the
    // toolbar is bound before the Wi-Fi views are checked.
    binding = run {
      var missingId = R.id.autoBackupSwitch
      val autoBackupSwitch = ViewBindings.findChildViewById<Switch>(view, R.id.autoBackupSwitch)
      if (autoBackupSwitch != null) {
        missingId = R.id.autoBackupView
        val autoBackupView = ViewBindings.findChildViewById<RoundLinearLayout>(view, R.id.autoBackupView)
        if (autoBackupView != null) {
          missingId = R.id.toolbarLayout
          val toolbarLayout = ViewBindings.findChildViewById<View>(view, R.id.toolbarLayout)
          if (toolbarLayout != null) {
            val toolbarBinding = ToolbarLayoutBinding.bind(toolbarLayout)
            missingId = R.id.wifiSwitch
            val wifiSwitch = ViewBindings.findChildViewById<Switch>(view, R.id.wifiSwitch)
            if (wifiSwitch != null) {
              missingId = R.id.wifiView
              val wifiView = ViewBindings.findChildViewById<RoundLinearLayout>(view, R.id.wifiView)
              if (wifiView != null) {
                return@run ActivityAutoBackupBinding(
                  view as LinearLayout, autoBackupSwitch, autoBackupView, toolbarBinding, wifiSwitch, wifiView
                )
              }
            }
          }
        }
      }
      throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }
    setContentView(binding.rootLayout)

    applySystemBarStyle()
    binding.toolbarLayout.toolbar.setTitle(getFormattedString(R.string.auto_backup))
    setupToolbar(binding.toolbarLayout.toolbar)

    binding.autoBackupSwitch.apply {
      // isChecked is set before a listener is attached, so restoring the stored value does not
      // trigger the listener.
      isChecked = SharedPreferencesUtils.autoBackup2
      setOnCheckedChangeListener(
        PreferenceSwitchListener(this@AutoBackupActivity, 0)
      )
    }
    binding.wifiSwitch.apply {
      isChecked = SharedPreferencesUtils.autoBackupOnlyWifi
      // The Wi-Fi switch uses a shared listener instance and is not given this activity.
      setOnCheckedChangeListener(AutoBackupSwitchListener.INSTANCE)
    }
    // Applied once at start so the Wi-Fi row matches the stored auto-backup flag.
    updateBackupVisibility()
  }

  fun updateBackupVisibility() {
    // Reads the stored flag rather than the switch state, so the preference must be written before
    // this is called.
    binding.wifiView.visibility = SharedPreferencesUtils.autoBackup2.toVisibility(true)
  }

  companion object
}

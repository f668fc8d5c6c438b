/*
 * Settings screen for the app lock: a passcode switch, a biometric switch, a passcode reset entry
 * and an auto-lock interval picker. refreshUi reads the lock preferences and pushes them into the
 * switches and option containers, raising suppressListener around the programmatic switch changes.
 * It runs at the end of onCreate, on each onResume and when the reset screen returns under request
 * code 3101. Because onResume follows onCreate, the first display is refreshed twice.
 */
package tech.weldator.simplecloset.feature

import android.content.Intent
import android.os.Bundle
import app.callbacks.PreferenceSwitchListener
import app.callbacks.SettingsToggleListener
import helpers.isBiometricsAvailable
import helpers.screenTitle
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.databinding.ActivityPasscodeSettingBinding
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.models.AppLockPasscodeMode
import tech.weldator.simplecloset.models.options.AppLockIntervalOptions
import tech.weldator.simplecloset.utils.SharedPreferencesUtils

class PasscodeSettingActivity : BaseActivity() {
    companion object {}

    lateinit var binding: ActivityPasscodeSettingBinding

    // Set while the switches are updated from code
    @JvmField var suppressListener: Boolean = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPasscodeSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applySystemBarStyle()

        // Title
        binding.toolbarLayout.toolbar.title = screenTitle(this)

        // Toolbar
        setupToolbar(binding.toolbarLayout.toolbar)

        // Passcode toggle
        binding.passcodeSwitch.setOnCheckedChangeListener(SettingsToggleListener(this, 2))

        // Biometric toggle
        binding.biometricSwitch.setOnCheckedChangeListener(PreferenceSwitchListener(this, 2))

        // Reset passcode; the result is handled in onActivityResult under request code 3101
        binding.resetPasscodeView.setOnClickAction {
            startActivityForResult(PasscodeEntryActivity.createIntent(this, AppLockPasscodeMode.Reset), 3101)
        }

        // Auto-lock interval
        binding.intervalView.setOnClickAction {
            // A fresh options object is built on each click, and its callback updates only the
            // interval label, not the rest of the screen.
            val options = AppLockIntervalOptions()
            options.show(this) {
                updateIntervalText()
            }
        }

        refreshUi()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are ignored, and the result code is not checked, so a cancelled
        // reset still refreshes.
        if (requestCode == 3101) {
            refreshUi()
        }
    }

    public override fun onResume() {
        super.onResume()
        // The guard keeps refreshUi from reading binding if it was never assigned.
        if (::binding.isInitialized) {
            refreshUi()
        }
    }

    fun updateIntervalText() {
        // The stored value is in seconds and is shown through the shared formatter.
        binding.intervalLabel.text = AppLockIntervalOptions.intervalFormatter.formatInterval(SharedPreferencesUtils.instance.appLockIntervalSeconds)
    }

    fun refreshUi() {
        binding.toolbarLayout.toolbar.title = screenTitle(this)
        // The switch shows on only when the enabled flag and a stored credential are both present;
        // an enabled flag without a credential shows it off and hides the options.
        val enabled = SharedPreferencesUtils.instance.appLockEnabled && SharedPreferencesUtils.instance.hasAppLockPasscodeCredential
        suppressListener = true
        binding.passcodeSwitch.isChecked = enabled
        binding.biometricSwitch.isChecked = SharedPreferencesUtils.instance.appLockBiometricEnabled
        // The flag is raised only around these two assignments, so user taps are never flagged.
        suppressListener = false

        if (enabled) {
            binding.enabledOptionsContainer.show()
        } else {
            binding.enabledOptionsContainer.hide()
        }
        // Biometric options also need the device check, so they stay hidden on devices without
        // biometrics even when the preference is on.
        if (enabled && isBiometricsAvailable(this)) {
            binding.biometricOptionsContainer.show()
        } else {
            binding.biometricOptionsContainer.hide()
        }
        updateIntervalText()
    }
}

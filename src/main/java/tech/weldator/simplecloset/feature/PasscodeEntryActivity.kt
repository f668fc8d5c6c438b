/*
 * Collects a passcode for the app-lock mode named in the "mode" extra (Enable, Reset, Disable or
 * Unlock) and drives an AppLockPasscodeFlow one step at a time. PasscodeInputView reports each
 * finished entry; entries checked against the stored credential run off the main thread, and every
 * result goes through handleResult. That method moves to the next step's title, shows an error, or
 * on completion stores a new salted credential, clears the lock settings, or unlocks. In Unlock
 * mode a biometric prompt can also unlock, cancel and back are ignored, and onDestroy resets the
 * shared AppLockCallbacks state if the screen closes without success. The submitting and saving
 * flags keep a second entry or save from starting while one is still running.
 */
package tech.weldator.simplecloset.feature

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.widget.Toast
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import app.model.AppLockPasscodeFlow
import app.model.PasscodeStepResult
import app.databinding.OptionIndexTitleViewBinding
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import appstate.ActivityHolder
import app.poster.PosterRenderer
import session.UserSession
import app.callbacks.AppLockTitlesKt.passcodeStepTitleRes
import app.closet.support.AppLockCallbacks
import app.closet.support.CredentialUtils
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.extensions.shake
import tech.weldator.simplecloset.models.AppLockPasscodeMode
import tech.weldator.simplecloset.models.AppLockPasscodeStep
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.widget.PasscodeInputView
import app.util.ToastUtil

class PasscodeEntryActivity : BaseActivity() {

    companion object {

        /**
         * The mode travels as its enum name; the lazy mode property parses it back, and a missing
         * or unknown name makes onCreate finish at once.
         */
        fun createIntent(
            activity: Activity,
            mode: AppLockPasscodeMode,
        ): Intent = Intent(activity, PasscodeEntryActivity::class.java)
            .putExtra("mode", mode.name)
    }

    override fun isContentPickerScreen(): Boolean =
        true

    /**
     * SupervisorJob keeps one failed child from cancelling the others; the scope is cancelled in
     * onDestroy so pending work does not resume on a finished activity.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private lateinit var binding: OptionIndexTitleViewBinding
    private var biometricPrompt: BiometricPrompt? = null
    /**
     * Set when a prompt is shown and cleared only on ERROR_CANCELED; after any other error it
     * stays true, so onResume does not prompt again, though the biometric button still can.
     */
    private var biometricInProgress = false
    /**
     * Set only by finishWithSuccess. It makes that method run once and tells onDestroy to leave
     * the lock state as that method set it.
     */
    private var finishRequested = false
    /**
     * True while a new credential is hashed and stored; it blocks back presses and a second save,
     * and makes onDestroy clear the loading popup.
     */
    private var passcodeSaving = false
    /**
     * True while a check runs on Dispatchers.Default; completed entries that arrive meanwhile are
     * dropped.
     */
    private var passcodeSubmitting = false
    val mode: AppLockPasscodeMode? by lazy {
        val rawMode = intent.getStringExtra("mode") ?: return@lazy null
        AppLockPasscodeMode.values().firstOrNull { it.name == rawMode }
    }
    /**
     * The lambda verifies a passcode. It parses the stored credential only if the entry passes
     * isValidPasscode, derives a key with the stored salt, and compares it with the stored hash.
     * Any null along the way gives false.
     */
    private val passcodeFlow: AppLockPasscodeFlow? by lazy {
        mode?.let { mode ->
            AppLockPasscodeFlow(
                mode,
                { passcode ->
                    val credential = SharedPreferencesUtils.appLockPasscodeCredential
                        .takeIf { CredentialUtils.isValidPasscode(passcode) }
                        ?.let(CredentialUtils::parseCredential)
                    val derivedKey = credential?.let { CredentialUtils.deriveKey(passcode, it.salt) }
                    // MessageDigest.isEqual scans the whole arrays instead of stopping at the
                    // first differing byte, and arrays of different length compare unequal.
                    credential != null && derivedKey != null && MessageDigest.isEqual(credential.hash, derivedKey)
                },
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading passcodeFlow forces both lazy properties, so an unusable mode finishes the
        // screen before anything is inflated.
        val flow = passcodeFlow
        if (flow == null) {
            finish()
            return
        }

        val inputView = layoutInflater.inflate(R.layout.activity_passcode_entry, null, false) as PasscodeInputView
        binding = OptionIndexTitleViewBinding(inputView, inputView, 0)
        setContentView(inputView)
        applySystemBarStyle()
        with(binding.titleView as PasscodeInputView) {
            // In Unlock mode the cancel button is hidden and its handler ignores clicks too, so
            // the lock screen closes only on success.
            setCancelVisible(mode != AppLockPasscodeMode.Unlock)
            setTitle(getFormattedString(passcodeStepTitleRes(flow.step)))
            onCancel = {
                if (mode != AppLockPasscodeMode.Unlock) {
                    finish()
                }
            }
            onPasscodeCompleted = completion@{ passcode ->
                val flow = passcodeFlow ?: return@completion
                if (passcodeSubmitting) return@completion
                // Only the EnterCurrentPasscode and Unlock steps are submitted on
                // Dispatchers.Default with input disabled; every other step is submitted inline on
                // the main thread.
                if (
                    flow.step == AppLockPasscodeStep.EnterCurrentPasscode ||
                    flow.step == AppLockPasscodeStep.Unlock
                ) {
                    passcodeSubmitting = true
                    (this@PasscodeEntryActivity.binding.titleView as PasscodeInputView).setInputEnabled(false)
                    coroutineScope.launch {
                        val result = withContext(Dispatchers.Default) {
                            flow.submitPasscode(passcode)
                        }
                        // This runs back on Main, the scope's dispatcher. The flag is cleared and
                        // input re-enabled before handleResult, so an error reset or the next step
                        // can take input.
                        passcodeSubmitting = false
                        (this@PasscodeEntryActivity.binding.titleView as PasscodeInputView).setInputEnabled(true)
                        handleResult(result)
                    }
                } else {
                    handleResult(flow.submitPasscode(passcode))
                }
            }
            // isBiometricAvailable requires Unlock mode, so the button appears only on the lock
            // screen.
            setBiometricVisible(isBiometricAvailable())
            onBiometricRequested = { requestBiometric() }
        }
    }

    override fun onBackPressed() {
        // Back does nothing in Unlock mode and while a save is running.
        if (mode != AppLockPasscodeMode.Unlock && !passcodeSaving) {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Prompts automatically on every resume unless a prompt is already pending.
        if (!biometricInProgress && isBiometricAvailable()) {
            requestBiometric()
        }
    }

    override fun onDestroy() {
        // Cancelling first stops an interrupted save from resuming. Its own popup cleanup then
        // never runs, so the popup is released below instead.
        coroutineScope.cancel()
        if (passcodeSaving) {
            try {
                PosterRenderer.loadingPopup?.j()
                PosterRenderer.loadingPopup = null
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        passcodeFlow?.pendingPasscode = null
        // Nothing more is needed for setup modes or after a successful unlock. Otherwise the lock
        // screen is being destroyed without success, and the shared state is reset only if it is
        // still registered to this activity or to none, so a newer lock screen keeps its
        // registration.
        if (mode != AppLockPasscodeMode.Unlock || finishRequested) {
            super.onDestroy()
            return
        }

        val passcodeActivity = AppLockCallbacks.passcodeActivity.get()
        if (passcodeActivity == null || passcodeActivity == this) {
            AppLockCallbacks.passcodeShowing = false
            AppLockCallbacks.passcodeActivity.clear()
            AppLockCallbacks.locked = AppLockCallbacks.INSTANCE.shouldLock()
        }
        super.onDestroy()
    }

    /**
     * Continue resets the input and shows the new step's title. Complete acts by mode. The other
     * results shake the input and show their message.
     */
    private fun handleResult(result: PasscodeStepResult) {
        when (result) {
            is PasscodeStepResult.Continue -> {
                (binding.titleView as PasscodeInputView).reset()
                (binding.titleView as PasscodeInputView).setTitle(getFormattedString(passcodeStepTitleRes(result.step)))
            }
            is PasscodeStepResult.Complete -> {
                val p = result.newPasscode
                when (mode) {
                    AppLockPasscodeMode.Enable,
                    AppLockPasscodeMode.Reset,
                    -> {
                        // A null newPasscode means the flow produced nothing to save, so the save
                        // is reported as failed.
                        if (p == null) {
                            showError(R.string.app_lock_save_failed)
                        } else if (!passcodeSaving) {
                            passcodeSaving = true
                            (this@PasscodeEntryActivity.binding.titleView as PasscodeInputView).setInputEnabled(false)
                            PosterRenderer.plainInstance.showLoadingPopup(this, null)
                            coroutineScope.launch {
                                val credential = withContext(Dispatchers.Default) {
                                    if (CredentialUtils.isValidPasscode(p)) {
                                        // Each save draws a fresh 16-byte salt from
                                        // CredentialUtils.random.
                                        val salt = ByteArray(16)
                                        CredentialUtils.random.nextBytes(salt)
                                        if (CredentialUtils.isValidPasscode(p)) {
                                            // The credential is stored as four colon-joined parts:
                                            // the scheme name, "5000", the hex salt and the hex
                                            // hash. An invalid passcode or a null from deriveKey
                                            // leaves the credential null.
                                            CredentialUtils.deriveKey(p, salt)?.let { hash ->
                                                // scheme:5000:salt:hash
                                                listOf(
                                                    "pbkdf2_sha1_v1",
                                                    "5000",
                                                    CredentialUtils.bytesToHex(salt),
                                                    CredentialUtils.bytesToHex(hash),
                                                ).joinToString(":")
                                            }
                                        } else {
                                            null
                                        }
                                    } else {
                                        null
                                    }
                                }
                                val saved = if (credential != null) {
                                    // The string is parsed back before it is written, so only a
                                    // credential the verifier can read is stored; on failure the
                                    // old value stays.
                                    if (CredentialUtils.parseCredential(credential) == null) {
                                        false
                                    } else {
                                        SharedPreferencesUtils.appLockPasscodeCredential = credential
                                        true
                                    }
                                } else {
                                    false
                                }
                                // The popup is released whether or not the save succeeded; a throw
                                // is printed rather than propagated.
                                try {
                                    PosterRenderer.loadingPopup?.j()
                                    PosterRenderer.loadingPopup = null
                                } catch (e: Throwable) {
                                    e.printStackTrace()
                                }
                                passcodeSaving = false
                                // A failed save shows an error and returns without finishing.
                                if (!saved) {
                                    showError(R.string.app_lock_save_failed)
                                    return@launch
                                }
                                // The lock is switched on and the last-background time cleared
                                // before RESULT_OK is returned.
                                SharedPreferencesUtils.isAppLockEnabled = true
                                SharedPreferencesUtils.setAppLockLastBackgroundAtMillis(null)
                                setResult(RESULT_OK)
                                finish()
                            }
                        }
                    }
                    // Disable runs inline because nothing is hashed. It clears the flag, the
                    // credential and the last-background time.
                    AppLockPasscodeMode.Disable -> {
                        SharedPreferencesUtils.isAppLockEnabled = false
                        SharedPreferencesUtils.appLockPasscodeCredential = ""
                        SharedPreferencesUtils.setAppLockLastBackgroundAtMillis(null)
                        setResult(RESULT_OK)
                        finish()
                    }
                    AppLockPasscodeMode.Unlock -> finishWithSuccess()
                    else -> Unit
                }
            }
            is PasscodeStepResult.Incorrect -> showError(R.string.app_lock_incorrect_passcode)
            is PasscodeStepResult.Mismatch -> showError(R.string.app_lock_passcodes_do_not_match)
            is PasscodeStepResult.Invalid -> showError(R.string.app_lock_invalid_passcode)
        }
    }

    /**
     * Availability is checked again because it can change after onCreate, and the button is hidden
     * when it is gone. The prompt is built once and reused, with callbacks on the main executor.
     */
    private fun requestBiometric() {
        if (!isBiometricAvailable()) {
            (binding.titleView as PasscodeInputView).setBiometricVisible(false)
            return
        }
        biometricInProgress = true
        val prompt = biometricPrompt ?: BiometricPrompt(
            this,
            ContextCompat.getMainExecutor(this),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    finishWithSuccess()
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    // Only a cancel lets onResume prompt again.
                    if (errorCode == BiometricPrompt.ERROR_CANCELED) {
                        biometricInProgress = false
                    }
                }
            },
        ).also { biometricPrompt = it }
        // BIOMETRIC_WEAK without device credential requires a negative button, here used to fall
        // back to the passcode. Confirmation is not required after a passive match.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getFormattedString(R.string.app_lock_unlock_title))
            .setSubtitle(getFormattedString(R.string.app_lock_biometric_prompt))
            .setNegativeButtonText(getFormattedString(R.string.app_lock_use_passcode))
            .setConfirmationRequired(false)
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
            .build()
        prompt.authenticate(promptInfo)
    }

    /**
     * All conditions must hold. With no session the result is false, but a null user or null
     * hasPremium counts as true.
     */
    private fun isBiometricAvailable(): Boolean = mode == AppLockPasscodeMode.Unlock &&
        SharedPreferencesUtils.isAppLockEnabled &&
        UserSession.current.let { session -> session != null && (session.user?.hasPremium ?: true) } &&
        SharedPreferencesUtils.hasAppLockPasscodeCredential() &&
        SharedPreferencesUtils.isAppLockBiometricPreferred &&
        BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) ==
        BiometricManager.BIOMETRIC_SUCCESS

    /**
     * Any pending reset is cancelled and posted again 350 ms later, so repeated errors restart the
     * delay. The toast is skipped when the message is empty or there is no current activity.
     */
    private fun showError(messageRes: Int) {
        val inputView = binding.titleView as PasscodeInputView
        inputView.removeCallbacks(inputView.resetRunnable)
        inputView.binding.progressContainer.shake()
        inputView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        inputView.postDelayed(inputView.resetRunnable, 350L)
        val message = getFormattedString(messageRes)
        if (message.isNotEmpty()) {
            ToastUtil.show(
                message,
                Gravity.CENTER,
                Toast.LENGTH_SHORT,
                ActivityHolder.activity ?: return,
            )
        }
    }

    private fun finishWithSuccess() {
        // Guards against a second success, such as biometric and passcode both completing, and
        // against a screen already finishing.
        if (finishRequested || isFinishing) return
        finishRequested = true
        // Marks the app unlocked, unregisters this screen and removes every cover before returning
        // RESULT_OK.
        AppLockCallbacks.locked = false
        AppLockCallbacks.passcodeShowing = false
        AppLockCallbacks.passcodeActivity.clear()
        AppLockCallbacks.INSTANCE.removeAllCovers()
        setResult(RESULT_OK)
        finish()
    }
}

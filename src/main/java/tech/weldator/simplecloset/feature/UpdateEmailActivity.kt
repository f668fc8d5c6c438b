/*
 * Lets a signed-in user change their account email by proving two verification codes. The current
 * email is filled in from the session, and two buttons each request a code, one passing null and
 * one passing the typed new address. Each button disables itself behind a countdown timer, which
 * the matching reset method cancels if the request fails. The action button submits the old code,
 * new email and new code together, and on success it posts a session-change event, shows a toast
 * and closes. Timers are kept in fields so that a repeat request replaces the running one and
 * onDestroy can stop both.
 */
package tech.weldator.simplecloset.feature

import android.os.Bundle
import android.os.CountDownTimer
import app.callbacks.ResendCountdownPrimary
import app.callbacks.ResendCountdownSecondary
import appstate.ActivityHolder
import appstate.MessageEvent
import databinding.UpdateEmailBinding
import request.netParams as toBody
import lifecycle.bindToView as bindTo
import tech.weldator.simplecloset.extensions.applySchedulers
import rx.handleError as handleResult
import tech.weldator.simplecloset.extensions.subscribeNext
import tech.weldator.simplecloset.extensions.withLoading
import session.UserSession
import text.StringUtils
import app.closet.support.SoftKeyboardResizer
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.net.Net
import tech.weldator.simplecloset.utils.getFormattedString
import app.util.ToastUtil
import org.greenrobot.eventbus.EventBus

class UpdateEmailActivity : BaseActivity() {
    companion object;

    lateinit var binding: UpdateEmailBinding
    /**
     * Countdown for the old-code button; it is cancelled before a replacement starts, in
     * resetOldCodeButton and in onDestroy. newCodeTimer plays the same role for the new-code
     * button.
     */
    private var oldCodeTimer: CountDownTimer? = null
    private var newCodeTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UpdateEmailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SoftKeyboardResizer.attach(this)
        applySystemBarStyle()
        binding.toolbarLayout.toolbar.setTitle(getFormattedString(R.string.change_email))
        setupToolbar(binding.toolbarLayout.toolbar)
        // With no current session or user the field stays empty, so the old-code button does
        // nothing until the field has text.
        UserSession.current?.user?.let {
            binding.oldEmailTextView.setText(it.email)
        }

        binding.oldCodeButton.setOnClickAction {
            // Only checks that the field is non-blank; the request below passes null, not this
            // text.
            if (!StringUtils.isBlank(binding.oldEmailTextView.text.toString())) {
                binding.oldCodeTextView.requestFocus()
                // Cancelling first keeps an earlier countdown from running alongside the new one.
                oldCodeTimer?.cancel()
                binding.oldCodeButton.isEnabled = false
                binding.oldCodeButton.setTextColor(tech.weldator.simplecloset.utils.getColor(R.color.defaultTextFieldPlaceholder))
                oldCodeTimer = ResendCountdownSecondary(this@UpdateEmailActivity).start()
                // On error the button is re-enabled at once through resetOldCodeButton; on success
                // it stays disabled while the timer runs.
                Net.sendEmailCode(null)
                    .applySchedulers()
                    .bindTo(binding.root)
                    .doOnError { resetOldCodeButton() }
                    .subscribeNext {
                        val message = getFormattedString(R.string.send_code_old_email_hint)
                        // The toast is shown only if the string resolves to non-empty text and an
                        // activity is registered as current.
                        if (message.isNotEmpty()) {
                            ActivityHolder.currentActivity?.let { activity ->
                                ToastUtil.show(message, 17, 0, activity)
                            }
                        }
                        // Focus moves to the code field twice, once when the request starts and
                        // again after it succeeds.
                        binding.oldCodeTextView.requestFocus()
                    }
            }
        }
        // Works like the old-code button, but it sends the typed new address, and a blank address
        // only returns focus to that field.
        binding.newCodeButton.setOnClickAction {
            val newEmail = binding.newEmailTextView.text.toString()
            if (StringUtils.isBlank(newEmail)) {
                binding.newEmailTextView.requestFocus()
            } else {
                binding.newCodeTextView.requestFocus()
                newCodeTimer?.cancel()
                binding.newCodeButton.isEnabled = false
                binding.newCodeButton.setTextColor(tech.weldator.simplecloset.utils.getColor(R.color.defaultTextFieldPlaceholder))
                newCodeTimer = ResendCountdownPrimary(this@UpdateEmailActivity).start()
                Net.sendEmailCode(newEmail)
                    .applySchedulers()
                    .bindTo(binding.root)
                    .doOnError { resetNewCodeButton() }
                    .subscribeNext {
                        val message = getFormattedString(R.string.send_code_new_email_hint)
                        if (message.isNotEmpty()) {
                            ActivityHolder.currentActivity?.let { activity ->
                                ToastUtil.show(message, 17, 0, activity)
                            }
                        }
                        binding.newCodeTextView.requestFocus()
                    }
            }
        }
        // Fields are checked in order: old code, new email, new code. The first blank one gets
        // focus and nothing is sent.
        binding.actionButton.setOnClickAction {
            val oldCode = binding.oldCodeTextView.text.toString()
            if (StringUtils.isBlank(oldCode)) {
                binding.oldCodeTextView.requestFocus()
            } else {
                val newEmail = binding.newEmailTextView.text.toString()
                if (StringUtils.isBlank(newEmail)) {
                    binding.newEmailTextView.requestFocus()
                } else {
                    val newCode = binding.newCodeTextView.text.toString()
                    if (StringUtils.isBlank(newCode)) {
                        binding.newCodeTextView.requestFocus()
                    } else {
                        // Unlike the code requests, this call goes through handleResult and a
                        // loading indicator, and there is no error branch here.
                        Net.api.updateEmail(mapOf(
                            "code" to oldCode,
                            "new_email" to newEmail,
                            "new_code" to newCode,
                        ).toBody())
                            .handleResult()
                            .applySchedulers()
                            .withLoading(this@UpdateEmailActivity)
                            .bindTo(binding.root)
                            .subscribeNext {
                                // SessionChanged is broadcast on the default EventBus before the
                                // toast and finish, so the event goes out even if the toast is
                                // skipped.
                                EventBus.getDefault().post(MessageEvent(MessageType.SessionChanged))
                                val message = getFormattedString(R.string.email_already_update)
                                if (message.isNotEmpty()) {
                                    ActivityHolder.currentActivity?.let { activity ->
                                        ToastUtil.show(message, 17, 0, activity)
                                    }
                                }
                                finish()
                            }
                    }
                }
            }
        }
    }

    /**
     * Stops the countdown, then restores the idle label, primary colour and enabled state, undoing
     * what the new-code button's handler changed.
     */
    fun resetNewCodeButton() {
        newCodeTimer?.cancel()
        binding.newCodeButton.text = getFormattedString(R.string.send_verify_code)
        binding.newCodeButton.setTextColor(tech.weldator.simplecloset.utils.getColor(R.color.primary))
        binding.newCodeButton.isEnabled = true
    }

    /**
     * Same reset as resetNewCodeButton, applied to the old-code button and its timer.
     */
    fun resetOldCodeButton() {
        oldCodeTimer?.cancel()
        binding.oldCodeButton.text = getFormattedString(R.string.send_verify_code)
        binding.oldCodeButton.setTextColor(tech.weldator.simplecloset.utils.getColor(R.color.primary))
        binding.oldCodeButton.setEnabled(true)
    }

    /**
     * Both timers are cancelled before teardown so neither keeps ticking against the destroyed
     * views.
     */
    override fun onDestroy() {
        oldCodeTimer?.cancel()
        newCodeTimer?.cancel()
        super.onDestroy()
    }
}

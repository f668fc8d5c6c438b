/*
 * Runs an account cancellation screen that is verified by an emailed code. onCreate inflates the
 * layout, looks up every required child view in a fixed order and builds the binding, throwing if
 * any lookup fails. It then wires two click handlers. The send-code handler locks its button,
 * starts a countdown timer and calls sendCancelCode. The submit handler calls cancelAccount with
 * the email and code; on success it drops the current UserSession, posts a SessionChanged event,
 * shows a toast and finishes. The countDownTimer field is shared by the send-code handler,
 * resetSendCodeButton and onDestroy, and each of them cancels it.
 */
package tech.weldator.simplecloset.feature

import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import app.callbacks.CancelAccountCountdownTimer
import com.flyco.roundview.RoundTextView
import com.tencent.mmkv.MMKV
import appstate.ActivityHolder
import appstate.MessageEvent
import app.databinding.InputRowBinding
import app.databinding.ToolbarBarButtonsBinding
import app.closet.support.SoftKeyboardResizer
import request.toRequestBody
import tech.weldator.simplecloset.extensions.applySchedulers
import tech.weldator.simplecloset.extensions.subscribeInBackground
import tech.weldator.simplecloset.extensions.subscribeNext
import tech.weldator.simplecloset.extensions.withLoading as withLoadingPopup
import lifecycle.bindToView
import session.UserSession
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.net.Net
import tech.weldator.simplecloset.utils.getFormattedString
import app.util.ToastUtil as Toaster
import app.ui2.KeyboardDismissActivity
import org.greenrobot.eventbus.EventBus

class CancelAccountActivity : KeyboardDismissActivity() {

    //================================================================================
    // Constant
    //================================================================================

    companion object {
        const val NONE = 0
    }

    //================================================================================
    // Member Variable
    //================================================================================

    lateinit var binding: InputRowBinding
    /**
     * Holds the running countdown so that a resend, resetSendCodeButton or onDestroy can cancel
     * it; it stays null until the first send-code tap.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated without a parent, so its root is the view that is later cast to
        // LinearLayout for the binding.
        val view = layoutInflater.inflate(R.layout.activity_cancel_account, null, false)

        // Id of the view that is looked up last, reported if it is missing
        var missingId = R.id.actionButton
        // Each lookup runs only if the previous one succeeded, and missingId is moved forward
        // before each one. If codeButton is absent, for example, missingId is R.id.codeButton when
        // control falls through to the throw.
        val actionButton = ViewBindings.findChildViewById<RoundTextView>(view, R.id.actionButton)
        if (actionButton != null) {
            missingId = R.id.codeButton
            val codeButton = ViewBindings.findChildViewById<TextView>(view, R.id.codeButton)
            if (codeButton != null) {
                missingId = R.id.codeTextView
                val codeTextView = ViewBindings.findChildViewById<EditText>(view, R.id.codeTextView)
                if (codeTextView != null) {
                    missingId = R.id.codeView
                    val codeView = ViewBindings.findChildViewById<LinearLayout>(view, R.id.codeView)
                    if (codeView != null) {
                        missingId = R.id.emailTextView
                        val emailTextView = ViewBindings.findChildViewById<EditText>(view, R.id.emailTextView)
                        if (emailTextView != null) {
                            missingId = R.id.toolbarLayout
                            val toolbarLayout = ViewBindings.findChildViewById<View>(view, R.id.toolbarLayout)
                            if (toolbarLayout != null) {
                                binding = InputRowBinding(
                                    view as LinearLayout,
                                    actionButton,
                                    codeButton,
                                    codeTextView,
                                    codeView,
                                    emailTextView,
                                    ToolbarBarButtonsBinding.bind(toolbarLayout)
                                )
                                // The content view must be set from the finished binding before
                                // the system bar style and toolbar are applied.
                                setContentView(binding.root)

                                applySystemBarStyle()

                                val mainToolbar =
                                    (binding.toolbarLayout as ToolbarBarButtonsBinding).mainToolbar as Toolbar
                                mainToolbar.title = getFormattedString(R.string.cancel_account)
                                setupToolbar(mainToolbar)

                                SoftKeyboardResizer.attach(this)

                                (binding.textSubtitle as RoundTextView).setOnClickAction {
                                    // The email and code are read when the button is tapped, not
                                    // when the handler is wired, so they reflect what the user has
                                    // typed.
                                    val email = (binding.emailTextView as EditText).text.toString()
                                    val code = binding.codeTextView.text.toString()
                                    // If either field is empty or whitespace only, the tap does
                                    // nothing and no request is sent.
                                    if (email.isBlank() || code.isBlank()) {
                                        return@setOnClickAction
                                    }

                                    // The request body carries exactly two keys, email and code,
                                    // built from the trimmed-free field text.
                                    val params = mapOf("email" to email, "code" to code)

                                    // The activity is passed to the loading wrapper, and the
                                    // subscription is tied to the root view through bindToView.
                                    Net.api.cancelAccount(toRequestBody(params))
                                        .applySchedulers()
                                        .withLoadingPopup(this)
                                        .subscribeInBackground()
                                        .bindToView(binding.root)
                                        .subscribeNext {
                                            // Session teardown runs only when a user is recorded
                                            // in UserSession; the activity still shows the toast
                                            // and finishes when no user is recorded.
                                            if (UserSession.current != null) {
                                                MMKV.defaultMMKV().c("user", null)
                                                UserSession.current = null

                                                // Posting SessionChanged after UserSession.current
                                                // is nulled means any subscriber that reads the
                                                // session sees it already cleared.
                                                EventBus.getDefault().post(
                                                    MessageEvent(MessageType.SessionChanged)
                                                )
                                            }

                                            val msg = getFormattedString(R.string.already_cancel_account)
                                            val gravity = Gravity.CENTER
                                            // The toast needs both a non-empty message and a
                                            // current activity from ActivityHolder; if either is
                                            // missing the toast is skipped but finish still runs.
                                            if (msg.isNotEmpty()) {
                                                val activity = ActivityHolder.currentActivity
                                                if (activity != null) {
                                                    Toaster.show(msg, gravity, 0, activity)
                                                }
                                            }
                                            // The screen closes after every successful response,
                                            // whatever the session state was.
                                            finish()
                                        }
                                }

                                binding.titleView.setOnClickAction {
                                    val email = (binding.emailTextView as EditText).text.toString()
                                    // Without an email there is nothing to send the code to, so
                                    // the tap is ignored and the button stays enabled.
                                    if (email.isBlank()) {
                                        return@setOnClickAction
                                    }

                                    // Focus moves to the code field straight away, before the
                                    // request goes out.
                                    binding.codeTextView.requestFocus()

                                    // Any earlier countdown is cancelled first, so repeated taps
                                    // never leave two timers running.
                                    countDownTimer?.cancel()
                                    // The button is disabled and shown in the placeholder colour
                                    // until resetSendCodeButton restores it.
                                    binding.titleView.isEnabled = false
                                    binding.titleView.setTextColor(
                                        tech.weldator.simplecloset.utils.getColor(R.color.defaultTextFieldPlaceholder)
                                    )

                                    // The timer is built with this activity and then started.
                                    // start() returns the timer itself, so the field holds the
                                    // running instance.
                                    countDownTimer = CancelAccountCountdownTimer(this).start()

                                    // The timer is already running when the request is sent. On an
                                    // error, doOnError calls resetSendCodeButton, which cancels
                                    // the timer and re-enables the button so the user can retry.
                                    Net.api.sendCancelCode(toRequestBody(mapOf("email" to email)))
                                        .applySchedulers()
                                        .subscribeInBackground()
                                        .bindToView(binding.root)
                                        .doOnError { resetSendCodeButton() }
                                        .subscribeNext {
                                            // Like the submit handler, this shows the hint only
                                            // when the text is non-empty and a current activity
                                            // exists.
                                            val msg = getFormattedString(R.string.send_code_email_hint)
                                            val gravity = Gravity.CENTER
                                            if (msg.isNotEmpty()) {
                                                val activity = ActivityHolder.currentActivity
                                                if (activity != null) {
                                                    Toaster.show(msg, gravity, 0, activity)
                                                }
                                            }
                                            binding.codeTextView.requestFocus()
                                        }
                                }
                                return
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null; the exception names the resource entry
        // that missingId points to.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        // The timer was built with this activity, so it is stopped here before the activity is
        // destroyed.
        countDownTimer?.cancel()

        super.onDestroy()
    }

    //================================================================================
    // Public Methods
    //================================================================================

    fun resetSendCodeButton() {
        // This undoes the send-code handler's changes: it stops the countdown and restores the
        // button's label, primary colour and enabled state.
        countDownTimer?.cancel()

        with(binding.titleView) {
            text = getFormattedString(R.string.send_verify_code)
            setTextColor(tech.weldator.simplecloset.utils.getColor(R.color.primary))
            isEnabled = true
        }
    }
}

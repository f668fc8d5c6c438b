/*
 * Runs one screen for four account flows (login, sign-up, password reset and password change),
 * with modeStack recording which of them is showing. The last entry of modeStack decides what
 * updateForMode displays and what the send-code and action buttons request. Buttons push a mode,
 * and finish pops one, so the screen only closes once a single mode is left. Email and password
 * typed in Login mode are saved before a push and restored on return. A countdown timer disables
 * the send-code button after a request, and resetSendButton cancels the timer and enables the
 * button again.
 */
package tech.weldator.simplecloset.feature

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.Observable as g_2
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import app.callbacks.LoginResendTimer
import app.callbacks.PrivacyPolicySpan
import app.callbacks.TermsOfServiceSpan
import com.flyco.roundview.RoundTextView
import databinding.ActivityLoginBinding
import databinding.ToolbarLayoutBinding
import appstate.ActivityHolder
import request.netParams as rb
import tech.weldator.simplecloset.extensions.applySchedulers
import rx.handleError
import tech.weldator.simplecloset.extensions.subscribeNext
import tech.weldator.simplecloset.extensions.withLoading
import session.UserSession
import app.closet.support.SoftKeyboardResizer
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.models.net.User
import tech.weldator.simplecloset.net.Net
import tech.weldator.simplecloset.utils.getFormattedString
import ui.withDialog
import app.util.ToastUtil

/**
 * Every request chain ends in withDialog(binding.root) and subscribeNext, so failures are passed
 * through handleError and the dialog helper instead of reaching the subscriber.
 */
class LoginActivity : BaseActivity() {

    // region Properties ===================================================================

    lateinit var binding: ActivityLoginBinding

    /**
     * Tracks which transformation passwordTextView uses; false means masked, which is also the
     * state every new instance starts in.
     */
    private var passwordVisible = false
    /**
     * Login-mode inputs kept while another mode is showing; only the Login branch of updateForMode
     * writes them back.
     */
    private var savedEmail: String? = null
    private var savedPassword: String? = null
    /**
     * Held so the countdown can be cancelled on resend, on reset and in onDestroy.
     */
    private var codeTimer: CountDownTimer? = null
    /**
     * Only finish reads this, to decide whether the button needs resetting when SignUp is popped.
     */
    private var codeSent = false
    /**
     * Starts false on every creation, so the terms must be ticked again before each SignUp or
     * Login request is sent.
     */
    private var termsAccepted = false

    /**
     * The last element is the current mode. It starts as [Login] unless the launching intent
     * carries a mode.
     */
    private val modeStack: ArrayList<LoginMode> = arrayListOf(LoginMode.Login)

    companion object {
        // The extra is added only for a non-null mode, so passing null opens the screen in Login
        // mode.
        fun start(context: Context, mode: LoginMode?) {
            val i = Intent(context, LoginActivity::class.java)
            mode?.let { i.putExtra(kModeKey, it) }
            context.startActivity(i)
        }

        fun starter(context: Context, mode: LoginMode?) = start(context, mode)

        // Key shared by start and the getSerializableExtra lookup in onCreate.
        private const val kModeKey = "kModeKey"
    }

    // endregion ===========================================================================

    // region Private Methods ==============================================================

    private fun toggleTerms() {
        // Both termsLabel and termsView call this, so tapping either one flips the same flag and
        // icon.
        termsAccepted = !termsAccepted
        binding.agreeIcon.setImageResource(
            if (termsAccepted) R.drawable.icon_check_12 else R.drawable.icon_check_empty_16
        )
    }

    /**
     * Called when a code request fails and when SignUp is popped after a code was sent. Without it
     * the button would stay disabled and grey.
     */
    fun resetSendButton() {
        codeTimer?.cancel()
        codeSent = false
        binding.codeButton.apply {
            text = getFormattedString(R.string.send_verify_code)
            setTextColor(tech.weldator.simplecloset.utils.getColor(R.color.primary))
            isEnabled = true
        }
    }

    /**
     * Captures the current field text before updateForMode clears it for another mode.
     */
    private fun saveInputs() {
        savedEmail = binding.emailTextView.text.toString()
        savedPassword = binding.passwordTextView.text.toString()
    }

    /**
     * Overridden so that back navigation walks down modeStack. Example: with [Login, SignUp] the
     * top entry is removed and updateForMode shows Login with the saved inputs. With [Login] alone
     * the activity really closes. Handlers that must close regardless of depth call super.finish()
     * instead.
     */
    override fun finish() {
        if (modeStack.size == 1) {
            super.finish()
        } else {
            if ((modeStack.last() == LoginMode.SignUp) && codeSent) {
                resetSendButton()
            }
            modeStack.removeLast()
            updateForMode()
        }
    }

    /**
     * Clears the email, password and code fields before each mode applies its own state, so text
     * never carries over from one mode to the next.
     */
    private fun updateForMode() {
        with(binding) {
            passwordTextView.setText(null)

            emailTextView.apply {
                requestFocus()
                setText(null)
            }

            codeTextView.setText(null)

            when (modeStack.last()) {
                LoginMode.SignUp -> {
                    (toolbarLayout.toolbar as Toolbar).title = getFormattedString(R.string.sign_up)
                    codeView.show()
                    codeSeparator.show()
                    actionButton.text = getFormattedString(R.string.sign_up)
                    bottomView.hide()
                    termsView.show()
                    passwordTextView.hint = getFormattedString(R.string.password_hint)
                }
                LoginMode.ForgetPassword -> {
                    (toolbarLayout.toolbar as Toolbar).title = getFormattedString(R.string.reset_password)
                    codeView.show()
                    codeSeparator.show()
                    actionButton.text = getFormattedString(R.string.reset_password)
                    bottomView.hide()
                    termsView.hide()
                    passwordTextView.hint = getFormattedString(R.string.new_password_hint)
                }
                LoginMode.ChangePassword -> {
                    (toolbarLayout.toolbar as Toolbar).title = getFormattedString(R.string.change_password)
                    codeView.show()
                    codeSeparator.show()
                    actionButton.text = getFormattedString(R.string.change)
                    bottomView.hide()
                    termsView.hide()
                    emailTextView.isEnabled = false
                    // The field is filled from the session and made read-only, because
                    // updatePassword sends only the code and new password.
                    emailTextView.setText(UserSession.current?.user?.email)
                    passwordTextView.hint = getFormattedString(R.string.new_password_hint)
                }
                LoginMode.Login -> {
                    (toolbarLayout.toolbar as Toolbar).title = getFormattedString(R.string.login)
                    codeView.hide()
                    codeSeparator.hide()
                    actionButton.text = getFormattedString(R.string.login)
                    bottomView.show()
                    termsView.show()
                    passwordTextView.hint = getFormattedString(R.string.password_hint)
                    // Restores what saveInputs captured and puts the cursor at the end of the
                    // email.
                    emailTextView.setText(savedEmail)
                    emailTextView.setSelection(emailTextView.text.length)
                    passwordTextView.setText(savedPassword)
                }
            }
        }
    }

    // endregion ===========================================================================

    // region Lifecycle ====================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (intent.getSerializableExtra(kModeKey) as? LoginMode)?.let {
            modeStack.clear()
            modeStack.add(it)
        }

        // Inflated without a parent. setContentView then attaches the root to the window.
        val root = layoutInflater.inflate(R.layout.activity_login, null, false)

        // Looks up a required child of the inflated layout, failing like a generated view binding
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // Arguments are positional and must follow the order of ActivityLoginBinding's
        // constructor. requireView throws at this point if the layout lacks any of the IDs.
        binding = ActivityLoginBinding(
            root as LinearLayout,
            requireView<RoundTextView>(R.id.actionButton),
            requireView<ImageView>(R.id.agreeIcon),
            requireView<LinearLayout>(R.id.bottomView),
            requireView<TextView>(R.id.codeButton),
            requireView<View>(R.id.codeSeparator),
            requireView<EditText>(R.id.codeTextView),
            requireView<LinearLayout>(R.id.codeView),
            requireView<EditText>(R.id.emailTextView),
            requireView<TextView>(R.id.otherActionButton),
            requireView<TextView>(R.id.passwordButton),
            requireView<EditText>(R.id.passwordTextView),
            requireView<ImageView>(R.id.passwordToggle),
            requireView<TextView>(R.id.termsLabel),
            requireView<LinearLayout>(R.id.termsView),
            ToolbarLayoutBinding.bind(requireView<View>(R.id.toolbarLayout))
        )
        setContentView(binding.root)
        SoftKeyboardResizer.attach(this)

        applySystemBarStyle()

        // Runs before any listener is wired, so the fields, title and visibility match the
        // starting mode from the first frame.
        updateForMode()

        setupToolbar(binding.toolbarLayout.toolbar as Toolbar)

        binding.termsLabel.apply {
            movementMethod = LinkMovementMethod.getInstance()
            // A value of zero makes the highlight LinkMovementMethod draws behind a tapped span
            // transparent.
            highlightColor = 0
            // The spans go onto a copy of the current text, and setText then applies that copy.
            val fullText = SpannableStringBuilder(text)

            val serviceTerms = getFormattedString(R.string.service_terms)
            // Only the first occurrence is linked, and a missing phrase (index -1) is skipped.
            // Example: if the phrase started at index 11 with length 5, the span would cover 11 to
            // 16.
            text.indexOf(serviceTerms).takeIf { it != -1 }?.let {
                fullText.setSpan(
                    TermsOfServiceSpan(this@LoginActivity),
                    it,
                    it + serviceTerms.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            val privacyTerms = getFormattedString(R.string.privacy_terms)
            text.indexOf(privacyTerms).takeIf { it != -1 }?.let {
                fullText.setSpan(
                    PrivacyPolicySpan(this@LoginActivity),
                    it,
                    it + privacyTerms.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            setText(fullText)

            setOnClickAction {
                toggleTerms()
            }
        }
        binding.termsView.setOnClickAction {
            toggleTerms()
        }

        // Flips visibility, swaps the eye icon and switches between plain and masked text.
        binding.passwordToggle.setOnClickAction {
            passwordVisible = !passwordVisible
            binding.passwordToggle.setImageResource(
                if (passwordVisible) R.drawable.icon_password_visible
                else R.drawable.icon_password_invisible
            )
            binding.passwordTextView.transformationMethod = if (passwordVisible) {
                HideReturnsTransformationMethod.getInstance()
            } else {
                PasswordTransformationMethod.getInstance()
            }
            // Places the cursor back at the end of the password after the transformation is
            // replaced.
            binding.passwordTextView.setSelection(binding.passwordTextView.text.length)
        }

        binding.codeButton.setOnClickAction {
            val email = binding.emailTextView.text.toString()
            // A blank email does nothing, so the timer starts and the button greys out only when a
            // request is actually sent.
            if (email.isBlank()) return@setOnClickAction
            // Any earlier countdown is cancelled before a new one replaces it, so two timers never
            // run on the button at once.
            codeTimer?.cancel()
            codeSent = true
            val ct = LoginResendTimer(this)
            binding.codeButton.apply {
                isEnabled = false
                setTextColor(tech.weldator.simplecloset.utils.getColor(R.color.defaultTextFieldPlaceholder))
            }
            codeTimer = ct.start()

            // SignUp and ForgetPassword send the email in the body. ChangePassword sends no body,
            // although the email check above still applies. Any other mode sends nothing, even
            // though the button has already been disabled.
            when (modeStack.last()) {
                LoginMode.SignUp -> {
                    Net.api
                        .sendRegisterCode(mapOf("email" to email).rb())
                        .applySchedulers()
                        .handleError()
                        .withDialog(binding.root)
                        .doOnError { resetSendButton() }
                        .subscribeNext { _ ->
                            val message = getFormattedString(R.string.send_code_email_hint)
                            // An empty string resource skips the toast, and a null top activity
                            // also skips it silently.
                            if (message.isNotEmpty()) {
                                ActivityHolder.topActivity?.let { ToastUtil.showToast(message, Gravity.CENTER, 0, it) }
                            }
                            // On success focus moves to the code field, where the user types the
                            // code next.
                            binding.codeTextView.requestFocus()
                        }
                }
                LoginMode.ForgetPassword -> {
                    Net.api
                        .sendResetPasswordCode(mapOf("email" to email).rb())
                        .applySchedulers()
                        .handleError()
                        .withDialog(binding.root)
                        .doOnError { resetSendButton() }
                        .subscribeNext { _ ->
                            val message = getFormattedString(R.string.send_code_email_hint)
                            if (message.isNotEmpty()) {
                                ActivityHolder.topActivity?.let { ToastUtil.showToast(message, Gravity.CENTER, 0, it) }
                            }
                            binding.codeTextView.requestFocus()
                        }
                }
                LoginMode.ChangePassword -> {
                    Net.api
                        .sendPasswordCode()
                        .applySchedulers()
                        .handleError()
                        .withDialog(binding.root)
                        .doOnError { resetSendButton() }
                        .subscribeNext { _ ->
                            val message = getFormattedString(R.string.send_code_email_hint)
                            if (message.isNotEmpty()) {
                                ActivityHolder.topActivity?.let { ToastUtil.showToast(message, Gravity.CENTER, 0, it) }
                            }
                            binding.codeTextView.requestFocus()
                        }
                }
                else -> Unit
            }
        }

        // All three fields are read up front, even in modes that do not use every one of them.
        binding.actionButton.setOnClickAction {
            val email = binding.emailTextView.text.toString()
            val code = binding.codeTextView.text.toString()
            val password = binding.passwordTextView.text.toString()

            when (modeStack.last()) {
                LoginMode.SignUp -> {
                    // The terms check comes before the blank-field check, so the terms toast can
                    // appear while fields are still empty.
                    if (!termsAccepted) {
                        val message = getFormattedString(R.string.need_agree_terms)
                        if (message.isNotEmpty()) {
                            ActivityHolder.topActivity?.let { ToastUtil.showToast(message, Gravity.CENTER, 0, it) }
                        }
                        return@setOnClickAction
                    }
                    // Blank input is ignored without any message.
                    if (email.isBlank() || code.isBlank() || password.isBlank()) return@setOnClickAction

                    Net.api
                        .register(mapOf("email" to email, "password" to password, "code" to code).rb())
                        .applySchedulers()
                        .withLoading(this)
                        .handleError()
                        .withDialog(binding.root)
                        .subscribeNext { result ->
                            result.data?.let {
                                // The session is updated only when the response carries data.
                                // super.finish() then closes the whole screen rather than popping
                                // back to Login.
                                UserSession.manager.update(it)
                                super.finish()
                            }
                        }
                }
                LoginMode.ForgetPassword -> {
                    if (email.isBlank() || code.isBlank() || password.isBlank()) return@setOnClickAction

                    Net.api
                        .resetPassword(mapOf("email" to email, "code" to code, "new_password" to password).rb())
                        .applySchedulers()
                        .withLoading(this)
                        .handleError()
                        .withDialog(binding.root)
                        .subscribeNext { _ ->
                            val message = getFormattedString(R.string.reset_password_success)
                            if (message.isNotEmpty()) {
                                ActivityHolder.topActivity?.let { ToastUtil.showToast(message, Gravity.CENTER, 0, it) }
                            }
                            // Pops back to the previous mode, usually Login. If the screen was
                            // opened directly in this mode, the activity closes instead.
                            finish()
                        }
                }
                LoginMode.ChangePassword -> {
                    // The email is checked but not sent; it was filled in from the session by
                    // updateForMode.
                    if (email.isBlank() || code.isBlank() || password.isBlank()) return@setOnClickAction

                    Net.api
                        .updatePassword(mapOf("code" to code, "new_password" to password).rb())
                        .applySchedulers()
                        .withLoading(this)
                        .handleError()
                        .withDialog(binding.root)
                        .subscribeNext { _ ->
                            val message = getFormattedString(R.string.password_already_update)
                            if (message.isNotEmpty()) {
                                ActivityHolder.topActivity?.let { ToastUtil.showToast(message, Gravity.CENTER, 0, it) }
                            }
                            finish()
                        }
                }
                LoginMode.Login -> {
                    if (!termsAccepted) {
                        val message = getFormattedString(R.string.need_agree_terms)
                        if (message.isNotEmpty()) {
                            ActivityHolder.topActivity?.let { ToastUtil.showToast(message, Gravity.CENTER, 0, it) }
                        }
                        return@setOnClickAction
                    }

                    if (email.isBlank() || password.isBlank()) return@setOnClickAction

                    // Net.login is callback-based, so the emitter is passed in to turn its result
                    // into an Observable. Unlike the other chains, no applySchedulers is applied
                    // here.
                    g_2.create<User> { Net.login(email, password, it) }
                        .withLoading(this)
                        .handleError()
                        .withDialog(binding.root)
                        .subscribeNext {
                            // A successful login closes the activity whatever the stack depth.
                            super.finish()
                        }
                }
            }
        }

        // Toggles between Login and its secondary modes. In SignUp or ForgetPassword the top mode
        // is popped. In Login the inputs are saved and SignUp is pushed.
        binding.otherActionButton.setOnClickAction {
            when (modeStack.last()) {
                LoginMode.SignUp, LoginMode.ForgetPassword -> {
                    modeStack.removeLast()
                }
                LoginMode.Login -> {
                    saveInputs()
                    modeStack.add(LoginMode.SignUp)
                }
                else -> Unit
            }
            // Runs in every case, so the code and password fields are cleared even when the mode
            // does not change.
            updateForMode()
        }

        // Saves the Login inputs and then pushes ForgetPassword, which finish later pops back to
        // Login.
        binding.passwordButton.setOnClickAction {
            savedEmail = binding.emailTextView.text.toString()
            saveInputs()
            modeStack.add(LoginMode.ForgetPassword)
            updateForMode()
        }
    }

    override fun onDestroy() {
        // Stops any pending countdown, so no more ticks arrive after the activity is destroyed.
        codeTimer?.cancel()
        super.onDestroy()
    }

    // endregion ===========================================================================
}

/*
 * Shows the terms prompt as a centred popup and turns the terms-of-service and privacy phrases in
 * its label into tappable links. The agree button stores the consent, posts the event and then
 * dismisses. The disagree button dismisses and then finishes the task. The override t() calls
 * onDismiss either way.
 */
package tech.weldator.simplecloset.widget

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import app.ui.PrivacyPolicySpan
import app.ui.TermsOfServiceSpan
import appstate.MessageEvent
import com.lxj.xpopup.core.CenterPopupView
import org.greenrobot.eventbus.EventBus
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString

/**
 * Asks for the terms of service and the privacy policy before first use. Agreeing stores the
 * consent and posts TermsAgreed, which starts the work App held back; disagreeing closes the app.
 */
class TermsPopup(context: Context) : CenterPopupView(context) {

    /**
     * Runs when the popup is gone, whichever button closed it.
     */
    var onDismiss: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.terms_popup

    override fun onCreate() {
        findViewById<TextView>(R.id.contentLabel).apply {
            // Clickable spans react to taps only when the label uses LinkMovementMethod.
            movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight keeps a tapped link from flashing a coloured background.
            highlightColor = 0
            val fullText = SpannableStringBuilder(text)
            val serviceTerms = getFormattedString(R.string.service_terms)
            // The first occurrence of the phrase gets the span, and a phrase missing from the
            // label (-1) stays plain text. For example, a match at 10 with length 8 covers 10 to
            // 18.
            text.indexOf(serviceTerms).takeIf { it != -1 }?.let {
                fullText.setSpan(TermsOfServiceSpan(this@TermsPopup), it, it + serviceTerms.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            val privacyTerms = getFormattedString(R.string.privacy_terms)
            text.indexOf(privacyTerms).takeIf { it != -1 }?.let {
                fullText.setSpan(PrivacyPolicySpan(this@TermsPopup), it, it + privacyTerms.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            setText(fullText)
        }
        findViewById<View>(R.id.agreeButton).setOnClickAction {
            // The consent is stored before the event is posted, so it is already set when the
            // event goes out.
            SharedPreferencesUtils.agreeTerms = true
            EventBus.getDefault().post(MessageEvent(MessageType.TermsAgreed))
            dismiss()
        }
        findViewById<View>(R.id.disagreeButton).setOnClickAction {
            dismiss()
            (context as? Activity)?.finishAffinity()
        }
    }

    override fun t() {
        onDismiss?.invoke()
    }
}

/*
 * Builds a titled price input row: an EditText, two currency buttons and their containers,
 * inflated from a layout into DetailPriceViewBinding. Both currency buttons call the same
 * onCurrencyClickListener. Edits reach onTextChangedListener as trimmed text, and focus changes go
 * to a FocusDispatchListener made with this view. Callers configure the row through setupTitle,
 * setupHint, setupInputType and setupText. setupText skips values equal to the current text, so
 * those do not trigger the watcher again.
 */
package tech.weldator.simplecloset.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import tech.weldator.simplecloset.databinding.DetailPriceViewBinding
import app.ui.FocusDispatchListener
import viewutil.ViewFinder as ViewLookup
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.setOnClickAction

/**
 * The only parameter has no default, so only a Context constructor exists and the view is created
 * in code, not from XML attributes.
 */
class DetailPriceView @JvmOverloads constructor(context: Context) : LinearLayout(context) {

    var onEndEditingListener: ((text: String) -> Unit)? = null
    var onTextChangedListener: ((text: String) -> Unit)? = null
    var onCurrencyClickListener: (() -> Unit)? = null
    val binding: DetailPriceViewBinding

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.detail_price_view, null, false)
        val currencyButton = ViewLookup.findChild<TextView>(root, R.id.currencyButton)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.currencyButton))
        val editCurrencyButton = ViewLookup.findChild<TextView>(root, R.id.editCurrencyButton)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.editCurrencyButton))
        val editCurrencyContainer = ViewLookup.findChild<LinearLayout>(root, R.id.editCurrencyContainer)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.editCurrencyContainer))
        val inlineCurrencyContainer = ViewLookup.findChild<LinearLayout>(root, R.id.inlineCurrencyContainer)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.inlineCurrencyContainer))
        val textView = ViewLookup.findChild<EditText>(root, R.id.textView)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.textView))
        val titleLabel = ViewLookup.findChild<TextView>(root, R.id.titleLabel)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.titleLabel))
        // All six looked-up children are kept in the binding, unlike the note view, which drops
        // its title.
        binding = DetailPriceViewBinding(root as LinearLayout, currencyButton, editCurrencyButton, editCurrencyContainer, inlineCurrencyContainer, textView, titleLabel)
        addView(binding.rootLayout)
        // Inflated with no parent, so the root gets full-width, wrap-height params here.
        binding.rootLayout.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        binding.textView.onFocusChangeListener = FocusDispatchListener(this, 1)
        binding.textView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Reads the trimmed text property. Typing "  5 " reports "5".
                onTextChangedListener?.invoke(text)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        // Both buttons lead to the same callback, so the caller cannot tell which one was tapped.
        binding.currencyButton.setOnClickAction {
            onCurrencyClickListener?.invoke()
        }

        binding.editCurrencyButton.setOnClickAction {
            onCurrencyClickListener?.invoke()
        }
    }

    /**
     * Hands out the field itself. Changes made through it still pass through the text watcher
     * above.
     */
    val editText: EditText
        get() = binding.textView

    val text: String
        get() = binding.textView.text.trim().toString()

    fun setupHint(hint: String) {
        binding.textView.hint = hint
    }

    fun setupInputType(inputType: Int) {
        binding.textView.inputType = inputType
    }

    fun setupTitle(title: String) {
        binding.titleLabel.text = title
    }

    /**
     * Elvis binds tighter than !=, so this compares the raw current text with text, or with ""
     * when text is null. A field holding "12" given "12" is left alone, so no watcher event and no
     * cursor reset. Given null, it is cleared. Raw text is compared, not trimmed, so " 12" given
     * "12" is rewritten.
     */
    fun setupText(text: String?) {
        if (binding.textView.text.toString() != text ?: "") {
            binding.textView.setText(text)
        }
    }
}

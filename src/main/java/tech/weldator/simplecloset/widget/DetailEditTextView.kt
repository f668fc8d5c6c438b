/*
 * Wraps an inflated layout made of a title label and an EditText so the title, hint, input type
 * and text can be set from code. A TextWatcher sends the trimmed text to onTextChangedListener
 * after every change, and focus changes go to a DetailEditFocusListener that is given this view.
 */
package tech.weldator.simplecloset.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import tech.weldator.simplecloset.databinding.DetailEditTextViewBinding
import tech.weldator.simplecloset.R
import app.ui.DetailEditFocusListener

class DetailEditTextView(context: Context): LinearLayout(context) {
    var binding: DetailEditTextViewBinding
    // Callbacks
    var onEndEditingListener: ((String) -> Unit)? = null
    var onTextChangedListener: ((String) -> Unit)? = null
    
    // Getters
    val editText: EditText get() = binding.textView
    /**
     * Trims surrounding whitespace, so "  shirt " gives "shirt".
     */
    val text: String get() = binding.textView.text.trim().toString()
    // Setters
    fun setupHint(hint: String) {
        binding.textView.hint = hint
    }
    fun setupInputType(inputType: Int) {
        // Expects the EditText inputType flags, which control the keyboard and how the text is
        // shown.
        binding.textView.inputType = inputType
    }
    fun setupText(value: String?) {
        // A null value shows empty text. Setting text also fires the watcher, so
        // onTextChangedListener runs.
        binding.textView.setText(value)
    }
    fun setupTitle(value: String) {
        binding.titleLabel.text = value
    }
    
    // Lifecycle methods
    init {
        // Inflated without a parent; the full-width layout params are applied once the root is
        // added.
        val inflater = LayoutInflater.from(context).inflate(R.layout.detail_edit_text_view, null, false)
        // Look up the layout's child views; a missing one is fatal.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + inflater.resources.getResourceName(id))
        val textView = ViewBindings.findChildViewById<EditText>(inflater, R.id.textView)
            ?: missingView(R.id.textView)
        val titleLabel = ViewBindings.findChildViewById<TextView>(inflater, R.id.titleLabel)
            ?: missingView(R.id.titleLabel)
        // A root that is not a LinearLayout fails here with a ClassCastException.
        binding = DetailEditTextViewBinding(inflater as LinearLayout, textView, titleLabel)
        addView(binding.rootLayout)
        binding.rootLayout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        
        // The listener gets this whole view rather than only the EditText.
        binding.textView.onFocusChangeListener = DetailEditFocusListener(this)
        binding.textView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            
            // Reads the current text from the field rather than from the editable, and passes it
            // on trimmed, the same as the text property.
            override fun afterTextChanged(editable: Editable?) {
                onTextChangedListener?.invoke(binding.textView.text.trim().toString())
            }
        })
    }
}

/*
 * Provides a link field that switches between an editable text box and a tappable label for a web
 * URL. Focus changes drive refresh(): gaining focus moves a stored link back into the box, and
 * losing focus with a web URL stores the trimmed text in link, clears the box and shows a label
 * taken from App.basicSettings. Callers fill the field with setupLink and read resultLink or
 * inputText, which prefer the box and link in opposite order.
 */
package tech.weldator.simplecloset.widget

import appstate.ActivityHolder
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.databinding.DetailLinkBinding
import views.TextStyleRunnable
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.App
import tech.weldator.simplecloset.extensions.makeInvisible
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.utils.Router
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.isWebUrl
import tech.weldator.simplecloset.utils.showKeyboard
import app.util.ToastUtil
import viewutil.ViewFinder as ViewLookup
import java.net.URL

class DetailLinkView(context: Context) : LinearLayout(context) {

    private val binding: DetailLinkBinding
    var link: String? = null
    /**
     * Prefers the trimmed edit text and falls back to link, so it still reports the URL while the
     * label is shown and the box is empty. For example, a box holding "  a.com " gives "a.com",
     * and an empty box with link "b.com" gives "b.com". Assignments are ignored.
     */
    var resultLink: String?
        get() {
            val input = binding.editTextView.text.toString().trim()
            return if (input.isNotEmpty()) {
                input
            } else {
                link
            }
        }
        set(value) { }
    var onTextChangedListener: ((String?) -> Unit)? = null
    var onEndEditingListener: ((String?) -> Unit)? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.detail_link_view, null, false)

        // Fails on the first required child view the layout lacks
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val containerView = ViewLookup.findChildViewById(view, R.id.containerView) as FrameLayout?
            ?: missingView(R.id.containerView)
        val editTextView = ViewLookup.findChildViewById(view, R.id.editTextView) as EditText?
            ?: missingView(R.id.editTextView)
        val linkEditView = ViewLookup.findChildViewById(view, R.id.linkEditView) as LinearLayout?
            ?: missingView(R.id.linkEditView)
        val linkIcon = ViewLookup.findChildViewById(view, R.id.linkIcon) as ImageView?
            ?: missingView(R.id.linkIcon)
        val linkIconFocused = ViewLookup.findChildViewById(view, R.id.linkIconFocused) as ImageView?
            ?: missingView(R.id.linkIconFocused)
        val linkTextView = ViewLookup.findChildViewById(view, R.id.linkTextView) as TextView?
            ?: missingView(R.id.linkTextView)
        val linkView = ViewLookup.findChildViewById(view, R.id.linkView) as RelativeLayout?
            ?: missingView(R.id.linkView)
        if (ViewLookup.findChildViewById(view, R.id.titleLabel) as TextView? == null) {
            missingView(R.id.titleLabel)
        }
        binding = DetailLinkBinding(
            view as LinearLayout,
            containerView,
            editTextView,
            linkEditView,
            linkIcon,
            linkIconFocused,
            linkTextView,
            linkView
        )
        addView(binding.root)

        binding.root.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        // refresh runs before the end listener, so on blur a web URL has already moved from the
        // box into link, and resultLink still reports it through the fallback.
        binding.editTextView.setOnFocusChangeListener { _, hasFocus ->
            this.refresh()
            if (!hasFocus) {
                onEndEditingListener?.invoke(this.resultLink)
            }
        }

        binding.editTextView.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Also fires for the setText calls in refresh and setupLink. When refresh
                    // clears the box after storing a URL, link is already set, so the listener
                    // receives that URL rather than null.
                    onTextChangedListener?.invoke(this@DetailLinkView.resultLink)
                }
            }
        )

        with(binding) {
            containerView.setOnClickAction {
                showKeyboard(editTextView)
            }

            linkTextView.setOnClickAction {
                openLink(this@DetailLinkView)
            }

            linkIcon.setOnClickAction {
                openLink(this@DetailLinkView)
            }

            // While the box is focused a tap on this icon does nothing, and the text being edited
            // stays in place.
            linkIconFocused.setOnClickAction {
                if (!editTextView.isFocused) {
                    openLink(this@DetailLinkView)
                }
            }
        }

        binding.linkTextView.post(TextStyleRunnable(15f, R.color.frontTag, binding.linkTextView))
    }

    /**
     * Chooses which of the two child layouts is visible and moves the URL between link and the
     * edit text according to the current focus.
     */
    fun refresh() {
        if (binding.editTextView.isFocused) {
            binding.linkView.makeInvisible()
            binding.linkEditView.show()
            val oldLink = link
            // A blank or null link leaves the box untouched, so text typed earlier is kept when
            // focus returns.
            if (oldLink != null && oldLink.trim().isNotEmpty()) {
                binding.editTextView.setText(link)
                link = null
            }
        } else {
            val inputText = inputText
            if (inputText.isWebUrl()) {
                binding.linkView.show()
                binding.linkEditView.makeInvisible()
                var host = getFormattedString(R.string.link)
                val urlHost = URL(inputText).host
                var customHost: String
                // Each settings entry maps a label to host fragments. Its label is used when any
                // fragment is a substring of the URL's host, and a later matching entry overwrites
                // an earlier one. For example, host "shop.example.com" and an entry "Shop" ->
                // ["example"] show "Shop"; with no match the default link string stays.
                App.basicSettings?.itemLink?.forEach { linkData ->
                    customHost = linkData.key
                    if (linkData.value.any { ahost -> urlHost.contains(ahost) }) {
                        host = customHost
                    }
                }
                binding.linkTextView.text = host
                // Stored before the box is cleared, so the text watcher triggered by setText(null)
                // already sees the URL through resultLink.
                link = binding.editTextView.text.toString().trim()
                binding.editTextView.setText(null)
            } else {
                binding.linkView.makeInvisible()
                binding.linkEditView.show()
            }
        }
    }

    fun setupLink(link: String?) {
        this.link = link
        binding.editTextView.setText(link)
        this.refresh()
    }

    fun setupHint(hint: String) {
        binding.editTextView.hint = hint
    }

    /**
     * Unlike resultLink, the stored link wins over whatever the box holds.
     */
    val inputText: String get() = link ?: binding.editTextView.text.toString().trim()

    companion object {
        const val NONE = 0

        @JvmStatic
        fun openLink(view: DetailLinkView) {
            val inputText = view.inputText
            if (inputText.isWebUrl()) {
                Router.openUrl(view.context, inputText)
            } else {
                val invalid = getFormattedString(R.string.invalid_link)
                if (invalid.isNotEmpty()) {
                    ActivityHolder.currentActivity?.let {
                        ToastUtil.show(invalid, Gravity.CENTER, 0, it)
                    }
                }
            }
        }
    }
}

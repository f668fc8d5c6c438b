/*
 * Lets the user type or paste a link, opens it in an embedded WebView and, when the import button
 * is pressed, runs an extractor script fetched from the server inside the loaded page. onCreate
 * wires the address field, the platform list, the WebView settings and the navigation buttons, and
 * requests the extractor, whose platform list fills the flexbox-laid-out RecyclerView. Back and
 * forward either move through WebView history or switch between the bare address entry and the
 * page view. The first window focus after each onStart checks the clipboard once and offers to
 * paste and load a link found there.
 */
package tech.weldator.simplecloset.feature

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView

import com.google.android.flexbox.FlexboxLayoutManager

import listadapter.MultiTypeAdapter as ItemAdapter
import listadapter.ItemBinder
import app.ui2.KeyboardDismissActivity
import app.callbacks.CursorShowTouchListener
import app.callbacks.EditorActionHandler
import app.callbacks.WebImportClient
import app.callbacks.WebImportFocusListener
import app.callbacks.WebImportScrollListener
import app.callbacks.WebImportValueCallback
import tech.weldator.simplecloset.databinding.ActivityWebImportBinding
import dispatch.ItemBinderDispatcher
import keyboard.KeyboardVisibilityObserver
import lifecycle.bindToView
import tech.weldator.simplecloset.extensions.applySchedulers
import tech.weldator.simplecloset.extensions.subscribeNext
import app.closet.support.SoftKeyboardResizer
import app.util.ToastUtil
import appstate.ActivityHolder
import viewholder.ViewBinder

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.hide
import androidx.core.view.isVisible
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.models.net.WebExtractor
import tech.weldator.simplecloset.net.Net
import tech.weldator.simplecloset.utils.WebImportUrlParser
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.isWebUrl
import tech.weldator.simplecloset.widget.ConfirmPopup

/**
 * 用内嵌 WebView 打开网页链接，点击导入按钮时在页面中执行服务端下发的提取脚本。
 */
class WebImportActivity : KeyboardDismissActivity() {

  /**
   * Set in onCreate; being lateinit, any access before that throws.
   */
  lateinit var binding: ActivityWebImportBinding

  lateinit var adapter: ItemAdapter
  /**
   * Stays null until the extractor request delivers; while it or its content is null the import
   * button does nothing.
   */
  var webExtractor: WebExtractor? = null
  /**
   * Read here only to decide whether the forward button is enabled with the page hidden and
   * whether forward shows the import button again.
   */
  @JvmField var importAvailable = false
  @JvmField var pendingImport = false
  /**
   * Reset in onStart so the clipboard prompt runs at most once per start, on the first window
   * focus.
   */
  var clipboardChecked = false

  @SuppressLint("ClickableViewAccessibility")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val rootView = layoutInflater.inflate(R.layout.activity_web_import, null, false)
    binding = ActivityWebImportBinding.bind(rootView)
    setContentView(binding.root)
    applySystemBarStyle()

    binding.toolbarLayout.toolbar.title = getFormattedString(R.string.add_item_options_web)
    setupToolbar(binding.toolbarLayout.toolbar)

    SoftKeyboardResizer.attach(this)

    binding.textView.setOnTouchListener(CursorShowTouchListener(binding.textView, 1))
    binding.textView.onFocusChangeListener = WebImportFocusListener.INSTANCE
    binding.textView.setOnEditorActionListener(EditorActionHandler(this, 2))

    KeyboardVisibilityObserver.attach(this, ListenerDispatcher(this, 20))

    adapter = ItemAdapter()
      .also {
        it.register(R.layout.platform_item_view, PlatformItemListener(ItemBinderDispatcher(this, 11)))
        it.attachTo(binding.recyclerView)
      }
    binding.recyclerView.layoutManager =
      FlexboxLayoutManager(this).also { mgr ->
        mgr.setJustifyContent(0)
        mgr.setAlignItems(2)
        mgr.setFlexDirection(0)
        mgr.setFlexWrap(1)
      }

    binding.webView.settings.let {
      it.loadWithOverviewMode = true
      it.useWideViewPort = true
      it.blockNetworkImage = false
      it.displayZoomControls = false
      it.databaseEnabled = true
      it.javaScriptEnabled = true
      it.domStorageEnabled = true
      it.cacheMode = WebSettings.LOAD_NO_CACHE
      it.loadsImagesAutomatically = true
    }

    binding.webView.webViewClient = WebImportClient(this)
    // Remote debugging of page contents is on only when the app is built with the debuggable flag.
    WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

    // The request is bound to the root view; on result the website section is hidden first and
    // shown again only when the extractor lists at least one platform.
    Net.api
      .getProductInfoExtractor()
      .applySchedulers()
      .bindToView(binding.root)
      .subscribeNext {
        webExtractor = it.data
        hide(binding.websiteView)
        val items = webExtractor?.platforms
        if (items.isNullOrEmpty()) {
          return@subscribeNext
        }

        show(binding.websiteView)
        adapter.setItems(items)
      }

    // With the page hidden at start, updateNavButtons disables back and enables forward only if
    // importAvailable is set.
    hide(binding.webView)

    binding.webView.setOnScrollChangeListener(WebImportScrollListener(this))
    // Back walks page history while there is some; past the first page it clears the field and
    // hides the page, progress and import button, returning to bare entry.
    binding.backButton.setOnClickAction {
      if (binding.webView.isVisible && binding.webView.canGoBack()) {
        binding.webView.goBack()
      } else {
        binding.textView.setText("")
        hide(binding.webView)
        hide(binding.progressView)
        hide(binding.importButton)
        updateNavButtons()
      }
    }
    // Forward undoes that exit: the field is refilled with the WebView's current URL and the page
    // is shown again without reloading.
    binding.forwardButton.setOnClickAction {
      if (binding.webView.isVisible && binding.webView.canGoForward()) {
        binding.webView.goForward()
      } else {
        val url = binding.webView.url
        binding.textView.setText(url)
        show(binding.webView)
        if (importAvailable) {
          show(binding.importButton)
        }
        updateNavButtons()
      }
    }

    updateNavButtons()
    hide(binding.progressView)
    hide(binding.importButton)
    binding.importButton.setOnClickAction {
      // The script is wrapped so a function expression is called at once, e.g. "function(){return
      // 1}" becomes "(function(){return 1})()"; the result goes to WebImportValueCallback.
      val source = webExtractor?.content ?: return@setOnClickAction
      binding.webView.evaluateJavascript(
        "($source)()", WebImportValueCallback(this)
      )
    }

  }

  override fun onStart() {
    super.onStart()
    clipboardChecked = false
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    if (!hasFocus || clipboardChecked) {
      return
    }

    clipboardChecked = true
    val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    if (!clipboardManager.hasPrimaryClip()) {
      return
    }

    val clip = clipboardManager.primaryClip ?: return
    // Only the first clip item is read, coerced to text whatever its type.
    val text = clip.getItemAt(0).coerceToText(this)
    val link = WebImportUrlParser.parse(text) ?: return

    // On confirm the link is entered and loaded, then the clipboard is overwritten with an empty
    // plain-text clip.
    ConfirmPopup.show(
      this,
      getFormattedString(R.string.web_import_use_clipboard_link),
      confirmButtonTitle = getFormattedString(R.string.web_import_paste_and_go),
      confirmButtonColor = R.color.primary,
      confirmCallback = {
        binding.textView.setText(link)
        loadEnteredUrl()
        val emptyClip = ClipData.newPlainText("", "")
        clipboardManager.setPrimaryClip(emptyClip)
      }
    )
  }

  /**
   * Trims the field; blank input does nothing. The page is shown even when the link is rejected,
   * and the field is rewritten with the parsed link, or the trimmed text if parsing failed, e.g. "
   * abc " stays "abc".
   */
  fun loadEnteredUrl() {
    val raw = binding.textView.text.trim().toString()
    if (raw.isEmpty()) {
      return
    }
    show(binding.webView)

    val link = WebImportUrlParser.parse(raw)
    if (link != null && link.isWebUrl()) {
      binding.webView.loadUrl(link)
    } else {
      val hint = getFormattedString(R.string.invalid_link)
      if (hint.isNotEmpty()) {
        // The toast goes through whatever activity ActivityHolder reports as current and is
        // skipped when there is none.
        ActivityHolder.currentActivity?.let { ToastUtil.show(hint, Gravity.CENTER, 0, it) }
      }
    }
    binding.textView.setText(link ?: raw)
  }

  fun startImport() = loadEnteredUrl()

  fun updateNavButtons() {
    binding.backButton.isEnabled = binding.webView.isVisible
    // "&&" binds tighter than "||", so forward is enabled by forward history, or by the page being
    // GONE (not merely INVISIBLE) while importAvailable is true.
    binding.forwardButton.isEnabled = binding.webView.canGoForward() || binding.webView.visibility == View.GONE && importAvailable
  }

  class PlatformItemListener(val binder: ItemBinder) : ItemBinder {
    /**
     * Forwards every bind call unchanged to the wrapped binder.
     */
    override fun bind(item: Any?, injector: ViewBinder) = binder.bind(item, injector)
  }

  companion object

}

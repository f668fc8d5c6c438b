package tech.weldator.simplecloset.feature

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebSettings
import android.webkit.WebView
import app.callbacks.WebPageClient
import com.gturedi.views.CustomStateOptions
import app.databinding.ActivityWebBinding
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity

class WebActivity : BaseActivity() {
    companion object;

    private lateinit var binding: ActivityWebBinding
    /** The screen's binding, for its web client and retry button (Java). */
    val webBinding: ActivityWebBinding get() = binding
    private lateinit var originalUrl: String
    private lateinit var originalTitle: String
    var loadFailed = false
    /** Set once the first finished load has been reloaded (WebPageClient). */
    var initialized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applySystemBarStyle()

        // A missing extra becomes an empty string, so both lateinit fields are always set before
        // they are read.
        originalUrl = intent.getStringExtra("url") ?: ""
        originalTitle = intent.getStringExtra("title") ?: ""

        val loadingMessage = binding.statefulLayout.d(R.string.stfLoadingMessage)
        // The loading state is shown before the page load starts.
        binding.statefulLayout.showCustom(CustomStateOptions().message(loadingMessage).loading())

        binding.toolbarLayout.toolbar.setTitle(originalTitle)
        setupToolbar(binding.toolbarLayout.toolbar)

        binding.webView.settings.run {
            loadWithOverviewMode = true
            // 缩放至屏幕的大小
            setUseWideViewPort(true)
            blockNetworkImage = false
            // 设置是否显示缩放按钮
            displayZoomControls = false
            databaseEnabled = true
            //如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript
            javaScriptEnabled = true
            // 开启DomStorage缓存
            domStorageEnabled = true
            // 设置webView缓存
            cacheMode = WebSettings.LOAD_NO_CACHE
            loadsImagesAutomatically = true
            //覆盖WebView默认通过第三方或系统浏览器打开网页的行为，使网页用webView打开
            binding.webView.webViewClient = WebPageClient(this@WebActivity)
        }
        // Remote debugging of page contents is on only in debuggable builds.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        binding.webView.run {
            loadUrl(originalUrl)
        }
    }

    /**
     * Any call to finish() first steps back through the page history. The activity closes only
     * when no earlier page remains.
     */
    override fun finish() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.finish()
        }
    }

    /**
     * The Back key follows the same rule as finish().
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Check if the key event was the Back button and if there's history
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            binding.webView.goBack()
            return true
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event)
    }
}

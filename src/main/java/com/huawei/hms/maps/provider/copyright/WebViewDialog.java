package com.huawei.hms.maps.provider.copyright;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;

import com.huawei.hms.maps.provider.consts.ThemeColors;
import com.huawei.hms.maps.provider.huawei.adv.R;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.secure.android.common.webview.SafeWebView;

/**
 * 加载HMS专属的版权说明
 */
public class WebViewDialog extends Dialog {
    private final View rootView;
    private final SafeWebView webView;

    /**
     * 版权说明申请
     */
    private CopyrightRequest copyrightPresenter = null;

    private DismissListener listener;

    /**
     * 构造器
     */
    @SuppressLint("SetJavaScriptEnabled")
    public WebViewDialog(Context context, LayoutInflater inflater) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent; the layout holds the web view and the cancel icon that
        // applyTheme restyles.
        rootView = inflater.inflate(R.layout.dialog_webview, null);
        webView = rootView.findViewById(R.id.safeWebView);
        rootView.findViewById(R.id.ivCancel)
            .setOnClickListener(new SdkCopyrightClicks(this, 1));

        webView.setLongClickable(true);
        // Consumes every long press, so the web view's default long-press action never runs.
        webView.setOnLongClickListener(v -> true);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Mixed content mode exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setGeolocationEnabled(false);
        // Location, file and content access are all turned off for the loaded page.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // 强制优化页面布局
        settings.setUseWideViewPort(true);
        // Wide viewport together with overview mode fits the page to the dialog's width.
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // 关闭强制深色样式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Keeps the system from darkening the page on its own, so the colours come only from
            // applyTheme and the page.
            settings.setForceDark(WebSettings.FORCE_DARK_OFF);
        }

        setContentView(rootView);

        Window window = getWindow();
        if (window != null) {
            // Set after setContentView so the dialog fills the screen instead of wrapping its
            // content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        }

        // Created last in the constructor, so it exists before any loadCopyright call.
        copyrightPresenter = new CopyrightRequest();
    }

    /**
     * 关闭按钮点击回调入口
     */
    public static void onCancelClick(WebViewDialog dialog, View view) {
        dialog.onCancelClicked(view);
    }

    /**
     * The dialog does not dismiss itself; with no listener set, the button does nothing.
     */
    private void onCancelClicked(View view) {
        if (listener != null) {
            listener.setDefaultLogo();
        }
    }

    /**
     * Switches both the background colour and the cancel icon between their dark and light
     * variants.
     */
    private void applyTheme(boolean isDarkMode) {
        if (rootView != null) {
            rootView.setBackgroundColor(isDarkMode ? ThemeColors.DARK : ThemeColors.LIGHT);

            ImageView imageView = rootView.findViewById(R.id.ivCancel);
            imageView.setImageResource(isDarkMode ? R.drawable.guide_delete_dark : R.drawable.guide_delete_light);
        }
    }

    public void release() {
        if (copyrightPresenter != null) {
            copyrightPresenter = null;
        }
        listener = null;
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    /**
     * 拉取版权说明数据
     */
    public void loadCopyright(boolean isDarkMode) {
        applyTheme(isDarkMode);
        if (copyrightPresenter != null) {
            copyrightPresenter.loadCopyright(isDarkMode, new CopyrightRequest.Callback() {
                @Override
                public void onSuccessHtml(String htmlData) {
                    LogM.i("WebViewDialog", "onSuccessHtml");
                    // A null base URL renders the HTML as plain data with no page origin.
                    webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
                }

                @Override
                public void onSuccessUrl(String copyrightUrl) {
                    LogM.i("WebViewDialog", "onSuccessUrl");

                    // The remote page has its own styling, so in dark mode the background and icon
                    // go back to light for it.
                    if (isDarkMode) {
                        WebViewDialog.this.applyTheme(false);
                    }

                    // The URL is added to the view's whitelist before it is loaded.
                    webView.setWhitelistWithPath(new String[] {copyrightUrl});
                    webView.loadUrl(copyrightUrl);
                }

                @Override
                public void onFailure(String errorMsg) {
                    // Reached only when the URL fallback is empty too; the dialog is left as it is
                    // and the failure is reported.
                    LogM.e("WebViewDialog",
                        "show copyright statement dialog failed: htmlData = null && copyrightUrl = null");
                    ReportHelper.report("copyright", "failed");
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // super.dismiss can throw when the window is no longer attached; catching it keeps reset
        // and the cancel path from crashing.
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            LogM.e("WebViewDialog", "IllegalArgumentException");
        } catch (Exception e) {
            LogM.e("WebViewDialog", "Exception");
        }
    }

    public interface DismissListener {
        /**
         * 点击关闭按钮时回调
         */
        void setDefaultLogo();
    }
}

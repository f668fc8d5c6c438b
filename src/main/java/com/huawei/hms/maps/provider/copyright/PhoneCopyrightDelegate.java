package com.huawei.hms.maps.provider.copyright;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hms.maps.foundation.cache.GrsCache;
import com.huawei.hms.maps.foundation.cache.SysParamCache;
import com.huawei.hms.maps.utils.LogM;

/**
 * 手机地图版权说明代理
 */
public class PhoneCopyrightDelegate extends BaseCopyrightDelegate
    implements WebViewDialog.DismissListener {
    private WebViewDialog copyrightDialog;

    /**
     * 构造器
     */
    public PhoneCopyrightDelegate(Context context, int mapBlankNight) {
        super(context, mapBlankNight);
    }

    @Override
    public void onLayoutCreated() {
        LogM.i("PhoneCopyrightDelegate", "init legal layout.");
        // Setup is skipped until the base class has a layout, its params and a context. The
        // gravity is written into the params before they are set back on the layout, so it takes
        // effect.
        if (copyrightLayout == null || layoutParams == null || context == null) {
            return;
        }
        logoView.setOnClickListener(new SdkCopyrightClicks(this, 2));
        applyGravity(gravity);
        layoutParams.gravity = gravity;
        copyrightLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void setDarkMode(boolean isDarkMode) {
        super.setDarkMode(isDarkMode);
        // An existing dialog reloads so its theme and statement follow the new mode. With no
        // dialog yet, the mode is read when the dialog is first shown.
        if (copyrightDialog != null) {
            copyrightDialog.loadCopyright(isDarkMode);
        }
    }

    @Override
    public void reset() {
        // The dialog is dismissed before release so no window stays showing. Nulling the field
        // makes applyLayoutParams build a fresh dialog next time.
        if (copyrightDialog != null) {
            if (copyrightDialog.isShowing()) {
                copyrightDialog.dismiss();
            }
            copyrightDialog.release();
            copyrightDialog = null;
        }
        super.reset();
    }

    @Override
    public void onLegalClickHook() {
        openPetalMapsApp();
    }

    @Override
    public void onCloseClickHook() {
        applyLayoutParams();
    }

    /**
     * Called back by WebViewDialog when its cancel button is pressed.
     */
    @Override
    public void setDefaultLogo() {
        if (copyrightDialog != null) {
            copyrightDialog.dismiss();
        }
    }

    /**
     * Builds the dialog on the first call, using resolveContext, then loads the statement for the
     * current mode and shows it. The outcome is reported exactly once: success after show, and
     * failed when no context is available or any step throws.
     */
    private void applyLayoutParams() {
        try {
            if (copyrightDialog == null) {
                Context appContext = resolveContext();
                if (appContext != null) {
                    copyrightDialog = new WebViewDialog(appContext, inflater);
                    copyrightDialog.setListener(this);
                } else {
                    LogM.e("PhoneCopyrightDelegate", "showWebViewDialog: show copyright WebView dialog failed: " +
                        "appContext == null");
                }
            }
            if (copyrightDialog != null) {
                copyrightDialog.loadCopyright(isDarkMode());
                copyrightDialog.show();

                ReportHelper.report("copyright", "success");
                return;
            }
        } catch (Exception e) {
            LogM.e("PhoneCopyrightDelegate",
                "show copyright WebView dialog failed: " + e.getMessage(), true);
        }
        ReportHelper.report("copyright", "failed");
    }

    private void openPetalMapsApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Deep link into the app's nearby search. If no activity handles it, startActivity
            // throws and the catch falls back to the website. With a null context nothing opens
            // and no fallback runs.
            intent.setData(Uri.parse("petalmaps://nearbySearch"));
            if (context != null) {
                ReportHelper.report("exploreapp", "openapp");

                context.startActivity(intent);
            }
        } catch (Exception e) {
            LogM.e("PhoneCopyrightDelegate",
                "open petal maps app failed: " + e.getMessage(), true);
            //认定打开失败，打开主页
            ReportHelper.report("exploreapp", "tohomepage");

            openPetalMapsWebsite();
        }
    }

    /**
     * Reached only from the app fallback; an empty download URL ends the attempt with a log line.
     */
    private void openPetalMapsWebsite() {
        String downloadUrl = getDownloadUrl();
        if (TextUtils.isEmpty(downloadUrl)) {
            LogM.e("PhoneCopyrightDelegate",
                "show PetalMaps website page failed: downloadUrl = null");
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(downloadUrl));
            // A null context and a failed startActivity both end at the final log line.
            if (context != null) {
                context.startActivity(intent);
                return;
            }
        } catch (Exception e) {
            LogM.e("PhoneCopyrightDelegate",
                "open browse for PetalMaps website failed: " + e.getMessage(), true);
        }
        LogM.e("PhoneCopyrightDelegate",
            "open browse for PetalMaps website failed: find browse failed");
    }

    /**
     * The view is ignored and the call goes on to showDialog.
     */
    private void dismissDialog(View view) {
        showDialog();
    }

    /**
     * Logo点击回调入口
     */
    public static void onInfoClicked(PhoneCopyrightDelegate delegate, View view) {
        delegate.dismissDialog(view);
    }

    /**
     * Prefers the configured website URL, and otherwise appends the Petal Maps path to the
     * homepage address. When both are empty it returns an empty string, which openPetalMapsWebsite
     * treats as failure.
     */
    private String getDownloadUrl() {
        String downloadUrl = SysParamCache.getWebsiteUrl();
        if (TextUtils.isEmpty(downloadUrl)) {
            //Url为空的时候，默认为主页地址
            String hpToCoreUrl = GrsCache.getHomepageAddress();
            downloadUrl = TextUtils.isEmpty(hpToCoreUrl) ? "" : hpToCoreUrl + "en/mobileservices/petalmaps/";
        }
        return downloadUrl;
    }
}

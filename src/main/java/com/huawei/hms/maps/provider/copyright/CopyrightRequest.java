package com.huawei.hms.maps.provider.copyright;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.GrsCache;
import com.huawei.hms.maps.foundation.utils.FoundationUtils;
import com.huawei.hms.maps.provider.client.copyright.CopyrightClient;
import com.huawei.hms.maps.provider.client.copyright.dto.CopyrightResponseDTO;
import com.huawei.hms.maps.utils.LogM;

import xe.d_2;

/**
 * 请求版权说明
 */
public class CopyrightRequest {

    /**
     * 版权说明链接地址
     */
    private final String copyrightUrl;

    /**
     * 缓存日间模式的版权说明
     */
    private String cachedHtml = null;

    /**
     * 缓存夜间模式的版权说明
     */
    private String cachedUrl = null;

    /**
     * Handle of the pending server query; disposeRequest disposes it and clears it.
     */
    private te.b_2 disposable;

    /**
     * 构造器
     */
    public CopyrightRequest() {
        String url = GrsCache.getCopyrightAddress();
        copyrightUrl = TextUtils.isEmpty(url) ? "" : url
            + "consumer/en/doc/development/HMSCore-Guides/map-data-copyright-statement-0000001050166543";
    }

    /**
     * Each mode has its own cache, so a day result is never shown for night or the other way
     * round; a cache hit answers at once without touching the network.
     */
    private void requestCopyright(final boolean isDarkMode, final Callback callback) {
        // 1.判断是否有本地缓存
        if (isDarkMode) { //注意：白天和夜间模式
            if (!TextUtils.isEmpty(cachedUrl)) {
                callback.onSuccessHtml(cachedUrl);
                return;
            }
        } else {
            if (!TextUtils.isEmpty(cachedHtml)) {
                callback.onSuccessHtml(cachedHtml);
                return;
            }
        }
        // 2.没有本地缓存，去服务器获取
        disposeRequest();
        // The fetch runs inside the supplier lambda. The two last lambdas send the response to
        // onRequestSuccess and any throwable to onRequestError, and both of those clear this
        // handle.
        disposable = new d_2<CopyrightResponseDTO>(() -> fetchCopyright(isDarkMode))
            .g(cf.a_2.b)
            .i(cf.a_2.b)
            .d(re.a_2.b())
            .e(response -> onRequestSuccess(callback, isDarkMode, response),
                throwable -> onRequestError(callback, throwable));
    }

    /**
     * A new client is built for every query, and the mode is passed on so the server can return
     * the matching variant.
     */
    private static CopyrightResponseDTO fetchCopyright(boolean isDarkMode) {
        CopyrightClient copyrightClient = new CopyrightClient();
        return copyrightClient.queryCopyright(isDarkMode);
    }

    /**
     * Does nothing when there is no handle or it is already disposed, so it can be called before
     * every query and after every result.
     */
    private void disposeRequest() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
            LogM.d("CopyrightRequest", "disposable");
        }
    }

    private void deliverCopyrightUrl(Callback callback) {
        if (!TextUtils.isEmpty(copyrightUrl)) {
            callback.onSuccessUrl(copyrightUrl);
        } else {
            callback.onFailure("Failed to obtain the copyright statement address.");
        }
    }

    /**
     * 拉取版权说明，尽量采用HTML带的形式
     *
     * @param isDarkMode 是否夜间模式
     * @param callback   回调
     */
    public void loadCopyright(final boolean isDarkMode, final Callback callback) {
        // When offline, the server is skipped: a cached statement is used if present, else the
        // URL fallback is tried.
        boolean isNetworkAvailable = FoundationUtils.isNetworkAvailable();
        if (isNetworkAvailable) {
            // 网络连接可用
            requestCopyright(isDarkMode, callback);
        } else {
            // 网络异常
            String cached = isDarkMode ? cachedUrl : cachedHtml;
            if (!TextUtils.isEmpty(cached)) {
                callback.onSuccessHtml(cached);
            } else {
                deliverCopyrightUrl(callback);
            }
        }
    }

    /**
     * isUrl carries the dark-mode flag from requestCopyright, so a night result is cached in
     * cachedUrl and a day result in cachedHtml; both go to onSuccessHtml. An empty body falls back
     * to the URL and leaves the cache unset, so the next load queries the server again.
     */
    private void onRequestSuccess(Callback callback, boolean isUrl, CopyrightResponseDTO response) {
        disposeRequest();

        if (!TextUtils.isEmpty(response.getResponseString())) {
            if (isUrl) {
                cachedUrl = response.getResponseString();
                callback.onSuccessHtml(cachedUrl);
            } else {
                cachedHtml = response.getResponseString();
                callback.onSuccessHtml(cachedHtml);
            }
        } else {
            deliverCopyrightUrl(callback);
        }
    }

    /**
     * The error itself is not passed on. The URL fallback is tried instead, and onFailure fires
     * only when that URL is empty as well.
     */
    private void onRequestError(Callback callback, Throwable throwable) {
        disposeRequest();
        deliverCopyrightUrl(callback);
    }

    /**
     * 版权说明请求回调
     */
    public interface Callback {
        /**
         * HTML形式
         */
        void onSuccessHtml(String htmlData);

        /**
         * URL形式
         */
        void onSuccessUrl(String copyrightUrl);

        /**
         * 请求出错
         */
        void onFailure(String errorMsg);
    }
}

/*
 * Caches service addresses resolved through MapGrsClient and exposes them as static getters.
 * init() must run first: it starts MapGrsClient and asynchronously prefetches the root and tile
 * addresses on the io scheduler. Each getter returns its cached field. If the field is empty, it
 * queries MapGrsClient synchronously and caches a non-empty result, so a failed lookup is retried
 * on the next call. The CDN and map-style getters fall back to the server address when their own
 * key is missing. fetchServerAddress is the callback form, and clearCache forces later lookups to
 * query again.
 */
package com.huawei.hms.maps.foundation.cache;

import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.IQueryUrlsCallBack;
import com.huawei.hms.maps.foundation.client.MapGrsClient;
import com.huawei.hms.maps.utils.LogM;

import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

import java.util.Map;

import rxcore.SubscriptionEmitter;
import rxcore.SubscribeHandler;

import rxcallbacks.RxCallbacks;

import rxschedulers.SchedulerHolder;

/**
 * GRS 缓存
 *
 */
public class GrsCache {
    /**
     * 服务器地址，实际上是root地址
     */
    private static volatile String serverAddress;
    /**
     * cdn地址
     */
    private static volatile String cdnAddress;
    /**
     * 底图styleCdn地址
     */
    private static String mapStyleAddress;
    /**
     * hianalytics地址
     */
    private static String hiAnalyticsAddress;
    /**
     * 版权信息地址
     */
    private static String copyrightAddress;
    /**
     * layer tile 图层地址
     */
    private static String layerTileAddress;
    /**
     * homepage的地址
     */
    private static String homepageAddress;
    /**
     * This lock guards only the one-time setup in init; the getters do not take it.
     */
    private static final byte[] lock = new byte[0];

    /**
     * init sets this to true, and it is never reset. Most getters return "" while it is false.
     */
    private static boolean initialized;

    /**
     * 初始化，调用GRS分析请求图源的地址
     */
    public static void init() {
        // Checking the flag inside the lock means concurrent callers run MapGrsClient.init and the
        // prefetch only once.
        synchronized (lock) {
            if (!initialized) {
                MapGrsClient.init();
                // 加载缓存
                SubscribeHandler<Integer> subscribeHandler = new SubscribeHandler<Integer>() {
                    @Override
                    public void subscribe(SubscriptionEmitter<Integer> emitter) {
                        loadUrls();
                    }
                };
                // loadUrls runs on the io scheduler, so init returns before any address arrives.
                // The flag is set right after subscribing, so early getter calls fall through to
                // their own synchronous queries.
                new ObservableCreate<>(subscribeHandler).g(SchedulerHolder.ioScheduler).e(RxCallbacks.onNext, RxCallbacks.onError);
                initialized = true;
            }
        }
    }

    /**
     * 获取Server地址
     *
     * @return return server address
     */
    public static String getServerAddress() {
        if (!initialized) {
            LogM.e("GrsCache", "The cache has not been initialized, call GrsCache.init() first.");
            return "";
        }

        // The address is cached only when ROOT is non-empty. Otherwise the field stays empty, and
        // every later call queries GRS again.
        if (TextUtils.isEmpty(serverAddress)) {
            Map<String, String> map = MapGrsClient.queryUrls("com.huawei.hms.map.fullsdk");
            if (map.isEmpty() || TextUtils.isEmpty(map.get("ROOT"))) {
                LogM.w("GrsCache", "query map server url from grs failed, url is empty.");
            } else {
                serverAddress = map.get("ROOT");
            }
            // This log runs even after a failed lookup, and then prints null or an empty value.
            LogM.i("GrsCache", "Server Address: " + serverAddress);
        }

        return serverAddress;
    }

    /**
     * 获取cdn地址
     *
     * @return 底图cdn地址
     */
    public static String getCdnAddress() {
        if (!initialized) {
            LogM.e("GrsCache", "The cache has not been initialized, call GrsCache.init() first.");
            return "";
        }

        if (TextUtils.isEmpty(cdnAddress)) {
            Map<String, String> map = MapGrsClient.queryUrls("com.huawei.hms.map.fullsdk");
            if (map.isEmpty()) {
                LogM.w("GrsCache", "query cdn url from grs failed, url is empty.");
            } else {
                if (TextUtils.isEmpty(map.get("TILE"))) {
                    // If TILE is missing, the server address is used instead. That value may
                    // itself still be null when no ROOT has been cached yet.
                    cdnAddress = serverAddress;
                    LogM.w("GrsCache", "query cnd url from grs failed, use server address");
                } else {
                    cdnAddress = map.get("TILE");
                }
            }
            LogM.i("GrsCache", "CDN Address: " + cdnAddress);
        }
        return cdnAddress;
    }

    /**
     * 获取底图styleCdn地址
     *
     * @return 底图styleCdn地址
     */
    public static String getMapStyleAddress() {
        if (!initialized) {
            LogM.e("GrsCache", "The cache has not been initialized, call GrsCache.init() first.");
            return "";
        }

        if (TextUtils.isEmpty(mapStyleAddress)) {
            Map<String, String> map = MapGrsClient.queryUrls("com.huawei.hms.map.fullsdk");
            if (map.isEmpty()) {
                LogM.w("GrsCache", "query Map Style cdn url from grs failed, url is empty.");
            } else {
                if (TextUtils.isEmpty(map.get("MAPSTYLE"))) {
                    // This uses the same fallback as the CDN address: a missing MAPSTYLE takes the
                    // server address, which may be null.
                    mapStyleAddress = serverAddress;
                    LogM.w("GrsCache", "query Map Style cnd url from grs failed, use server address");
                } else {
                    mapStyleAddress = map.get("MAPSTYLE");
                }
            }
            LogM.i("GrsCache", "Map Style CDN Address: " + mapStyleAddress);
        }
        return mapStyleAddress;
    }

    /**
     * 获取hianalytics地址
     *
     * @return hianalytics的地址
     */
    public static String getHiAnalyticsAddress() {
        if (!initialized) {
            LogM.e("GrsCache", "The cache has not been initialized, call GrsCache.init() first.");
            return "";
        }

        if (TextUtils.isEmpty(hiAnalyticsAddress)) {
            Map<String, String> map = MapGrsClient.queryUrls("com.huawei.hms.map.fullsdk");
            if (map.isEmpty()) {
                LogM.w("GrsCache", "query hianalytics from grs failed, url is empty.");
                // An empty GRS result returns the current value, usually null, without the info
                // log. A missing key only logs a warning and then falls through.
                return hiAnalyticsAddress;
            } else if (!TextUtils.isEmpty(map.get("HIANALYTICS"))) {
                hiAnalyticsAddress = map.get("HIANALYTICS");
            } else {
                LogM.w("GrsCache", "query hianalytics from grs failed, url is empty.");
            }
            LogM.i("GrsCache", "HiAnalytics Address: " + hiAnalyticsAddress);
        }
        return hiAnalyticsAddress;
    }

    /**
     * 版权信息地址
     *
     * @return copyright url
     */
    public static String getCopyrightAddress() {
        if (!initialized) {
            // Unlike the getters above, this one only logs when init has not run, and then goes on
            // to query GRS.
            LogM.e("GrsCache", "if you want use GrsCache,you should first call GrsCache.init() to init.");
        }
        if (TextUtils.isEmpty(copyrightAddress)) {
            Map<String, String> map = MapGrsClient.queryUrls("com.huawei.map.app.homepage");
            if (map.isEmpty() || TextUtils.isEmpty(map.get("COPYRIGHT"))) {
                LogM.w("GrsCache", "query copyright address from grs failed, url is empty.");
            } else {
                copyrightAddress = map.get("COPYRIGHT");
            }
            LogM.i("GrsCache", "GRS copyright address : " + copyrightAddress);
        }
        return copyrightAddress;
    }

    /**
     * layer tile 图层地址
     *
     * @return layer tile 图层地址
     */
    public static String getLayerTileAddress() {
        if (!initialized) {
            LogM.e("GrsCache", "if you want use GrsCache,you should first call GrsCache.init() to init.");
        }
        if (TextUtils.isEmpty(layerTileAddress)) {
            // The layer tile address is cached only when LAYERTILE is non-empty, so a failed
            // lookup is retried on the next call.
            Map<String, String> map = MapGrsClient.queryUrls("com.huawei.hms.map.fullsdk");
            if (map.isEmpty() || TextUtils.isEmpty(map.get("LAYERTILE"))) {
                LogM.w("GrsCache", "query copyright address from grs failed, url is empty.");
            } else {
                layerTileAddress = map.get("LAYERTILE");
            }
            LogM.i("GrsCache", "GRS copyright address : " + layerTileAddress);
        }
        return layerTileAddress;
    }

    /**
     * homepage的链接
     *
     * @return homepage
     */
    public static String getHomepageAddress() {
        if (!initialized) {
            LogM.e("GrsCache", "if you want use GrsCache,you should first call GrsCache.init() to init.");
        }
        if (TextUtils.isEmpty(homepageAddress)) {
            Map<String, String> map = MapGrsClient.queryUrls("com.huawei.map.app.homepage");
            if (map.isEmpty() || TextUtils.isEmpty(map.get("HOMEPAGE"))) {
                LogM.w("GrsCache", "query petalmaps website address from grs failed, url is empty.");
            } else {
                homepageAddress = map.get("HOMEPAGE");
            }
            LogM.i("GrsCache", "GRS petalmaps website address : " + homepageAddress);
        }
        return homepageAddress;
    }

    /**
     * 设置Server地址
     *
     * @param serverAddress server 地址
     * @return 返回 server 地址
     */
    public static String setServerAddress(String serverAddress) {
        GrsCache.serverAddress = serverAddress;
        // The method returns its argument, which lets callers set and use the value in one
        // expression.
        return serverAddress;
    }

    /**
     * UCS的服务地址
     *
     * @param key         key
     * @param serviceName serviceName
     * @return UCS地址
     */
    public static String queryUcsAddress(String serviceName, String key) {
        // Nothing here is cached, so each call queries GRS. The result is "" when init has not run
        // or when the key is missing.
        String ucsAddress = "";
        if (!initialized) {
            LogM.e("GrsCache", "The cache has not been initialized, call GrsCache.init() first.");
            return ucsAddress;
        }

        Map<String, String> map = MapGrsClient.queryUrls(serviceName);
        if (map.isEmpty() || TextUtils.isEmpty(map.get(key))) {
            LogM.w("GrsCache", "query ucs from grs failed, url is empty.");
        } else {
            ucsAddress = map.get(key);
        }
        LogM.i("GrsCache", "ucs Address: " + ucsAddress);
        return ucsAddress;
    }

    /**
     * 异步获取服务器地址
     *
     * @param callback 回调接口
     */
    public static void fetchServerAddress(final GrsUrlCallback callback) {
        if (!initialized) {
            LogM.e("GrsCache", "The cache has not been initialized, call GrsCache.init() first.");
            return;
        }
        if (!TextUtils.isEmpty(serverAddress)) {
            // A cached address is delivered synchronously, on the caller's thread, before any
            // asynchronous query.
            callback.success(serverAddress);
            return;
        }
        MapGrsClient.queryUrls("com.huawei.hms.map.fullsdk", new IQueryUrlsCallBack() {
            @Override
            public void onCallBackSuccess(Map<String, String> map) {
                if (map == null || map.isEmpty()) {
                    // After an empty result, the stored GRS URLs for the service are cleared. The
                    // callback is not invoked in this case, in the missing-ROOT case, or on
                    // failure.
                    MapGrsClient.clearUrls("com.huawei.hms.map.fullsdk");
                } else {
                    if (!TextUtils.isEmpty(map.get("ROOT"))) {
                        setServerAddress(map.get("ROOT"));
                        // getRootAddress returns serverAddress, so the callback receives the ROOT
                        // value that was just stored.
                        callback.success(getRootAddress());
                    } else {
                        LogM.w("GrsCache", "query map server url from grs failed, url is empty.");
                    }
                    LogM.i("GrsCache", "Server Address: " + getRootAddress());
                }
            }

            @Override
            public void onCallBackFail(int i) {
                LogM.e("GrsCache", "onCallBackFail " + i);
            }
        });
    }

    /**
     * 根据当前接口，获取当前地址
     *
     * @return 服务器地址
     */
    public static String peekServerAddress() {
        return serverAddress;
    }

    /**
     * 设置CDN地址
     *
     * @param cdnAddress CDN地址
     * @return 返回CDN地址
     */
    public static String setCdnAddress(String cdnAddress) {
        GrsCache.cdnAddress = cdnAddress;
        return cdnAddress;
    }

    /**
     * 根据当前接口，获取当前CDN地址
     *
     * @return CDN地址
     */
    public static String peekCdnAddress() {
        return cdnAddress;
    }

    /**
     * 清除GRS缓存
     */
    public static void clearCache() {
        // The initialized flag is left as it is, so each getter simply re-queries GRS on its next
        // call.
        serverAddress = null;
        cdnAddress = null;
        mapStyleAddress = null;
        hiAnalyticsAddress = null;
        copyrightAddress = null;
        layerTileAddress = null;
        homepageAddress = null;
    }

    /**
     * init calls this on the io scheduler to prefetch the server and CDN addresses.
     */
    public static void loadUrls() {
        requestUrlsAsync();
    }

    public static String getRootAddress() {
        return serverAddress;
    }

    private static void requestUrlsAsync() {
        MapGrsClient.queryUrls("com.huawei.hms.map.fullsdk", new IQueryUrlsCallBack() {
            @Override
            public void onCallBackSuccess(Map<String, String> urls) {
                // A null or empty result leaves every cached field unchanged.
                if (urls == null || urls.isEmpty()) {
                    return;
                }
                if (!TextUtils.isEmpty(urls.get("ROOT"))) {
                    setServerAddress(urls.get("ROOT"));
                }
                String tile = urls.get("TILE");
                if (!TextUtils.isEmpty(tile)) {
                    setCdnAddress(tile);
                } else {
                    // A missing TILE falls back to the root address. That is the ROOT just stored,
                    // or an older value, or null if neither exists.
                    setCdnAddress(getRootAddress());
                    LogM.w("GrsCache", "query cnd url from grs failed, use server address");
                }
            }

            @Override
            public void onCallBackFail(int i) {
                LogM.e("GrsCache", "onCallBackFai end");
            }
        });
    }

    /**
     * 回调接口
     *
     */
    public interface GrsUrlCallback {
        /**
         * 成功的回调函数
         *
         * @param url 从GRS请求到的地址
         */
        void success(String url);
    }
}

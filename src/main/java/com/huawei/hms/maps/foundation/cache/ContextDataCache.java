/*
 * Holds process-wide application identity and configuration in static fields: contexts, app and
 * package identifiers, SDK version, map provider and an enabled switch. Setters store values as
 * given, except the two context setters, which keep only the application context. Getters return
 * whatever was last stored. logContextData writes the current values to the debug log, but reports
 * only the length of the API key and the package fingerprint.
 */
package com.huawei.hms.maps.foundation.cache;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.maps.utils.LogM;

/**
 * 存放系统级别的信息
 *
 */
public class ContextDataCache {
    /**
     * This field is only ever assigned an application-level context or null, through
     * setAppContext.
     */
    private static Context appContext;
    private static Context foundationContext;

    private static String appId = "";
    private static String appName = "";
    private static String apiKey = "";
    private static String packageName = "";
    private static String packageFingerprint = "";
    private static String sdkVersion = "";
    private static String mapProvider = "";
    private static String packageVersion = "";
    /**
     * This is a boxed Boolean that starts as true. setEnabled can store null, and a caller that
     * unboxes the result of getEnabled would then get a NullPointerException.
     */
    private static Boolean enabled = true;
    /**
     * Unlike the string fields, which start as empty strings, this field has no initializer and
     * starts as null.
     */
    private static String accessToken;
    private static String traceTag = "";
    private static String region = "";

    /**
     * 日志上下文信息
     */
    public static void logContextData() {
        LogM.d("ContextDataCache", "appId: " + appId);
        LogM.d("ContextDataCache", "appName: " + appName);
        // The API key value is never logged, only its length. Both null and "" give 0, because
        // TextUtils.isEmpty covers both, so a null key does not throw.
        LogM.d("ContextDataCache", "apiKey.length: " + (TextUtils.isEmpty(apiKey) ? 0 : apiKey.length()));
        LogM.d("ContextDataCache", "packageName: " + packageName);
        // The fingerprint follows the same rule: only its length is logged, for example 0 when it
        // is unset.
        LogM.d("ContextDataCache", "packageFingerprint.length: " + (TextUtils.isEmpty(packageFingerprint) ? 0 : packageFingerprint.length()));
        LogM.d("ContextDataCache", "sdkVersion: " + sdkVersion);
        LogM.d("ContextDataCache", "mapProvider: " + mapProvider);
        LogM.d("ContextDataCache", "packageVersion: " + packageVersion);
    }

    /**
     * 获取appId
     *
     * @return appId
     */
    public static String getAppId() {
        return appId;
    }

    /**
     * 获取apiKey
     *
     * @return ApiKey
     */
    public static String getApiKey() {
        return apiKey;
    }

    /**
     * 获取packageName
     *
     * @return packageName
     */
    public static String getPackageName() {
        return packageName;
    }

    /**
     * 获取packageFingerprint
     *
     * @return packageFingerprint
     */
    public static String getPackageFingerprint() {
        return packageFingerprint;
    }

    /**
     * 获取sdkVersion
     *
     * @return sdkVersion
     */
    public static String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * 获取app的上下文
     *
     * @return appContext
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 获取地图ContextData
     *
     * @return foundationContext
     */
    public static Context getFoundationContext() {
        return foundationContext;
    }

    /**
     * 获取开关状态
     *
     * @return 开关状态
     */
    public static Boolean getEnabled() {
        return enabled;
    }

    /**
     * 获取AccessToken
     *
     * @return AccessToken
     */
    public static String getAccessToken() {
        return accessToken;
    }

    /**
     * 设置app的上下文
     *
     * @param context Context
     */
    public static void setAppContext(Context context) {
        if (context == null) {
            appContext = null;
        } else {
            // The application context is stored instead of the given one, so this static field
            // does not keep a short-lived component such as an Activity alive. Passing null clears
            // the field.
            appContext = context.getApplicationContext();
        }
    }

    /**
     * 设置开关
     *
     * @param enabled boolean flag
     */
    public static void setEnabled(Boolean enabled) {
        // The value is stored as given, including null.
        ContextDataCache.enabled = enabled;
    }

    /**
     * 设置app id
     *
     * @param appId app id
     */
    public static void setAppId(String appId) {
        // Setters do not validate their input, so null is stored and logContextData then prints
        // "null".
        ContextDataCache.appId = appId;
    }

    /**
     * 设置FoundationContext
     *
     * @param context context
     */
    public static void setFoundationContext(Context context) {
        if (context == null) {
            foundationContext = null;
        } else {
            // Like setAppContext, only the application context is kept, and null clears the field.
            foundationContext = context.getApplicationContext();
        }
    }

    /**
     * 设置app name
     *
     * @param appName app name
     */
    public static void setAppName(String appName) {
        ContextDataCache.appName = appName;
    }

    /**
     * 设置apiKey
     *
     * @param apiKey apiKey
     */
    public static void setApiKey(String apiKey) {
        ContextDataCache.apiKey = apiKey;
    }

    /**
     * 设置package name
     *
     * @param packageName packageName
     */
    public static void setPackageName(String packageName) {
        ContextDataCache.packageName = packageName;
    }

    /**
     * 设置package fingerprint
     *
     * @param packageFingerprint packageFingerprint
     */
    public static void setPackageFingerprint(String packageFingerprint) {
        ContextDataCache.packageFingerprint = packageFingerprint;
    }

    /**
     * 设置地图SDK版本
     *
     * @param sdkVersion sdkVersion
     */
    public static void setSdkVersion(String sdkVersion) {
        ContextDataCache.sdkVersion = sdkVersion;
    }

    /**
     * 设置map provider
     *
     * @param mapProvider mapProvider
     */
    public static void setMapProvider(String mapProvider) {
        ContextDataCache.mapProvider = mapProvider;
    }

}

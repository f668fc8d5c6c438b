/*
 * Holds system parameters fetched from a remote query, with built-in defaults used until a
 * response arrives. ensureLoaded starts the query once, on the io scheduler, and delivers the
 * result on the main thread. A success response updates the fields through parseParams. An error
 * clears the initialized flag, so the next ensureLoaded call queries again. The get methods call
 * ensureLoaded first, while the peek methods only read the current values.
 */
package com.huawei.hms.maps.foundation.cache;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.client.sysparam.dto.QuerySysParamResponseDTO;
import com.huawei.hms.maps.foundation.client.sysparam.dto.SystemParamDTO;
import com.huawei.hms.maps.foundation.consts.ErrorCodes2;
import com.huawei.hms.maps.utils.LogM;

import java.util.List;

import rxcore.RxSource;

import rxdisposables.QueryDisposable;

import rxfunctions.ErrorConsumer;

import rxsources.TaskRxSource;

import rxschedulers.SchedulerHolder;

import rxmain.UiSchedulers;

import sysparams.SysParamApi;

/**
 * SysParam缓存
 *
 */
public class SysParamCache {
    /**
     * These are the defaults: batch size 10, a wait of 60 * 1000 = 60000 ms, vector CDN enabled,
     * and no website URL. They stay in effect until a successful response replaces them.
     */
    private static Boolean vectorCdnEnabled = true;
    private static QueryDisposable queryDisposable;
    /**
     * The field is volatile so the unlocked first check in ensureLoaded sees a value written by
     * another thread.
     */
    private static volatile boolean initialized;
    private static String websiteUrl;
    private static int waitDurationMs = 60 * 1000;
    private static int batchNum = 10;

    private static final byte[] lock = new byte[0];

    /**
     * A null list, or a null key, throws NullPointerException here, because a switch on a null
     * String throws. That exception is not caught below.
     */
    private static void parseParams(List<SystemParamDTO> systemParams) {
        for (SystemParamDTO paramDTO : systemParams) {
            String paramKey = paramDTO.getKey();
            String paramValue = paramDTO.getValue();
            try {
                switch (paramKey) {
                    case "MapApiUsageBatchNum":
                        int batchNumValue = Integer.parseInt(paramValue);
                        // Non-positive values are ignored, so "0" or "-5" keeps the previous batch
                        // size.
                        if (batchNumValue > 0) {
                            batchNum = batchNumValue;
                        }
                        break;
                    case "MapApiUsageWaitDuration":
                        int duration = Integer.parseInt(paramValue);
                        if (duration > 0) {
                            // The parameter is given in seconds and stored in milliseconds, so
                            // "30" becomes 30000.
                            waitDurationMs = duration * 1000;
                        }
                        break;
                    case "vectorCdnEnable":
                        if (!TextUtils.isEmpty(paramValue)) {
                            // "1" gives true, and any other non-empty value, such as "0" or
                            // "true", gives false. An empty value keeps the current setting.
                            vectorCdnEnabled = paramValue.equals("1") ? true : false;
                        }
                        break;
                    case "petalMapsWebsiteUrl":
                        if (!TextUtils.isEmpty(paramValue)) {
                            websiteUrl = paramValue;
                        }
                        break;
                    default:
                        LogM.w("SysParamCache", "unknown params " + paramKey);
                }
            } catch (NumberFormatException e) {
                LogM.e("SysParamCache", "query system param failed. parse failed. NumberFormatException : "
                    + e.getMessage());
            }
        }
    }

    /**
     * 确保缓存加载
     */
    public static void ensureLoaded() {
        // The flag is checked once without the lock and again inside it, so only one thread starts
        // the query.
        if (! initialized) {
            synchronized (lock) {
                if (! initialized) {
                    LogM.d("SysParamCache",  "sysParamClient is not init, start init.");
                    // Any earlier subscription is disposed before a new one replaces it.
                    disposeQuery();

                    RxSource observer = new TaskRxSource<>(SysParamApi.INSTANCE);
                    // The query runs on the io scheduler, and its results or errors are delivered
                    // on the main thread to the two callback classes below.
                    queryDisposable = observer.subscribeOn(SchedulerHolder.ioScheduler).unsubscribeOn(SchedulerHolder.ioScheduler)
                            .observeOn(UiSchedulers.mainThread())
                            .subscribe(new SysParamResponseCallback(), new SysParamErrorCallback());
                    // The flag is set as soon as the query is subscribed, not when it completes.
                    // Until the response arrives, the getters return the defaults or the last
                    // applied values.
                    initialized = true;
                }
            }
        }
    }

    /**
     * 获取参数：地图上报单批数据量
     *
     * @return 地图上报单批数据量
     */
    public static int getMapReportBatchNum() {
        // Each get method may start the query, while its peek counterpart never does.
        ensureLoaded();
        return batchNum;
    }

    /**
     * 应用系统参数
     *
     * @param systemParams systemParams
     */
    public static void applySystemParams(List<SystemParamDTO> systemParams) {
        parseParams(systemParams);
    }

    /**
     * 设置是否已初始化
     *
     * @param initialized 是否已初始化
     * @return initialized
     */
    public static boolean setInitialized(boolean initialized) {
        // The error callback calls this with false so that a later ensureLoaded starts a fresh
        // query.
        SysParamCache.initialized = initialized;
        return initialized;
    }

    /**
     * 获取参数：地图上报等待时间
     *
     * @return 等待时间
     */
    public static int getMapReportWaitDuration() {
        ensureLoaded();
        return waitDurationMs;
    }

    /**
     * 获取参数：petalMapsWebsiteUrl
     *
     * @return petalMapsWebsiteUrl
     */
    public static String getWebsiteUrl() {
        ensureLoaded();
        return websiteUrl;
    }

    /**
     * 获取参数：vector cnd是否开启
     *
     * @return vector cnd是否开启
     */
    public static Boolean isVectorCdnEnabled() {
        ensureLoaded();
        return vectorCdnEnabled;
    }

    /**
     * 获取参数：地图上报单批数据量
     *
     * @return 地图上报单批数据量
     */
    public static int peekBatchNum() {
        return batchNum;
    }

    /**
     * 获取参数：地图上报等待时间
     *
     * @return 地图上报等待时间
     */
    public static int peekWaitDuration() {
        return waitDurationMs;
    }

    /**
     * 获取参数：vector cnd是否开启
     *
     * @return vector cnd是否开启
     */
    public static Boolean peekVectorCdnEnabled() {
        return vectorCdnEnabled;
    }

    /**
     * 获取参数：petalMapsWebsiteUrl
     *
     * @return petalMapsWebsiteUrl
     */
    public static String peekWebsiteUrl() {
        return websiteUrl;
    }

    /**
     * 重置
     */
    public static void reset() {
        disposeQuery();
    }

    private static void disposeQuery() {
        if (queryDisposable != null && !queryDisposable.isDisposed()) {
            // The field is cleared only when a live subscription was disposed, and an
            // already-disposed one is left in place.
            queryDisposable.dispose();
            queryDisposable = null;
            LogM.d("SysParamCache", "disposable SysParamQuery");
        }
    }

    /**
     * 回调函数定义
     *
     */
    public static class SysParamResponseCallback implements ErrorConsumer {
        private SysParamResponseCallback() {
        }

        @Override
        public void accept(Object response) {
            // The response is cast without a check, so an object that is not a
            // QuerySysParamResponseDTO throws ClassCastException.
            onQuerySuccess((QuerySysParamResponseDTO) response);
        }

        /**
         * 系统参数查询成功回调
         *
         * @param responseDTO QuerySysParamResponseDTO
         */
        public void onQuerySuccess(QuerySysParamResponseDTO responseDTO) {
            String returnCode = responseDTO.getReturnCode();
            // On a non-success return code, the failure is only logged, and the current parameter
            // values are kept.
            if (! ErrorCodes2.SUCCESS.isSuccess(returnCode)) {
                LogM.e("SysParamCache",  "query system param failed. returnCode : "
                    + returnCode + " , returnDesc : " + responseDTO.getReturnDesc());
            } else {
                applySystemParams(responseDTO.getSystemParams());
                LogM.d("SysParamCache",  "param cache ,mapReportBatchNum: " + SysParamCache.peekBatchNum() + " , mapReportWaitDuration: " + SysParamCache.peekWaitDuration()
                    + " , VectorCdnEnable: " + SysParamCache.peekVectorCdnEnabled() + " , petalMapsWebsiteUrl : " + SysParamCache.peekWebsiteUrl());
                // After success, the subscription is disposed and initialized stays true, so no
                // further query is made in this process.
                reset();
            }
        }
    }

    /**
     * 错误回调
     *
     */
    public static class SysParamErrorCallback implements ErrorConsumer {
        private SysParamErrorCallback() {
        }

        @Override
        public void accept(Object throwable) {
            onQueryError((Throwable) throwable);
        }

        /**
         * onQueryError
         *
         * @param throwable throwable
         */
        public void onQueryError(Throwable throwable) {
            LogM.e("SysParamCache",  "errorMessage is " + throwable.getMessage());
            /** 缓存初始化未完成 */
            setInitialized(false);
            // With initialized now false, the next get call or ensureLoaded call starts a new
            // query. Disposing here releases the failed subscription.
            reset();
        }
    }
}

/*
 * Sets up the maps foundation layer and registers its predeclared error codes. Loading the class
 * runs the static block, which fills ErrorCodeCache. After that, initialize() starts the shared
 * services first and then triggers the system-parameter query. Those services are the GRS address
 * cache, the crash handler and a global RxJava error handler.
 */
package com.huawei.hms.maps.foundation;

import rxhooks.RxErrorHandler;

import com.huawei.hms.maps.foundation.cache.ErrorCodeCache;
import com.huawei.hms.maps.foundation.cache.GrsCache;
import com.huawei.hms.maps.foundation.cache.SysParamCache;
import com.huawei.hms.maps.foundation.consts.ErrorCodes2;
import com.huawei.hms.maps.foundation.utils.CrashHandler;
import com.huawei.hms.maps.utils.LogM;

import io.reactivex.rxjava3.exceptions.UndeliverableException;

import rxfunctions.ErrorConsumer;

/**
 * Foundation Helper
 *
 */
public class FoundationHelper {

    /**
     * 初始化
     */
    public static void initialize() {
        // The Rx error handler is installed here, before SysParamCache starts its asynchronous
        // query, so errors from that query already go to the logging handler.
        initDependencies();
        SysParamCache.ensureLoaded();
    }

    /**
     * 初始化依赖服务
     */
    public static void initDependencies() {
        GrsCache.init();
        CrashHandler.getInstance().init();
        // Each call replaces the global handler with a new instance, so calling this again is
        // harmless but does not stack handlers.
        initRxErrorHandler();
    }

    public static void initRxErrorHandler() {
        // The handler is stored in a single static slot that is shared by every stream. It only
        // logs at debug level and never rethrows, so no error that reaches it crashes the process.
        RxErrorHandler.handler = new ErrorConsumer() {
            public void handleError(Throwable throwable) {
                if (throwable instanceof UndeliverableException) {
                    // An UndeliverableException only wraps the real failure, so it is unwrapped to
                    // log the underlying cause instead of the wrapper.
                    throwable = throwable.getCause();
                    LogM.d("FoundationHelper", "Undeliverable Exception = " + throwable);
                } else {
                    LogM.d("FoundationHelper", "unknown exception = " + throwable);
                }
            }

            @Override
            public void accept(Object o) {
                // The object is cast without a check, so passing anything that is not a Throwable
                // throws ClassCastException here.
                handleError((Throwable) o);
            }
        };
    }

    static {
        // 注册Foundation事前声明的错误码
        ErrorCodeCache.registerErrorCode(ErrorCodes2.SUCCESS);
        // These registrations run once, when the class loads, and before any of its static methods
        // run. Each code is keyed by its code string, so ErrorCodeCache.getErrorCode can find it
        // later. SUCCESS is registered on the line above.
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_1);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_2);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_3);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_4);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_5);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_6);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_7);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_8);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_9);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_10);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_11);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_12);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_13);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_14);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_15);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_16);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_17);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_18);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_19);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_20);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_21);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_22);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_23);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_24);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_25);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_26);
        ErrorCodeCache.registerErrorCode(ErrorCodes2.ERROR_CODE_27);
    }
}

/*
 * Reports error traces as "map_errorlog_report" events through the one shared instance held by
 * ErrorTraceHolder. addError formats the attached Throwable with StackTraceFormatter. logError
 * then writes the error to the local log and sends the event straight away.
 */
package com.huawei.hms.maps.foundation.logpush;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.logpush.dto.ErrorTraceLogDTO;
import com.huawei.hms.maps.foundation.utils.HarmonyDetector;
import com.huawei.hms.maps.utils.LogM;

import java.util.LinkedHashMap;

public class ErrorTraceLogPusher extends AbstractLogPusher {

    public static class ErrorTraceHolder {
        private final static ErrorTraceLogPusher INSTANCE = new ErrorTraceLogPusher();

        public static ErrorTraceLogPusher getInstance() {
            return INSTANCE;
        }

    }

    private static final String TAG = "ErrorTraceLogPusher";

    private ErrorTraceLogPusher() {
    }

    public static void addError(ErrorTraceLogDTO log) {
        instance().cacheWithStack(log);
    }

    private void cacheWithStack(ErrorTraceLogDTO errorTraceLog) {
        String stacktrace = StackTraceFormatter.format(errorTraceLog.getThrowable());
        logError(errorTraceLog, stacktrace);
    }

    private static ErrorTraceLogPusher instance() {
        return ErrorTraceHolder.getInstance();
    }

    private void logError(ErrorTraceLogDTO errorTraceLog, String errorStack) {

        LogM.e(TAG, "cache error trace log : " + errorTraceLog.toString(), errorTraceLog.getThrowable(), false);

        // A cached access token is attached as the "Trace" extra on extra08 before
        // buildCommonParams reads the DTO, so this must stay ahead of that call.
        if (!TextUtils.isEmpty(ContextDataCache.getAccessToken())) {
            errorTraceLog.setExtra08("Trace", ContextDataCache.getAccessToken());
        }

        LinkedHashMap<String, String> reportParams = buildCommonParams(errorTraceLog);
        reportParams.put("scenario", errorTraceLog.getScenario());
        reportParams.put("message", errorTraceLog.getMessage());
        // logTime is the moment of reporting, taken here, because the DTO carries no time of its
        // own.
        reportParams.put("logTime", String.valueOf(System.currentTimeMillis()));
        reportParams.put("callFrom", String.valueOf(!HarmonyDetector.isHuaweiPhone() ? 1 : 0));
        // errorStack is the formatted text handed in by cacheWithStack, sent as a single
        // parameter.
        reportParams.put("errorStack", errorStack);
        onOpsEvent("map_errorlog_report", reportParams);
    }

    @Override
    public String getTag() {
        return TAG;
    }
}

/*
 * Sends a list of tile ids with an app id to a report client in the background, skipping a new
 * report while one is marked running or its subscription is live. report stores the app id and
 * calls startReport, which under a static lock wraps a ReportCallable in an observable and keeps
 * the returned handle. The callable marks the shared result with "-1" while sending, stores the
 * return code, and on success calls the instance's callback. The result and error consumers then
 * record the final code and dispose the handle.
 */
package com.huawei.hms.maps.provider.cache;

import cf.a_2;

import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;
import com.huawei.hms.maps.utils.LogM;

import java.util.List;
import java.util.concurrent.Callable;

import se.e_2;

import app.rx.b_2;

import ue.c_2;

import xe.d_2;

/**
 * Reports tile ids.
 */
public class TileIdsReportCache {
    private static final String TAG = "TileIdsReportCache";
    private static final Object reportLock = new Object();
    private static b_2 reportSubscription;
    /**
     * Shared by all instances: "-1" marks a report in progress, otherwise it holds the last return
     * code, empty before any report.
     */
    public static volatile String lastReportResult = "";
    private ReportCallback reportCallback = null;
    private String appId;

    private void startReport(List<String> idList) {
        synchronized (reportLock) {
            // Both checks run under reportLock, so two callers cannot both pass and start
            // overlapping reports.
            if (isReporting() || (reportSubscription != null && !reportSubscription.isDisposed())) {
                return;
            }
            cancelReport();
            ReportCallable reportCallable = new ReportCallable(idList);
            e_2 observable = new d_2<>(reportCallable);
            ye.b_2 scheduler = a_2.b;
            // The handle is kept so later calls can see a live report and so the consumers can
            // dispose it when done.
            reportSubscription = observable.g(scheduler).i(scheduler).d(re.a_2.b())
                    .e(new ReportResultConsumer(), new ReportErrorConsumer());

        }
    }

    private static boolean isReporting() {
        if ("-1".equals(lastReportResult)) {
            LogM.w(TAG, "is reporting.");
            return true;
        }
        return false;
    }

    private static void disposeReport() {
        if (reportSubscription != null && !reportSubscription.isDisposed()) {
            reportSubscription.dispose();
            reportSubscription = null;
            LogM.d(TAG, "disposable TileIdsReport");
        }
    }

    /**
     * <p>cancel the running report.</p>
     */
    public static void cancelReport() {
        disposeReport();
    }

    /**
     * ReportCallable
     */
    public class ReportCallable implements Callable {
        private final List<String> tileIds;

        public ReportCallable(List<String> params) {
            this.tileIds = params;
        }

        @Override
        public Object call() {
            return runReport();
        }

        public String runReport() {
            // Set before sending so a startReport arriving meanwhile sees a report in progress and
            // returns.
            lastReportResult = "-1";

            lastReportResult = sendTileIds(tileIds);
            if (com.huawei.hms.maps.foundation.consts.ReturnCode.SUCCESS.matches(lastReportResult)) {
                LogM.d(TAG, "reportFlowInfo reportResult success");
                // The callback fires only on a success code and only if one was set.
                if (getCallback(TileIdsReportCache.this) != null) {
                    getCallback(TileIdsReportCache.this).reportTileIds();
                }
            } else {
                LogM.e(TAG, "reportFlowInfo reportResult err " + com.huawei.hms.maps.foundation.cache.ErrorCodeCache.getErrorCode(lastReportResult).getDescription());
            }

            return lastReportResult;
        }

        /**
         * A null response is turned into the REQUEST_FAILED code, so the caller always gets a
         * string code.
         */
        private String sendTileIds(List<String> params) {
            com.huawei.hms.maps.provider.client.tile.TileIdsReportClient client = new com.huawei.hms.maps.provider.client.tile.TileIdsReportClient();
            String reportResult;
            BaseResponseDTO dto = client.reportTileIds(params, TileIdsReportCache.this.appId);
            if (dto == null) {
                LogM.e(TAG, "response is null ");
                return com.huawei.hms.maps.foundation.consts.ErrorCodes.REQUEST_FAILED.getCode();
            }
            reportResult = dto.getReturnCode();
            LogM.d(TAG, "returnCode = " + reportResult);
            return reportResult;
        }
    }

    /**
     * ReportResultConsumer
     */
    public static class ReportResultConsumer implements c_2 {
        private ReportResultConsumer() {
        }

        @Override
        public void accept(Object returnCode) {
            onReportSucceeded((String) returnCode);
        }

        public void onReportSucceeded(String returnCode) {
            // Receives whatever code the callable returned, failure codes included, and so
            // replaces "-1" before the handle is disposed.
            lastReportResult = returnCode;
            cancelReport();
        }
    }

    /**
     * ReportCallback
     */
    public interface ReportCallback {
        /**
         * reportFlowInfo
         */
        void reportTileIds();
    }

    /**
     * ReportErrorConsumer
     */
    public static class ReportErrorConsumer implements c_2 {
        private ReportErrorConsumer() {
        }

        @Override
        public void accept(Object throwable) {
            onReportFailed((Throwable) throwable);

        }

        public void onReportFailed(Throwable throwable) {
            LogM.e(TAG, "tileIds report failed, errorMessage is " + throwable.getMessage());
            // Replaces "-1" with the REQUEST_FAILED code so a failed report does not block later
            // ones.
            lastReportResult = com.huawei.hms.maps.foundation.consts.ErrorCodes.REQUEST_FAILED.getCode();
            cancelReport();
        }

    }

    /**
     * <p>set callback.</p>
     */
    public void setCallback(ReportCallback callback) {
        this.reportCallback = callback;
    }

    /**
     * <p>get report callback.</p>
     */
    public static ReportCallback getCallback(TileIdsReportCache cache) {
        return cache.reportCallback;
    }

    /**
     * <p>get appId.</p>
     */
    public static String getAppId(TileIdsReportCache cache) {
        return cache.appId;
    }

    /**
     * <p>start report.</p>
     */
    public void report(List<String> tileIds, String appId){
        // Stored before startReport, so even a report skipped because one is running overwrites
        // the app id.
        this.appId = appId;
        startReport(tileIds);
    }

}

/*
 * Sends lists of tile infos to the map server through TileReportClient and lets only one report
 * run at a time across all instances. The guard is two static values read under REPORT_LOCK:
 * reportResult, set to "-1" while ReportTask runs, and reportDisposable, the handle of the live
 * subscription. reportTiles stores the caller's callback and starts the task. The task calls the
 * callback on a success code, and the consumers then record the final code and dispose the handle
 * so a new report can start.
 */
package com.huawei.hms.maps.provider.cache;

import com.huawei.hms.maps.foundation.cache.ErrorCodeCache;
import com.huawei.hms.maps.foundation.consts.ErrorCodes;
import com.huawei.hms.maps.foundation.consts.ResultCodes;
import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;
import com.huawei.hms.maps.provider.client.tile.TileReportClient;
import com.huawei.hms.maps.provider.client.tile.dto.LayerTileInfo;
import com.huawei.hms.maps.utils.LogM;

import java.util.List;
import java.util.concurrent.Callable;

import se.e_2;

import app.rx.b_2;

import ue.c_2;

import xe.d_2;

/**
 * layer tile report cache. It is used to report tileIds to map server.
 */
public class LayerTileReportCache {
    private static final String TAG = "LayerTileReportCache";

    /**
     * Static, so the check-and-start in reportTiles and startReport is shared by every instance.
     */
    private static final Object REPORT_LOCK = new Object();

    /**
     * Holds "-1" while a report is in progress, afterwards the returned code.
     */
    public static volatile String reportResult = "";

    /**
     * Static handle of the active report; while it is not disposed, new reports are blocked until
     * a consumer or cancelReport disposes it.
     */
    private static b_2 reportDisposable;

    /**
     * Per instance, and read by ReportTask when the report response arrives.
     */
    private ReportCallback callback = null;

    private void startReport(List<LayerTileInfo> tiles) {
        synchronized (REPORT_LOCK) {
            // Synchronized blocks are re-entrant, so taking REPORT_LOCK here while reportTiles
            // holds it does not block.
            if (isReportActive()) {
                return;
            }
            disposeReport();
            ReportTask reportTask = new ReportTask(tiles);
            e_2 observable = new d_2<>(reportTask);
            ye.b_2 ioScheduler = cf.a_2.b;
            reportDisposable = observable.g(ioScheduler)
                .i(ioScheduler)
                .d(re.a_2.b())
                .e(new ReportSuccessConsumer(), new ReportErrorConsumer());
        }
    }

    /**
     * Cancel the currently executing report
     */
    public static void cancelReport() {
        // Disposes only the subscription handle; reportResult is not changed here.
        disposeReport();
    }

    /**
     * Whether a report is in progress
     */
    private static boolean isReporting() {
        // reportResult starts as an empty string, so no report counts as in progress before the
        // first one.
        if ("-1".equals(reportResult)) {
            LogM.w(TAG, "is reporting.");
            return true;
        }
        return false;
    }

    private static boolean isReportActive() {
        // Either signal blocks a new report: the task's "-1" marker or a subscription that is not
        // yet disposed.
        return isReporting() || (reportDisposable != null && !reportDisposable.isDisposed());
    }

    private static void disposeReport() {
        if (reportDisposable != null && !reportDisposable.isDisposed()) {
            reportDisposable.dispose();
            reportDisposable = null;
            LogM.d(TAG, "disposable TileIdsReport");
        }
    }

    /**
     * report tile ids
     *
     * @param tiles list of tile info
     * @param callback notified after a successful report
     */
    public void reportTiles(List<LayerTileInfo> tiles, ReportCallback callback) {
        // The callback belongs to this instance and is replaced when a report starts.
        synchronized (REPORT_LOCK) {
            if (isReportActive()) {
                return;
            }
            // Set before starting so that ReportTask sees this caller's callback.
            this.callback = callback;
            startReport(tiles);
        }
    }

    /**
     * report async task
     */
    public class ReportTask implements Callable {
        private final List<LayerTileInfo> tiles;

        public ReportTask(List<LayerTileInfo> tiles) {
            this.tiles = tiles;
        }

        @Override
        public String call() {
            return reportFlow();
        }

        public String reportFlow() {
            // The marker is set first so isReportActive sees the report before the server response
            // arrives.
            reportResult = "-1";
            reportResult = requestReport(tiles);
            if (ResultCodes.SUCCESS.isEqual(reportResult)) {
                LogM.d(TAG, "reportFlowInfo reportResult success");
                // The callback runs here inside the task, before the success consumer records the
                // code.
                if (callback != null) {
                    callback.reportTileIds();
                }
            } else {
                // The failure code is looked up in ErrorCodeCache only for the log message.
                LogM.e(TAG, "reportFlowInfo reportResult err " +
                        ErrorCodeCache.getErrorCode(reportResult).getDescription());
            }
            return reportResult;
        }

        private String requestReport(List<LayerTileInfo> tiles) {
            TileReportClient reportClient = new TileReportClient();
            BaseResponseDTO tileReportResponseDTO = reportClient.report(tiles);
            // A missing response maps to REQUEST_FAILED, the same code the error consumer uses.
            if (tileReportResponseDTO == null) {
                LogM.e(TAG, "response is null ");
                return ErrorCodes.REQUEST_FAILED.getCode();
            }
            String responseCode = tileReportResponseDTO.getReturnCode();
            LogM.d(TAG, "returnCode = " + responseCode);
            return responseCode;
        }
    }

    public static class ReportSuccessConsumer implements c_2<String> {
        private ReportSuccessConsumer() {}

        @Override
        public void accept(String resultCode) {
            // Stores the final code, which replaces the "-1" marker, then disposes the handle so
            // the next report can start.
            reportResult = resultCode;
            cancelReport();
        }
    }

    public static class ReportErrorConsumer implements c_2<Throwable> {
        private ReportErrorConsumer() {}

        @Override
        public void accept(Throwable throwable) {
            LogM.e(TAG, "tileIds report failed, errorMessage is " + throwable.getMessage());
            // A thrown error also replaces the "-1" marker, here with REQUEST_FAILED.
            reportResult = ErrorCodes.REQUEST_FAILED.getCode();
            cancelReport();
        }
    }

    public interface ReportCallback {
        /**
         * Called after the tile ids were reported successfully.
         */
        void reportTileIds();
    }
}

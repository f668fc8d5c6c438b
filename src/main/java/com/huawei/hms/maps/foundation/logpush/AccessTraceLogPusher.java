/*
 * Folds per-request access trace logs into one aggregate per API name and error code, and reports
 * the aggregates as "map_access_trace" events. Every static entry point acts on the single
 * instance from AccessTraceHolder. cacheAccessLog passes a raw log to the inherited cache.
 * flushLogs gets cached raw logs grouped by key and saves one aggregate per error code. pushNow
 * reads the saved aggregates through readLogsFromPrefs and sends each one, and cacheAggregateLog
 * saves a ready-made aggregate without any grouping.
 */
package com.huawei.hms.maps.foundation.logpush;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.logpush.dto.AccessTraceLogDTO;
import com.huawei.hms.maps.foundation.logpush.dto.AggregateAccessTraceLogDTO;
import com.huawei.hms.maps.foundation.logpush.dto.PushLogExt;
import com.huawei.hms.maps.foundation.utils.HarmonyDetector;
import com.huawei.hms.maps.utils.LogM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class AccessTraceLogPusher extends SharedPrefLogCache {

    private static final String TAG = "AccessTraceLogPusher";

    private static AccessTraceLogPusher instance() {
        return AccessTraceHolder.getInstance();
    }

    public static void pushImmediately() {
        LogM.d(TAG, "pushImmediately()");
        instance().pushNow();
    }

    public static void flush() {
        instance().dispatchReport();
    }

    public static void cacheAccessLog(AccessTraceLogDTO log) {
        LogM.d(TAG, "cache access trace log: " + log.toString());
        instance().addLog(log);
    }

    public static void cacheAggregateLog(AggregateAccessTraceLogDTO log) {
        LogM.d(TAG, "cache aggregate access trace log: " + log.toString());
        instance().saveLog(log);
    }

    /**
     * INSTANCE is created on first use of the holder, so all the static methods share one pusher.
     */
    public static class AccessTraceHolder {
        private final static AccessTraceLogPusher INSTANCE = new AccessTraceLogPusher();

        public static AccessTraceLogPusher getInstance() {
            return INSTANCE;
        }

    }

    private AccessTraceLogPusher() {
    }

    @Override
    public String getSharedPrefName() {
        return "com.huawei.hmsmap.access_trace_logs";
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String getEventKey(PushLogExt log) {
        // Raw logs are keyed by API name; a PushLogExt that is not an AccessTraceLogDTO fails this
        // cast.
        AccessTraceLogDTO ext = (AccessTraceLogDTO) log;
        return toApiName(ext);
    }

    @Override
    public void flushLogs(Map<String, Queue<? extends PushLogExt>> cache) {
        // Each key is used as the API name of its queued logs, which are then regrouped by error
        // code: codes 0, 0 and 5 under one API give two aggregates, with counts 2 and 1.
        for (Map.Entry<String, Queue<? extends PushLogExt>> sameApiLog : cache.entrySet()) {
            String apiName = sameApiLog.getKey();
            // A HashMap takes a null error code as a group of its own, and the aggregates are
            // saved in no fixed order.
            HashMap<String, List<AccessTraceLogDTO>> sameErrorCodeAccessTraceLogs = new HashMap<>();

            //   sameApiName log  ---> sameErrorCodeAccessTraceLog ---> aggregateAccessTraceLog
            for (AccessTraceLogDTO log : (Queue<AccessTraceLogDTO>) sameApiLog.getValue()) {
                String errorCode = log.getErrorCode();
                List<AccessTraceLogDTO> accessTraceLogDTOList = sameErrorCodeAccessTraceLogs.get(errorCode);
                if (accessTraceLogDTOList == null) {
                    accessTraceLogDTOList = new ArrayList<>();
                    sameErrorCodeAccessTraceLogs.put(errorCode, accessTraceLogDTOList);
                }
                accessTraceLogDTOList.add(log);
            }

            for (Map.Entry<String, List<AccessTraceLogDTO>> sameErrorLog : sameErrorCodeAccessTraceLogs.entrySet()) {
                AggregateAccessTraceLogDTO accessTraceLogDTO = buildAggregate(apiName, sameErrorLog.getKey(), sameErrorLog.getValue());
                saveLog(accessTraceLogDTO);
            }
        }
    }

    public String toApiName(AccessTraceLogDTO log) {
        return log.getApiName();
    }

    /**
     * value must not be empty, because get(0) and the division by count would fail on it;
     * flushLogs only creates a list when it adds a log to it.
     */
    private AggregateAccessTraceLogDTO buildAggregate(String apiName, String errorCode, List<AccessTraceLogDTO> value) {
        int count = value.size();
        // request id
        List<String> rids = new ArrayList<>(count);
        // cost time
        int costTime = 0;
        List<String> eachCostTimes = new ArrayList<>(count);
        List<String> accessCostArray = new ArrayList<>(count);
        // all time(startTime and endTime)
        List<Long> allTimes = new ArrayList<>(count);
        for (AccessTraceLogDTO element : value) {
            rids.add(element.getRequestId());
            // Blank extra08 values are skipped, so accessCostTime can be shorter than requestId
            // and not aligned with it by position: with r1, r2 and r3 and extra08 only on r2, it
            // holds one value.
            if (!TextUtils.isEmpty(element.getExtra08())) {
                accessCostArray.add(element.getExtra08());
            }
            long eachCostTime = element.getEndTime() - element.getStartTime();
            eachCostTimes.add(String.valueOf(eachCostTime));
            costTime += eachCostTime;
            allTimes.add(element.getStartTime());
            allTimes.add(element.getEndTime());
        }
        // Sorting all starts and ends together gives the group's earliest and latest timestamps:
        // [100,160] and [120,300] give start 100 and end 300.
        Collections.sort(allTimes);

        AggregateAccessTraceLogDTO accessTraceLog = new AggregateAccessTraceLogDTO();
        accessTraceLog.setRequestId(TextUtils.join(",", rids));
        accessTraceLog.setApiName(apiName);
        // callFrom is 1 when HarmonyDetector reports a non-Huawei phone, and 0 when it reports a
        // Huawei phone.
        accessTraceLog.setCallFrom(!HarmonyDetector.isHuaweiPhone() ? 1 : 0);
        LogM.d(TAG, "isHuaweiPhone : " + HarmonyDetector.isHuaweiPhone());
        accessTraceLog.setErrorCode(errorCode);
        accessTraceLog.setCount(count);
        accessTraceLog.setStartTime(allTimes.get(0));
        accessTraceLog.setEndTime(allTimes.get(allTimes.size() - 1));
        // Truncating average: durations 100, 150 and 205 sum to 455, and 455 / 3 gives 151.
        accessTraceLog.setCostTime(costTime / count);
        accessTraceLog.setExtra09("eachCostTimeList", TextUtils.join(",", eachCostTimes));
        if (accessCostArray.size() > 0) {
            accessTraceLog.setExtra08("accessCostTime", TextUtils.join(",", accessCostArray));
        }
        return accessTraceLog;
    }

    @Override
    public void pushNow() {
        List<AggregateAccessTraceLogDTO> logs = readLogsFromPrefs(AggregateAccessTraceLogDTO.class);
        if (logs.isEmpty()) {
            LogM.d(TAG, "log list in sharePref is empty, do not need push.");
            return;
        }
        for (AggregateAccessTraceLogDTO log : logs) {
            LinkedHashMap<String, String> reportParams = buildCommonParams(log);
            reportParams.put("apiName", log.getApiName());
            reportParams.put("requestId", log.getRequestId());
            reportParams.put("errorCode", log.getErrorCode());
            reportParams.put("callFrom", String.valueOf(log.getCallFrom()));
            reportParams.put("startTime", String.valueOf(log.getStartTime()));
            reportParams.put("endTime", String.valueOf(log.getEndTime()));
            reportParams.put("costTime", String.valueOf(log.getCostTime()));
            reportParams.put("count", String.valueOf(log.getCount()));
            onOpsEvent("map_access_trace", reportParams);
        }
        // This runs only after every aggregate has been sent; the early return above skips the
        // superclass step when nothing is stored.
        super.pushNow();
    }
}

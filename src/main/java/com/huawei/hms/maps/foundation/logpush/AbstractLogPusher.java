/*
 * Base class for event loggers that forward key/value events to the HmsHiAnalyticsUtils analytics
 * SDK. The SDK is initialised once, on a single background thread, from whichever subclass
 * constructor runs first; until then, events from every subclass are parked in two static maps of
 * per-eventId queues, one for report type 0 and one for type 1. Once initialised, onEvent and
 * pushNow first drain those queues and then dispatch, so parked events reach the SDK before newer
 * ones. Subclasses supply getTag and use buildCommonParams to build the parameter map for an
 * event.
 */
package com.huawei.hms.maps.foundation.logpush;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.hatool.HmsHiAnalyticsUtils;
import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.cache.GrsCache;
import com.huawei.hms.maps.foundation.logpush.dto.PushLogExt;
import com.huawei.hms.maps.foundation.utils.ConsentChecker;
import com.huawei.hms.maps.foundation.utils.HarmonyDetector;
import com.huawei.hms.maps.foundation.utils.VersionInfo;
import com.huawei.hms.maps.utils.LogM;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Common Log Include Push Framework Events
 */
public abstract class AbstractLogPusher {

    // static variables (shared)
    // if HA have initialized, it need put logs into HA.
    private static volatile boolean haInitialized;

    // the event maybe receive before HA init. so put events into this queue first
    private static Map<String, Queue<LinkedHashMap<String, String>>> biEventQueues;

    /**
     * Holds parked report-type-1 events keyed by eventId; biEventQueues holds type 0 the same way.
     */
    private static Map<String, Queue<LinkedHashMap<String, String>>> opsEventQueues;

    static {
        // Concurrent maps allow the isEmpty fast checks in flushQueuedEvents without a lock;
        // compound updates still lock the map itself.
        biEventQueues = new ConcurrentHashMap<>();
        opsEventQueues = new ConcurrentHashMap<>();
    }

    // init HA
    private static final ThreadPoolExecutor backgroundExecutor =
        new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Each construction before initialisation queues another init task. The single-thread executor
     * runs them one after another, and initHiAnalytics2 re-checks the flag, so once one task
     * succeeds the later ones return at once.
     */
    public AbstractLogPusher() {
        if (isHaInitialized()) {
            return;
        }

        backgroundExecutor.execute(() -> {
            initHiAnalytics2();
        });
    }

    /**
     * Leaves haInitialized false when no foundation context or no analytics server address is
     * available yet, so a later construction retries initialisation instead of failing
     * permanently.
     */
    private static void initHiAnalytics2() {
        if (isHaInitialized()) {
            return;
        }

        LogM.i("AbstractLogPusher", "initHiAnalytics()");

        // not init context
        if (ContextDataCache.getFoundationContext() == null) {
            return;
        }

        String serverCode = GrsCache.getHiAnalyticsAddress();
        if (TextUtils.isEmpty(serverCode)) {
            return;
        }

        HmsHiAnalyticsUtils.init(ContextDataCache.getFoundationContext(),
            false, false, false,
            serverCode, "com.huawei.hwid");

        // Set only after the SDK init call returns; the field is volatile, so other threads see
        // true only after that point.
        haInitialized = true;
    }

    public abstract String getTag();

    /**
     * Caculate duration
     *
     * @param start start time
     * @param end end time
     * @return time as int value
     */
    public int calcDuration(long start, long end) {
        // Out-of-range differences collapse to 0 rather than wrap: start 0 and end 3000000000
        // gives 3000000000, which is above 2147483647, so the method returns 0 and logs a warning.
        long dLong = end - start;
        int dInt;
        if (dLong > Integer.MAX_VALUE || dLong < Integer.MIN_VALUE) {
            dInt = 0;
            LogM.w(getTag(), "duration is out of integer range, using 0. start is " + start
                    + ", end is " + end);
        } else {
            dInt = (int) dLong;
        }

        return dInt;
    }

    /**
     * Log push interface
     * @param reportType Report type [0: REPORT_TYPE_BI, 1: REPORT_TYPE_OPS]
     * @param eventId event ID
     * @param valueMap parameter
     */
    public void onEvent(int reportType, String eventId, LinkedHashMap<String, String> valueMap) {
        if (TextUtils.isEmpty(eventId)) {
            LogM.e(getTag(), "eventId is null or empty.");
            return;
        }

        // Consent is checked before caching, so events refused here are neither parked nor sent
        // later.
        Context appContext = ContextDataCache.getAppContext().getApplicationContext();
        if (!isLogAllowed(appContext)) {
            LogM.w(getTag(), "log push is not allow.");
            return;
        }

        // Local snapshot of the static flag; it shadows the field of the same name.
        boolean haInitialized = isHaInitialized();
        if (!haInitialized) {
            Queue<LinkedHashMap<String, String>> valueMaps;
            // cache init logs.
            switch (reportType) {
                // Only types 0 and 1 are parked; any other type goes to the default branch and is
                // dropped, and the method still returns without sending.
                case 0:
                case 1:
                    Map<String, Queue<LinkedHashMap<String, String>>> queues = reportType
                        == 0 ? biEventQueues : opsEventQueues;
                    // Locking the map makes the get-then-put for one eventId atomic against other
                    // callers and against the copy-and-clear in flushQueuedEvents.
                    synchronized (queues) {
                        valueMaps = queues.get(eventId);
                        if (null == valueMaps) {
                            valueMaps = new ConcurrentLinkedQueue<>();
                            queues.put(eventId, valueMaps);
                        }
                        valueMaps.add(valueMap);
                    }
                    break;
                default:
                    LogM.d("AbstractLogPusher", "eventType is other");
            }

            // The event is not sent now; it stays parked until a later onEvent or pushNow runs
            // after initialisation.
            LogM.w(getTag(), "analyticsInstance is not init.");
            return;
        }

        // 先检查缓存的日志，是否有需要上报的日志
        flushQueuedEvents();

        // The log text says REPORT_TYPE_OPS for every non-zero type, but dispatchEvent receives
        // reportType unchanged.
        LogM.d(getTag(), "analyticsInstance.onEvent(), reportType is "
                + (reportType == 0
                ? "REPORT_TYPE_BI" : "REPORT_TYPE_OPS")
                + ", eventId is " + eventId
                + ", valueMap.size() is " + valueMap.size());
        dispatchEvent(reportType, eventId, valueMap);
    }

    /**
     * flush cache event queue to analyticsInstance.
     */
    private void flushQueuedEvents() {
        // Unlocked emptiness check as a fast skip; the real hand-off happens under the lock below.
        if (!biEventQueues.isEmpty()) {
            Map<String, Queue<LinkedHashMap<String, String>>> biQueues;
            synchronized (biEventQueues) {
                // Copy then clear under the same lock onEvent uses, so each parked event lands
                // either in this copy or in the cleared map for a later flush, never in both.
                biQueues = new ConcurrentHashMap<>(biEventQueues);
                biEventQueues.clear();
            }

            for (Map.Entry<String, Queue<LinkedHashMap<String, String>>> entry : biQueues.entrySet()) {
                LogM.d(getTag(), "analyticsInstance.onEvent(), reportType is "
                    + "REPORT_TYPE_BI"
                    + ", eventId is " + entry.getKey()
                    + ", valueMap.size() is " + entry.getValue().size());

                for (Map<String, String> valueMap : entry.getValue()) {
                    // The cast holds because onEvent stores only LinkedHashMap values into these
                    // queues.
                    dispatchEvent(0, entry.getKey(), (LinkedHashMap<String, String>) valueMap);
                }
            }
        }

        if (!opsEventQueues.isEmpty()) {
            Map<String, Queue<LinkedHashMap<String, String>>> opsQueues;
            synchronized (opsEventQueues) {
                opsQueues = new ConcurrentHashMap<>(opsEventQueues);
                opsEventQueues.clear();
            }

            for (Map.Entry<String, Queue<LinkedHashMap<String, String>>> entry : opsQueues.entrySet()) {
                LogM.d(getTag(), "analyticsInstance.onEvent(), reportType is "
                    + "REPORT_TYPE_OPS"
                    + ", eventId is " + entry.getKey()
                    + ", valueMap.size() is " + entry.getValue().size());

                for (Map<String, String> valueMap : entry.getValue()) {
                    dispatchEvent(1, entry.getKey(), (LinkedHashMap<String, String>) valueMap);
                }
            }
        }
    }

    /**
     * Put extra_06 to extra_10 of the log into the value map
     * @param valueMap Parameter
     * @param pushLog Log object
     */
    private void putExtras(LinkedHashMap<String, String> valueMap, PushLogExt pushLog) {
        // A null pushLog or an empty extra adds nothing, so keys appear only for non-empty values.
        if (pushLog != null && !TextUtils.isEmpty(pushLog.getExtra06())) {
            valueMap.put("extra_06", pushLog.getExtra06());
        }
        if (pushLog != null && !TextUtils.isEmpty(pushLog.getExtra07())) {
            valueMap.put("extra_07", pushLog.getExtra07());
        }
        if (pushLog != null && !TextUtils.isEmpty(pushLog.getExtra08())) {
            valueMap.put("extra_08", pushLog.getExtra08());
        }
        if (pushLog != null && !TextUtils.isEmpty(pushLog.getExtra09())) {
            valueMap.put("extra_09", pushLog.getExtra09());
        }
        if (pushLog != null && !TextUtils.isEmpty(pushLog.getExtra10())) {
            valueMap.put("extra_10", pushLog.getExtra10());
        }
    }

    /**
     * Re-checks the flag so a call made before initialisation only logs and does not reach the
     * SDK.
     */
    private void dispatchEvent(int reportType, String eventId, LinkedHashMap<String, String> valueMap) {
        boolean haInitialized = isHaInitialized();
        if (!haInitialized) {
            LogM.d("AbstractLogPusher", "onEvent HA init is false");
        } else {
            LogM.d("AbstractLogPusher", "analyticsInstance.onEvent");
            HmsHiAnalyticsUtils.onEvent(reportType, eventId, valueMap);
        }
    }

    /**
     * Asks the SDK to send what it holds; skipped with a debug log while not initialised.
     */
    private void dispatchReport() {
        boolean haInitialized = isHaInitialized();
        if (!haInitialized) {
            LogM.d("AbstractLogPusher", "onReport HA init is false");
        } else {
            LogM.d("AbstractLogPusher", "analyticsInstance.onReport");
            HmsHiAnalyticsUtils.onReport();
        }
    }

    /**
     * isHaInitialized
     *
     * @return boolean
     */
    public static boolean isHaInitialized() {
        return haInitialized;
    }

    /**
     * ops event push
     * @param eventId Event ID
     * @param valueMap Parameter
     */
    public void onOpsEvent(String eventId, LinkedHashMap<String, String> valueMap) {
        onEvent(1, eventId, valueMap);
    }

    /**
     * prepare params
     *
     * @return params
     */
    public LinkedHashMap<String, String> buildCommonParams(PushLogExt pushLog) {
        // Fixed keys go in first in insertion order, then ext, extra_01 to extra_05 here, then
        // extra_06 to extra_10 through putExtras, so the map's iteration order is stable for a
        // given log.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("package", ContextDataCache.getPackageName());
        map.put("appId", ContextDataCache.getAppId());
        map.put("version", VersionInfo.getVersionName());
        map.put("service", "hmsmap");
        map.put("sdkVersion", ContextDataCache.getSdkVersion());
        map.put("apiLevel", String.valueOf(Build.VERSION.SDK_INT));
        map.put("mapProvider", "0");

        // ext is stored as its toString form; it is omitted when pushLog or its ext is null.
        if (pushLog != null && null != pushLog.getExt()) {
            map.put("ext", pushLog.getExt().toString());
        }

        if (pushLog != null && !TextUtils.isEmpty(pushLog.getExtra01())) {
            map.put("extra_01", pushLog.getExtra01());
        }
        if (pushLog != null && !TextUtils.isEmpty(pushLog.getExtra02())) {
            map.put("extra_02", pushLog.getExtra02());
        }
        if (pushLog != null && !TextUtils.isEmpty(pushLog.getExtra03())) {
            map.put("extra_03", pushLog.getExtra03());
        }
        if (pushLog != null && !TextUtils.isEmpty(pushLog.getExtra04())) {
            map.put("extra_04", pushLog.getExtra04());
        }
        if (pushLog != null && !TextUtils.isEmpty(pushLog.getExtra05())) {
            map.put("extra_05", pushLog.getExtra05());
        }

        putExtras(map, pushLog);
        return map;
    }

    /**
     * Check If log allowed
     *
     * @param context The application context.
     * @return true if log push, or false.
     */
    public boolean isLogAllowed(Context context) {
        // When HarmonyDetector.isHarmonyOs() is false, logging is always allowed; otherwise a null
        // context denies it and ConsentChecker decides.
        if (!HarmonyDetector.isHarmonyOs()) {
            return true;
        }
        if (null == context) {
            return false;
        }

        return ConsentChecker.hasUserConsent(context);
    }

    /**
     * doPushImmediately
     */
    public void pushNow() {
        // Before initialisation nothing is flushed, so parked events stay queued.
        if (!isHaInitialized()) {
            LogM.w(getTag(), "analyticsInstance is not init.");
            return;
        }

        // Drains parked events into the SDK before asking it to report, so they are part of this
        // push.
        flushQueuedEvents();
        dispatchReport();
        LogM.d(getTag(), "doPushImmediately() successfully.");
    }
}

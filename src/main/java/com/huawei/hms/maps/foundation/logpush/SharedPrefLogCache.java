/*
 * Collects typed logs in memory per event key and, on a timer or when a count threshold is
 * reached, hands the collected queues to the subclass's flushLogs. Aggregated logs are stored as
 * JSON strings in a SharedPreferences file named by the subclass, one entry per log under a random
 * UUID key, and readLogsFromPrefs returns them all and clears the file. The timer runs on the main
 * looper and is re-armed after every aggregation. Subclasses supply the prefs name, the event key
 * and flushLogs, which typically builds aggregated logs and passes them to saveLog.
 */
package com.huawei.hms.maps.foundation.logpush;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.SysParamCache;
import com.huawei.hms.maps.foundation.logpush.dto.PushLogExt;
import com.huawei.hms.maps.foundation.utils.PrefsUtils;
import com.huawei.hms.maps.utils.LogM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Caches logs in memory, aggregates them periodically and keeps aggregated logs in SharedPreferences.
 */
public abstract class SharedPrefLogCache<L extends PushLogExt, AL extends PushLogExt> extends AbstractLogPusher {

    // delay between two aggregations
    private static final int PREFS_NAME = SysParamCache.getMapReportWaitDuration() * 2;

    private Handler handler = null;

    private Runnable aggregateTask = null;

    /**
     * Live map of per-event-key queues; aggregation moves queues out of it while addLog keeps
     * filling it.
     */
    private Map<String, Queue<L>> logQueues;

    // this counter records the number of logs that will be flushed
    private AtomicInteger logCounter;

    private SharedPreferences prefs = null;

    public SharedPrefLogCache() {
        logQueues = new ConcurrentHashMap<>();
        logCounter = new AtomicInteger(0);
        // getPrefsName is called from this constructor, before the subclass's own field
        // initialisers have run, so implementations must not depend on instance fields.
        prefs = PrefsUtils.getSharedPreferences(getPrefsName());
        // Bound to the main looper, so timer-driven aggregation and therefore flushLogs run on the
        // main thread.
        handler = new Handler(Looper.getMainLooper());
        aggregateTask = () -> {
            aggregateLogToSharePref();
        };
        // PREFS_NAME is the aggregation delay, twice SysParamCache's wait duration, fixed once
        // when this class initialises.
        handler.postDelayed(aggregateTask, PREFS_NAME);
    }

    /**
     * 从cache中读取日志
     * @param cacheLog 日志对象
     * @return 返回日志对象
     */
    public List<AL> readLogsFromPrefs(Class<AL> cacheLog) {
        if (prefs == null) {
            return Collections.emptyList();
        }
        // Everything is read first and the file is cleared right after, so the stored logs are
        // consumed by this call, including any that fail to parse below.
        Map<String, ?> res = prefs.getAll();

        // 读完就删
        prefs.edit().clear().apply();
        if (res == null || res.isEmpty()) {
            return Collections.emptyList();
        }

        List<AL> logs = new ArrayList<>(res.size());
        // Order follows the map returned by getAll, not the order in which logs were saved.
        for (Object o : res.values()) {
            if (!(o instanceof String)) {
                continue;
            }
            AL cLog;
            try {
                // newInstance needs an accessible no-argument constructor on the class; a failure
                // drops only that entry.
                cLog = cacheLog.newInstance();
                cLog.fromJsonObject2(new JSONObject((String) o));
                logs.add(cLog);
            } catch (IllegalAccessException | InstantiationException | JSONException e) {
                LogM.d(getTag(), "getLogsFromSharedPref() error: " + e.getMessage());
            }

        }
        return logs;
    }

    /**
     * 添加日志到缓存中
     * @param log 日志对象
     */
    public void addLog(L log) {
        // add log into cache
        if (logCounter.addAndGet(1) >= SysParamCache.getMapReportBatchNum()) {
            LogM.d(getTag(), "The number of cached logs reaches the threshold("
                    + SysParamCache.getMapReportBatchNum() + "), make aggregation.");
            aggregateLogToSharePref();
        }

        LogM.v(getTag(), "logCounter is " + logCounter.get());
        String logKey = getEventKey(log);
        Queue<L> logQueue = logQueues.get(logKey);
        if (null == logQueue) {
            Queue<L> newQueue = new ConcurrentLinkedQueue<>();
            // putIfAbsent settles a race between two callers creating a queue for the same key;
            // the loser adopts the winner's queue.
            logQueue = logQueues.putIfAbsent(logKey, newQueue);
            if (null == logQueue) {
                logQueue = newQueue;
            }
        }
        logQueue.add(log);
    }

    public abstract String getPrefsName();

    public abstract String getEventKey(L log);

    public abstract void flushLogs(Map<String, Queue<L>> logQueueMap);

    /**
     * Hands the queued logs over to {@link #flushLogs(Map)} and restarts the aggregation timer.
     */
    public void aggregateLogToSharePref() {
        LogM.d(getTag(), "aggregateLogToSharePref()");

        // end timer
        handler.removeCallbacks(aggregateTask);

        try {
            if (logQueues.isEmpty()) {
                LogM.d(getTag(), "logQueueMap is empty.");
                return;
            }

            // flushLogs gets the queues moved out of the live map, so logs added afterwards land in the live map.
            Map<String, Queue<L>> logQueueMap = new ConcurrentHashMap<>();
            for (String key : logQueues.keySet()) {
                // Removing key by key means a log added meanwhile either goes into a queue moved
                // here or into a fresh queue left in the live map.
                Queue<L> queue = logQueues.remove(key);
                if (queue != null) {
                    logQueueMap.put(key, queue);
                }
            }
            logCounter.set(0);

            flushLogs(logQueueMap);
        } finally {
            // start timer
            handler.postDelayed(aggregateTask, PREFS_NAME);
        }
    }

    /**
     * stop the aggregation timer
     */
    public void stopAggregateTimer() {
        // Only cancels the pending run; a later addLog reaching the threshold, or any aggregation
        // call, posts the timer again.
        handler.removeCallbacks(aggregateTask);
    }

    /**
     * 将日志写入SharedPreference
     * @param openSourceLog 日志对象
     */
    public void saveLog(AL openSourceLog) {
        // A random key per log keeps entries from overwriting each other, so readLogsFromPrefs
        // sees every saved log.
        String fileName = UUID.randomUUID().toString();
        String jsonString = openSourceLog.toJSONObject().toString();
        if (!TextUtils.isEmpty(jsonString) && prefs != null) {
            prefs.edit().putString(fileName, jsonString).apply();
        }
    }
}

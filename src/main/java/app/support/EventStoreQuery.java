/*
 * Holds three untyped values that each interface method reads in its own way. apply(Object) walks
 * a cursor of dropped-event rows, groups them by their first column into BackendEvents, then adds
 * the stored global log state, the database's byte size against a configured limit and a value
 * from the store, and returns a ClientMetrics. call() passes the three values on to a static
 * method. apply(View) fills a TextView from an EmptyViewConfig with an optional colour and size.
 * The method that gets called decides which types the three values must have.
 */
package app.support;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.huawei.hms.maps.foundation.client.baa;
import com.huawei.hms.maps.foundation.client.bad;

import diagnostics.TransportLog;

import emptyview.EmptyViewConfig;

import metrics.BackendEvents;
import metrics.ClientMetrics;
import metrics.GlobalLogState;
import metrics.MemoryConfig;
import metrics.MetricsProvider;

import viewholder.ViewBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class EventStoreQuery implements SQLiteEventStore.a_2, baa.bab, ViewBinder.ViewAction {
    /**
     * For the metrics apply the slots must be the store, a Map from name to list, and a
     * ClientMetrics.Builder; a mismatch throws ClassCastException at the cast.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final Object apply(Object obj) {
        long now;
        SQLiteDatabase openDatabase;
        SQLiteEventStore sQLiteEventStore = (SQLiteEventStore) this.first;
        Map map = (Map) this.second;
        ClientMetrics.Builder builder = (ClientMetrics.Builder) this.third;
        Cursor cursor = (Cursor) obj;
        Objects.requireNonNull(sQLiteEventStore);
        // Column 0 is the grouping key later passed to BackendEvents, column 1 the reason code and
        // column 2 the dropped count.
        while (cursor.moveToNext()) {
            String string = cursor.getString(0);
            int code = cursor.getInt(1);
            LogEventDropped.Reason reason = LogEventDropped.Reason.REASON_UNKNOWN;
            // The code is compared with each known reason's number in turn and the first match
            // wins. A code that matches none stays REASON_UNKNOWN after a log line.
            if (code != reason.getNumber()) {
                LogEventDropped.Reason candidate = LogEventDropped.Reason.MESSAGE_TOO_OLD;
                if (code != candidate.getNumber()) {
                    candidate = LogEventDropped.Reason.CACHE_FULL;
                    if (code != candidate.getNumber()) {
                        candidate = LogEventDropped.Reason.PAYLOAD_TOO_BIG;
                        if (code != candidate.getNumber()) {
                            candidate = LogEventDropped.Reason.MAX_RETRIES_REACHED;
                            if (code != candidate.getNumber()) {
                                candidate = LogEventDropped.Reason.INVALID_PAYLOD;
                                if (code != candidate.getNumber()) {
                                    candidate = LogEventDropped.Reason.SERVER_ERROR;
                                    if (code != candidate.getNumber()) {
                                        TransportLog.log("SQLiteEventStore", "%d is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", code);
                                    } else {
                                        reason = candidate;
                                    }
                                } else {
                                    reason = candidate;
                                }
                            } else {
                                reason = candidate;
                            }
                        } else {
                            reason = candidate;
                        }
                    } else {
                        reason = candidate;
                    }
                } else {
                    reason = candidate;
                }
            }
            long droppedCount = cursor.getLong(2);
            // Rows that share a key go into one list. Two rows for the same key with counts 3 and
            // 5 become one BackendEvents holding two LogEventDropped entries. Lists already in the
            // passed map are kept and appended to.
            if (!map.containsKey(string)) {
                map.put(string, new ArrayList());
            }
            ((List) map.get(string)).add(new LogEventDropped(droppedCount, reason));
        }
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            new ArrayList();
            builder.b.add(new BackendEvents((String) entry.getKey(), Collections.unmodifiableList((List) entry.getValue())));
        }
        now = sQLiteEventStore.c.now();
        openDatabase = sQLiteEventStore.v();
        // The transaction is marked successful only after both the query and the mapping finish.
        // endTransaction in finally closes it even when either one throws, and the exception then
        // propagates.
        openDatabase.beginTransaction();
        GlobalLogState globalLogState;
        try {
            // The mapper is given the now value read above.
            globalLogState = (GlobalLogState) SQLiteEventStore.A(openDatabase.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]), new GlobalLogStateMapper(now));
            openDatabase.setTransactionSuccessful();
        } finally {
            openDatabase.endTransaction();
        }
        builder.a = globalLogState;
        // Size in bytes is page count times page size: 10 pages of 4096 bytes gives 40960.
        long simpleQueryForLong = sQLiteEventStore.v().compileStatement("PRAGMA page_count").simpleQueryForLong() * sQLiteEventStore.v().compileStatement("PRAGMA page_size").simpleQueryForLong();
        // The limit comes from the shared defaults, so it is the same for every store.
        long maxSize = EventStateDefaults.DEFAULT.maxStorageBytes;
        builder.c = new MetricsProvider(new MemoryConfig(simpleQueryForLong, maxSize));
        builder.d = sQLiteEventStore.f.get();
        return new ClientMetrics(builder.a, Collections.unmodifiableList(builder.b), builder.c, builder.d);
    }

    public EventStoreQuery(Object obj, Object obj2, Object obj3) {
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final Object call() {
        // Each slot is cast before the call, so a wrong type throws before n runs.
        return com.huawei.hms.maps.auth.auth.baa.n((com.huawei.hms.maps.auth.auth.baa) this.first, (bad) this.second, (String) this.third);
    }

    @Override
    public final void apply(View view) {
        EmptyViewConfig emptyViewConfig = (EmptyViewConfig) this.first;
        Number number = (Integer) this.second;
        Number number2 = (Float) this.third;
        TextView textView = (TextView) view;
        String str = emptyViewConfig.title;
        if (str == null) {
            str = emptyViewConfig.type.text();
        }
        textView.setText(str);
        // Colour and size are optional, and a null one leaves the TextView's current value.
        // setTextSize reads the float as scaled pixels (sp).
        if (number != null) {
            textView.setTextColor(number.intValue());
        }
        if (number2 != null) {
            textView.setTextSize(number2.floatValue());
        }
    }
}

/*
 * Gathers several library callbacks in one object: the int type chooses what accept and apply do,
 * and target holds the object each callback acts on, cast to the class that callback expects, so a
 * caller must pair each type with a matching target or the cast throws ClassCastException. apply
 * reads database cursors to the end, either grouping rows into a map or reporting each row's event
 * as dropped. c decides whether a downloaded file needs updating from its version, and the
 * remaining methods pass their call straight on to the target.
 */
package app.support;

import android.database.Cursor;
import android.os.Bundle;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.huawei.hms.network.embedded.c7_2;
import com.huawei.hms.network.embedded.p6_2;
import com.huawei.location.lite.common.util.filedownload.DownLoadFileBean;
import console.DebugLog;
import emitters.Emitter;
import emitters.EmitterImpl;
import holders.StateHolder;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import state.StateSaver;
import tasks.TaskListener;
import tasks.TaskResult;
import versioning.VersionCache;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The library side of MultiCallbacks (event store cursor readers, emitter error forward, file
 * download version check, task latch, saved-state hook, network call factory), moved here word
 * for word; type and target as there.
 */
public final class SdkMultiCallbacks implements SQLiteEventStore.a_2, StateSaver, TaskListener, c7_2.b_2, com.huawei.location.lite.common.util.filedownload.f_2, Consumer {
    /**
     * Only accept and apply read type; the other methods rely on target alone.
     */
    public final int type;
    public final Object target;

    public SdkMultiCallbacks(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        // accept acts only on type 15; every other type returns without doing anything.
        switch (this.type) {
            case 15:
                Emitter emitter = (EmitterImpl) this.target;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(emitter, "$emitter");
                emitter.onError(error);
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0:
                Map map = (Map) this.target;
                Cursor cursor = (Cursor) obj;
                while (cursor.moveToNext()) {
                    long key = cursor.getLong(0);
                    // The first row seen for a key creates its set, so later rows with the same
                    // key add to that set; keys are boxed from getLong, so lookups compare Long
                    // values.
                    Set set = (Set) map.get(key);
                    if (set == null) {
                        set = new HashSet();
                        map.put(key, set);
                    }
                    set.add(new SQLiteEventStore.b_2(cursor.getString(1), cursor.getString(2)));
                }
                return null;
            // Every type other than 0 lands here, so this branch needs a SQLiteEventStore target;
            // each row's id and second column are reported with the reason MAX_RETRIES_REACHED.
            default:
                SQLiteEventStore sQLiteEventStore = (SQLiteEventStore) this.target;
                Cursor eventCursor = (Cursor) obj;
                Objects.requireNonNull(sQLiteEventStore);
                while (eventCursor.moveToNext()) {
                    int eventId = eventCursor.getInt(0);
                    String string = eventCursor.getString(1);
                    sQLiteEventStore.u(eventId, LogEventDropped.Reason.MAX_RETRIES_REACHED, string);
                }
                return null;
        }
    }

    @Override
    public final boolean c(DownLoadFileBean downLoadFileBean) {
        VersionCache versionCache = (VersionCache) this.target;
        Objects.requireNonNull(versionCache);
        String version = downLoadFileBean.getFileAccessInfo().getVersion();
        // With no stored version, an update is always needed.
        boolean updateNeeded = true;
        if (versionCache.hasStoredVersion()) {
            String str = versionCache.storedVersion;
            DebugLog.error("VdrFileManager", "versionNumFromServer is: " + version + ", versionNumSp is: " + str);
            // Versions are compared as numbers when both parse, otherwise as strings; a server
            // version not newer than the stored one needs no update.
            if (compareVersions(version, str) <= 0) {
                updateNeeded = false;
            }
        }
        return updateNeeded;
    }

    /**
     * "10" against "9" compares as numbers, giving a positive result; "1.10" against "1.9" fails
     * to parse and compares as strings, where '1' sorts before '9', so it is judged not newer.
     */
    private static int compareVersions(String a, String b) {
        try {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    @Override
    public final Object onTaskDone(TaskResult taskResult) {
        CountDownLatch countDownLatch = (CountDownLatch) this.target;
        // Each finished task lowers the latch by one, and the result itself is ignored.
        countDownLatch.countDown();
        return null;
    }

    @Override
    public final void saveState(Bundle bundle) {
        ((StateHolder) this.target).delegate.save(bundle);
    }

    @Override
    public final c7_2 create(p6_2 request) {
        return c7_2.a((c7_2) this.target, request);
    }
}

/*
 * Becomes the process-wide default uncaught-exception handler and turns a crash into a size-capped
 * stack-trace report. The report is logged with device details and queued through LogPushManager.
 * init must be called first; it saves whichever handler was installed before it. On a crash,
 * reportCrash may briefly wait for analytics setup and builds the report, then uncaughtException
 * either hands the crash to the saved handler or kills the process.
 */
package com.huawei.hms.maps.foundation.utils;

import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.logpush.HiAnalyticsHelper;
import com.huawei.hms.maps.foundation.logpush.LogPushManager;
import com.huawei.hms.maps.foundation.logpush.dto.ErrorTraceLogDTO;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.hms.maps.utils.MapClientUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    /**
     * Number of 500 ms polls in waitForLogPushInit, so a background thread waits at most 3 seconds
     * for HiAnalytics to report itself initialized.
     */
    private static final int WAIT_HIANALYTICS_INIT_TIME = 6;
    private static final int MAX_STACKTRACE_SIZE = 10240;
    private static CrashHandler instance = new CrashHandler();
    private boolean initialized = false;

    /**
     * The handler that was the default before init replaced it, captured once so a crash can be
     * handed back to it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    /**
     * get a crashHandler instance.
     *
     * @return a crashHandler instance
     */
    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * init uncaught CrashHandler.
     */
    public synchronized void init() {
        // The flag stops a second call from saving this instance as its own previous handler,
        // which would make uncaughtException call itself.
        if (initialized) {
            return;
        }
        LogM.d(TAG, "init crashHandler---", false);
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        initialized = true;
    }

    private static void waitForLogPushInit() {
        // Only background threads wait; on the main thread the method returns at once without
        // sleeping.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            LogM.i(TAG, "waitInitHianalytics", false);
            int count = 0;
            while (!HiAnalyticsHelper.isInitialized() && count < WAIT_HIANALYTICS_INIT_TIME) {
                count++;
                SystemClock.sleep(500);
            }
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {

        LogM.i(TAG, "uncaughtException", false);
        try {
            // The process is killed here only when a report was built and no earlier handler was
            // saved; otherwise the handler saved by init is called.
            if (reportCrash(e) && defaultHandler == null) {
                LogM.i(TAG, "manual action --", false);
                // directly close current app
                Process.killProcess(Process.myPid());
            } else {
                LogM.e(TAG, "system action --", false);
                defaultHandler.uncaughtException(t, e);
            }
        } catch (Throwable err) {
            LogM.e(TAG, "uncaughtException " + err.getMessage(), false);
            // directly close current app
            Process.killProcess(Process.myPid());
        }
    }

    private boolean reportCrash(Throwable throwable) {
        if (throwable == null) {
            LogM.e(TAG, "throwable is null ", false);
            return false;
        }
        waitForLogPushInit();
        StringBuffer stringBuffer = new StringBuffer();
        Writer stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        try {
            Throwable causeThrowable = throwable;
            // Prints the throwable and then each cause in its getCause chain into the same writer,
            // outer exception first.
            while (causeThrowable != null) {
                causeThrowable.printStackTrace(printWriter);
                causeThrowable = causeThrowable.getCause();
            }
            String result = stringWriter.toString();
            // Size is measured in bytes of the default charset; e.g. a 15000-byte trace is cut to
            // its first 10240 bytes and decoded as UTF-8, while a 9000-byte trace is kept whole.
            byte[] utf8Bytes = result.getBytes(Charset.defaultCharset());
            int len = utf8Bytes.length;
            LogM.d(TAG, "logLength is " + len);
            if (len > MAX_STACKTRACE_SIZE) {
                String data = new String(Arrays.copyOfRange(utf8Bytes, 0, MAX_STACKTRACE_SIZE),
                        StandardCharsets.UTF_8);
                stringBuffer.append(data);
            } else {
                stringBuffer.append(result);
            }
        } finally {
            printWriter.close();
            try {
                stringWriter.close();
            } catch (IOException e) {
                LogM.e(TAG, "close stringWriter IOException");
            }
        }
        // Get the device model
        String model = DeviceInfoUtil.getModel();
        String emuiKey = "ro.build.version.emui";
        String emuiVersion = MapClientUtil.getSystemProperties(emuiKey, "");
        // Falls back to the magic version property when the EMUI property is empty; the next read
        // uses whichever key is now selected.
        if (TextUtils.isEmpty(emuiVersion)) {
            emuiKey = "ro.build.version.magic";
        }
        emuiVersion = MapClientUtil.getSystemProperties(emuiKey, "");
        String packageName = ContextDataCache.getPackageName();
        String romVersion = MapClientUtil.getSystemProperties("ro.huawei.build.display.id", "");
        // The vendor display id is preferred, and the generic build display id is read only when
        // it is empty.
        if ("".equals(romVersion)) {
            romVersion = MapClientUtil.getSystemProperties("ro.build.display.id", "");
        }

        LogM.e(TAG, "uncaughtException stacktrace is " + stringBuffer);
        LogM.e(TAG, "deviceModel is " + model + " emuiVersion is " + emuiVersion + " packageName is " + packageName +
                " rom version is " + romVersion);
        // Report the stack trace.
        ErrorTraceLogDTO errorTraceLogDTO = new ErrorTraceLogDTO();
        errorTraceLogDTO.setScenario("UNCAUGHT_EXCEPTION");
        errorTraceLogDTO.setMessage(String.valueOf(stringBuffer));
        LogPushManager.addError(errorTraceLogDTO);
        SystemClock.sleep(500);
        return true;
    }
}

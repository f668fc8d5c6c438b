/*
 * Reports business records as "map_business_record" events through the one shared instance held by
 * BusinessRecordHolder. Nothing is queued in this class: addRecord leads to cacheRecord, which
 * builds the parameters and calls onOpsEvent at once. pushImmediately only forwards to the
 * inherited pushNow.
 */
package com.huawei.hms.maps.foundation.logpush;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.logpush.dto.BusinessRecordLogDTO;
import com.huawei.hms.maps.foundation.utils.HarmonyDetector;
import com.huawei.hms.maps.utils.LogM;

import java.util.LinkedHashMap;

public class BusinessRecordLogPusher extends AbstractLogPusher {

    private static final String TAG = "BusinessRecordLogPusher";

    public static class BusinessRecordHolder {
        private final static BusinessRecordLogPusher INSTANCE = new BusinessRecordLogPusher();

        public static BusinessRecordLogPusher getInstance() {
            return INSTANCE;
        }
    }

    private BusinessRecordLogPusher() {
    }

    public static void pushImmediately() {
        LogM.d(TAG, "pushImmediately");
        BusinessRecordLogPusher businessRecordLogPusher = instance();
        businessRecordLogPusher.pushNow();
    }

    private static BusinessRecordLogPusher instance() {
        return BusinessRecordHolder.getInstance();
    }

    public static void addRecord(BusinessRecordLogDTO record) {
        BusinessRecordLogPusher businessRecordLogPush = instance();
        businessRecordLogPush.cacheRecord(record);
    }

    /**
     * Changes the record passed in: when an access token is cached, it is stored as the "Trace"
     * extra before buildCommonParams reads the record, so these two steps must stay in this order.
     */
    private void cacheRecord(BusinessRecordLogDTO record) {

        LogM.d(TAG, "cache business record log : " + record.toString());

        if (!TextUtils.isEmpty(ContextDataCache.getAccessToken())) {
            record.setExtra04("Trace", ContextDataCache.getAccessToken());
        }
        LinkedHashMap<String, String> reportParams = buildCommonParams(record);
        reportParams.put("scenario", record.getScenario());
        reportParams.put("message", record.getMessage());
        reportParams.put("startTime", String.valueOf(record.getStartTime()));
        reportParams.put("endTime", String.valueOf(record.getEndTime()));
        // costTime comes from the inherited calcDuration, not a plain subtraction, and is sent
        // next to the raw start and end values.
        reportParams.put("costTime", String.valueOf(calcDuration(record.getStartTime(), record.getEndTime())));
        reportParams.put("requestId", record.getRequestId());
        // Same callFrom rule as the access trace aggregates: 1 off Huawei phones, 0 on them.
        reportParams.put("callFrom", String.valueOf(!HarmonyDetector.isHuaweiPhone() ? 1 : 0));
        onOpsEvent("map_business_record", reportParams);
    }

    @Override
    public String getTag() {
        return TAG;
    }
}

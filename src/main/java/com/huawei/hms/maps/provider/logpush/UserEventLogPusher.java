/*
 * Turns each UserEventLogDTO into a flat string map and hands it to the inherited onEvent under
 * event id "hmsmap_userevent" with type 0, through one shared instance kept in a nested holder
 * class. logEvent gets that instance and records the event. initHiAnalytics2 gets the same
 * instance and calls the inherited pushNow. flushQueuedEvents only returns the holder's instance
 * and does no work of its own.
 */
package com.huawei.hms.maps.provider.logpush;

import com.huawei.hms.maps.foundation.logpush.AbstractLogPusher;
import com.huawei.hms.maps.provider.logpush.dto.UserEventLogDTO;
import com.huawei.hms.maps.utils.LogM;

import java.util.LinkedHashMap;

public class UserEventLogPusher extends AbstractLogPusher {
    /**
     * Private, so the holder's field is the only place an instance is made.
     */
    private UserEventLogPusher() {

    }

    @Override
    public String getTag() {
        return "UserEventLogPusher";
    }

    public static void initHiAnalytics2() {
        LogM.d("UserEventLogPusher", "pushImmediately");
        UserEventLogPusher.flushQueuedEvents().pushNow();
    }

    /**
     * Starts from the inherited common parameters, then adds the seven event fields in a fixed
     * order that the LinkedHashMap keeps. callTime is turned into text, so a call time of 0 is
     * sent as "0".
     */
    private void cacheEvent(UserEventLogDTO userEvent) {
        LogM.d("UserEventLogPusher", "cache user event log : " + userEvent.toString());
        LinkedHashMap<String, String> params = buildCommonParams(userEvent);

        params.put("version", userEvent.getVersion());
        params.put("service", userEvent.getService());
        params.put("appid", userEvent.getAppid());
        params.put("name", userEvent.getName());
        params.put("type", userEvent.getType());
        params.put("result", userEvent.getResult());
        params.put("callTime", String.valueOf(userEvent.getCallTime()));
        onEvent(0, "hmsmap_userevent", params);
    }

    public static void logEvent(UserEventLogDTO userEvent) {
        flushQueuedEvents().cacheEvent(userEvent);
    }

    private static UserEventLogPusher flushQueuedEvents() {
        return UserEventLogPusher.SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized, on the first getInstance call. JVM
         * class initialization makes that creation happen once, even across threads.
         */
        private static final UserEventLogPusher instance = new UserEventLogPusher();

        public static UserEventLogPusher getInstance() {
            return instance;
        }
    }
}

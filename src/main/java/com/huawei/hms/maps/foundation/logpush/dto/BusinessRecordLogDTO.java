/*
 * Holds one business record (request id, scenario, message, start and end time) and converts it to
 * and from JSON; BusinessRecordLogPusher turns these fields into event parameters. The constructor
 * sets requestId and scenario to empty strings, but message starts as null.
 */
package com.huawei.hms.maps.foundation.logpush.dto;

import android.text.TextUtils;

import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessRecordLogDTO extends PushLogExt {

    private static final String TAG = "BusinessRecordLogDTO";

    public BusinessRecordLogDTO() {
        requestId = "";
        scenario = "";
    }

    private String requestId;

    private String scenario;

    private String message;

    /**
     * startTime and endTime feed calcDuration in BusinessRecordLogPusher to give the reported
     * costTime.
     */
    private long startTime;

    private long endTime;


    @Override public String toString() {
        return "BusinessRecordLogDTO{"
            + "requestId='"
            + requestId
            + '\''
            + ", scenario='"
            + scenario
            + '\''
            + ", message="
            + message
            + '\''
            + ", startTime="
            + startTime
            + ", endTime="
            + endTime
            + '}';
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String logId) {
        this.requestId = logId;
    }

    public String getScenario() {
        return scenario;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Blank requestId, scenario or message are left out of the JSON, while the two timestamps are
     * always written, zero included. On a JSONException the object built so far is returned.
     */
    @Override public JSONObject toJSONObject() {
        JSONObject jsonObject = super.toJSONObject();
        try {
            if (!TextUtils.isEmpty(requestId)) {
                jsonObject.put("requestId", requestId);
            }
            if (!TextUtils.isEmpty(scenario)) {
                jsonObject.put("scenario", scenario);
            }
            if (!TextUtils.isEmpty(message)) {
                jsonObject.put("message", message);
            }

            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", endTime);
        } catch (JSONException e) {
            LogM.d(TAG, "toJSonObject() json error");
        }
        return jsonObject;
    }

    /**
     * Absent or null keys keep the current values, so an omitted blank requestId or scenario reads
     * back as the constructor's empty string, while an omitted message stays null. A value that
     * fails to convert stops the remaining reads.
     */
    @Override public void fromJsonObject2(JSONObject jsonObject) {
        super.fromJsonObject2(jsonObject);
        try {
            if (!jsonObject.isNull("requestId")) {
                setRequestId(jsonObject.getString("requestId"));
            }
            if (!jsonObject.isNull("scenario")) {
                setScenario(jsonObject.getString("scenario"));
            }
            if (!jsonObject.isNull("message")) {
                setMessage(jsonObject.getString("message"));
            }

            if (!jsonObject.isNull("startTime")) {
                setStartTime(jsonObject.getLong("startTime"));
            }
            if (!jsonObject.isNull("endTime")) {
                setEndTime(jsonObject.getLong("endTime"));
            }
        } catch (JSONException e) {
            LogM.d(TAG, "fromJsonObject() json error");
        }
    }
}

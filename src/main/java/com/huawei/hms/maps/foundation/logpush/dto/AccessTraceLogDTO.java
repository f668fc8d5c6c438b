/*
 * Holds one access record (request id, API name, error code, caller flag, start and end time) and
 * converts it to and from JSON. The constructor sets the three strings to empty, so their getters
 * return a non-null value until a setter stores null.
 */
package com.huawei.hms.maps.foundation.logpush.dto;

import android.text.TextUtils;

import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessTraceLogDTO extends PushLogExt {

    private static final String TAG = "AccessTraceLogDTO";

    public AccessTraceLogDTO() {
        super();
        requestId = "";
        apiName = "";
        errorCode = "";
    }

    private String requestId;

    private String apiName;

    private String errorCode;

    private int callFrom;

    /**
     * buildAggregate subtracts startTime from endTime for each request's duration and takes the
     * smallest and largest of these values across a group.
     */
    private long startTime;

    private long endTime;

    @Override public String toString() {
        return "AccessTraceLogDTO{"
            + " requestId='"
            + requestId
            + '\''
            + ", apiName='"
            + apiName
            + '\''
            + ", errorCode='"
            + errorCode
            + '\''
            + ", callFrom='"
            + callFrom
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

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public int getCallFrom() {
        return callFrom;
    }

    public void setCallFrom(int callFrom) {
        this.callFrom = callFrom;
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

    public void setRequestId(String logId) {
        this.requestId = logId;
    }

    /**
     * Empty strings are left out, while callFrom, startTime and endTime are always written, zero
     * included. A JSONException stops the remaining puts, but the partly filled object is still
     * returned.
     */
    @Override public JSONObject toJSONObject() {
        JSONObject jsonObject = super.toJSONObject();
        try {

            if (!TextUtils.isEmpty(requestId)) {
                jsonObject.put("requestId", requestId);
            }
            if (!TextUtils.isEmpty(apiName)) {
                jsonObject.put("apiName", apiName);
            }
            if (!TextUtils.isEmpty(errorCode)) {
                jsonObject.put("errorCode", errorCode);
            }

            jsonObject.put("callFrom", callFrom);
            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", endTime);
        } catch (JSONException e) {
            LogM.d(TAG, "toJSonObject() json error");
        }
        return jsonObject;
    }

    /**
     * Mirror of toJSONObject. Keys that are missing or JSON null are skipped and the current
     * values kept, so an omitted empty string reads back as the constructor's empty default. A
     * value that cannot be converted throws, and every field after it in this order is left
     * unread.
     */
    @Override public void fromJsonObject2(JSONObject jsonObject) {
        super.fromJsonObject2(jsonObject);
        try {
            if (!jsonObject.isNull("requestId")) {
                setRequestId(jsonObject.getString("requestId"));
            }
            if (!jsonObject.isNull("apiName")) {
                setApiName(jsonObject.getString("apiName"));
            }
            if (!jsonObject.isNull("errorCode")) {
                setErrorCode(jsonObject.getString("errorCode"));
            }
            if (!jsonObject.isNull("callFrom")) {
                setCallFrom(jsonObject.getInt("callFrom"));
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

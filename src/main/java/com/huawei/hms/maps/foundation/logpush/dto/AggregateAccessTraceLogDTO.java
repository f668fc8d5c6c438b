/*
 * Holds the summary that buildAggregate makes from one group of access logs, and converts it to
 * and from JSON so that pushNow can read it back and report it. Unlike AccessTraceLogDTO it has no
 * constructor, so its strings start as null and only the setters give them values.
 */
package com.huawei.hms.maps.foundation.logpush.dto;

import android.text.TextUtils;

import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

public class AggregateAccessTraceLogDTO extends PushLogExt {

    private static final String TAG = "AggregateAccessTraceLogDTO";

    /**
     * Comma-joined request ids of every log in the group, for example "r1,r2,r3".
     */
    private String requestId;

    private String apiName;

    private String errorCode;

    private int callFrom;

    /**
     * Number of raw logs merged, which is also the divisor used for costTime.
     */
    private int count;

    /**
     * Truncated integer average of the per-request durations, not their sum.
     */
    private int costTime;

    /**
     * startTime and endTime are the earliest start and latest end across the group, so the span
     * can exceed costTime: [100,160] and [200,260] give a span of 160 but a costTime of 60.
     */
    private long startTime;

    private long endTime;

    @Override public String toString() {
        return "AggregateAccessTraceLogDTO{"
            + " requestId='"
            + requestId
            + '\''
            + ", apiName='"
            + apiName
            + '\''
            + ", callFrom='"
            + callFrom
            + '\''
            + ", count='"
            + count
            + '\''
            + ", errorCode='"
            + errorCode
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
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
     * requestId and apiName are left out when empty, but errorCode has no such check, so an empty
     * code still reads back as an empty string; the numeric fields are always written.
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
            jsonObject.put("errorCode", errorCode);
            jsonObject.put("callFrom", callFrom);
            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", endTime);
            jsonObject.put("costTime", costTime);
            jsonObject.put("count", count);
        } catch (JSONException e) {
            LogM.d(TAG, "toJSonObject() json error");
        }
        return jsonObject;
    }

    /**
     * Missing or null keys keep the current field value, which on a fresh object is null for
     * strings and 0 for numbers. A JSONException stops reading at the failing key and leaves the
     * later fields unread.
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
            if (!jsonObject.isNull("callFrom")) {
                setCallFrom(jsonObject.getInt("callFrom"));
            }
            if (!jsonObject.isNull("errorCode")) {
                setErrorCode(jsonObject.getString("errorCode"));
            }
            if (!jsonObject.isNull("startTime")) {
                setStartTime(jsonObject.getLong("startTime"));
            }
            if (!jsonObject.isNull("endTime")) {
                setEndTime(jsonObject.getLong("endTime"));
            }
            if (!jsonObject.isNull("costTime")) {
                setCostTime(jsonObject.getInt("costTime"));
            }
            if (!jsonObject.isNull("count")) {
                setCount(jsonObject.getInt("count"));
            }
        } catch (JSONException e) {
            LogM.d(TAG, "fromJsonObject() json error");
        }
    }
}

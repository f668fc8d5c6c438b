/*
 * Holds one aggregated access trace (count, error code, caller, start and end times, cost, request
 * id and four CDN strings) and converts it to and from JSON. Each CDN setter also copies its value
 * into an inherited extra slot through setExtra01 to setExtra04. For that reason fromJsonObject2
 * goes through the setters, not the fields, so the slots stay in step with what is read.
 * toJSONObject writes a fresh object built only from this class's fields, while fromJsonObject2
 * lets the parent read its own keys first.
 */
package com.huawei.hms.maps.provider.logpush.dto;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.logpush.dto.PushLogExt;
import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

public class AggregateAccessTraceLogDTO extends PushLogExt {
    private String errorCode;

    private int count;

    private int callFrom;

    private long startTime;

    private long endTime;

    /**
     * Defaults to "" rather than null, so toString shows '' and toJSONObject leaves the key out
     * until a non-empty id is set.
     */
    private String requestId = "";

    private String cdnFacilitator;

    private String cdnDomain;

    private String cdnIp;

    private String cdnHitCache;

    private int costTime;

    public String getErrorCode() {
        return errorCode;
    }

    public AggregateAccessTraceLogDTO() {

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

    /**
     * Slot mapping across the four CDN setters: facilitator to extra 01, domain to 02, ip to 03,
     * hit cache to 04, each stored with the field name as its key.
     */
    public void setCdnFacilitator(String cdnFacilitator) {
        this.cdnFacilitator = cdnFacilitator;
        setExtra01("cdnFacilitator", cdnFacilitator);
    }

    public long getEndTime() {
        return endTime;
    }

    public void setCdnIp(String cdnIp) {
        this.cdnIp = cdnIp;
        setExtra03("cdnIp", cdnIp);
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setCdnDomain(String cdnDomain) {
        this.cdnDomain = cdnDomain;
        setExtra02("cdnDomain", cdnDomain);
    }

    public void setCdnHitCache(String cdnHitCache) {
        this.cdnHitCache = cdnHitCache;
        setExtra04("cdnHitCache", cdnHitCache);
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        // Shows only request id, count, error code, caller, start and end times; the CDN fields
        // and costTime never appear here.
        return "AggregateAccessTraceLogDTO{" +
                " requestId='" + requestId + '\'' +
                ", count='" + count + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", callFrom='" + callFrom + '\'' +
                ", startTime=" + startTime + '\'' +
                ", endTime=" + endTime + '\'' +
                '}';
    }

    @Override
    public JSONObject toJSONObject() {
        // An empty object, not the parent's JSON, so only the keys written below appear in the
        // result.
        JSONObject jsonObject = new JSONObject();
        try {
            // Each string key is left out when null or empty.
            if (!TextUtils.isEmpty(requestId)) {
                jsonObject.put("requestId", requestId);
            }
            if (!TextUtils.isEmpty(cdnFacilitator)) {
                jsonObject.put("cdnFacilitator", cdnFacilitator);
            }
            if (!TextUtils.isEmpty(cdnDomain)) {
                jsonObject.put("cdnDomain", cdnDomain);
            }
            if (!TextUtils.isEmpty(cdnIp)) {
                jsonObject.put("cdnIp", cdnIp);
            }
            if (!TextUtils.isEmpty(cdnHitCache)) {
                jsonObject.put("cdnHitCache", cdnHitCache);
            }
            // The numeric fields are always written, zeros included. errorCode is written
            // unconditionally, but org.json drops a key whose value is null, so an unset errorCode
            // still leaves no key.
            jsonObject.put("callFrom", callFrom);
            jsonObject.put("errorCode", errorCode);
            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", endTime);
            jsonObject.put("costTime", costTime);
            jsonObject.put("count", count);

        } catch (JSONException e) {
            // A JSONException stops the remaining writes, and the partly filled object is still
            // returned.
            LogM.d("AggregateAccessTraceLogDTO", "toJSonObject() json error");
        }

        return jsonObject;
    }

    @Override
    public void fromJsonObject2(JSONObject jsonObject) {
        // The parent reads its own keys first, then the fields below are read.
        super.fromJsonObject2(jsonObject);
        try {
            // isNull is true for a missing key and for a JSON null, so such a key leaves the
            // current value (here "") in place.
            if (!jsonObject.isNull("requestId")) {
                setRequestId(jsonObject.getString("requestId"));
            }
            // Calling the setter rather than assigning the field also refills the matching extra
            // slot.
            if (!jsonObject.isNull("cdnFacilitator")) {
                setCdnFacilitator(jsonObject.getString("cdnFacilitator"));
            }
            if (!jsonObject.isNull("cdnDomain")) {
                setCdnDomain(jsonObject.getString("cdnDomain"));
            }
            if (!jsonObject.isNull("cdnIp")) {
                setCdnIp(jsonObject.getString("cdnIp"));
            }
            if (!jsonObject.isNull("cdnHitCache")) {
                setCdnHitCache(jsonObject.getString("cdnHitCache"));
            }
            if (!jsonObject.isNull("errorCode")) {
                setErrorCode(jsonObject.getString("errorCode"));
            }
            if (!jsonObject.isNull("callFrom")) {
                // getInt throws on a value that cannot be read as a number, which jumps to the
                // catch below.
                setCallFrom(jsonObject.getInt("callFrom"));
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
            // One try covers every read, so a failure at one key skips all later keys. For
            // example, a non-numeric "callFrom" leaves startTime, endTime, costTime and count at
            // their earlier values.
            LogM.d("AggregateAccessTraceLogDTO", "fromJsonObject() json error");
        }
    }
}

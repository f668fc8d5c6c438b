/*
 * Adds four CDN strings to the base access trace. It appends them after the parent's JSON keys and
 * reads them back after the parent's fromJsonObject2 has run. Unlike the aggregate DTO, its
 * setters only store the field and fill no extra slots. toString appends a CDN block to the
 * parent's text.
 */
package com.huawei.hms.maps.provider.logpush.dto;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.logpush.dto.AccessTraceLogDTO;
import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds CDN details to the base access trace. Its toJSONObject writes the base fields plus these four
 * fields, each of the four left out when null or empty.
 */
public class CdnAccessTraceLogDTO extends AccessTraceLogDTO {

    /**
     * All four CDN strings start null, so a fresh object writes no CDN keys and prints null for
     * each in toString.
     */
    private String cdnFacilitator;

    private String cdnDomain;

    private String cdnIp;

    private String cdnHitCache;

    public CdnAccessTraceLogDTO() {

    }

    public void setCdnFacilitator(String cdnFacilitator) {
        this.cdnFacilitator = cdnFacilitator;
    }

    public void setCdnIp(String cdnIp) {
        this.cdnIp = cdnIp;
    }

    public void setCdnDomain(String cdnDomain) {
        this.cdnDomain = cdnDomain;
    }

    public void setCdnHitCache(String cdnHitCache) {
        this.cdnHitCache = cdnHitCache;
    }

    public String getCdnDomain() {
        return cdnDomain;
    }

    public String getCdnFacilitator() {
        return cdnFacilitator;
    }

    public String getCdnHitCache() {
        return cdnHitCache;
    }

    public String getCdnIp() {
        return cdnIp;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        // The order is domain, facilitator, ip, hit cache, and unset values print as null.
        sb.append(" CdnAccessTraceLogDTO{" + " cdnDomain='");
        sb.append(cdnDomain);
        sb.append('\'');
        sb.append(" cdnFacilitator='");
        sb.append(cdnFacilitator);
        sb.append('\'');
        sb.append(" cdnIp='");
        sb.append(cdnIp);
        sb.append('\'');
        sb.append(" cdnHitCache='");
        sb.append(cdnHitCache);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public JSONObject toJSONObject() {
        // If none of the four fields is set, only the base fields are returned.
        JSONObject jsonObject = super.toJSONObject();
        try {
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

        } catch (JSONException e) {
            // A failing put ends the CDN writes, and the object is returned with whatever keys
            // were added before the failure.
            LogM.d("CdnAccessTraceLogDTO", "toJSonObject() json error");
        }

        return jsonObject;
    }

    @Override
    public void fromJsonObject2(JSONObject jsonObject) {
        // The parent fills its fields first, so base keys are read even if a CDN key fails below.
        super.fromJsonObject2(jsonObject);
        try {
            // A missing key or a JSON null leaves the field as it was. getString turns a
            // non-string value such as a number into its text form.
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
        } catch (JSONException e) {
            // The shared try means a failure at one key leaves the later CDN fields unread.
            LogM.d("CdnAccessTraceLogDTO", "fromJsonObject() json error");
        }
    }
}

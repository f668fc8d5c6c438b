/*
 * Carries one user event (version, service, app id, name, type, result, call time) and serializes
 * it on top of the parent's JSON, reading it back after the parent's fromJsonObject2.
 * UserEventLogPusher reads these fields through the getters to build the parameter map it sends.
 */
package com.huawei.hms.maps.provider.logpush.dto;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.logpush.dto.PushLogExt;
import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

public class UserEventLogDTO extends PushLogExt {
    /**
     * version and service default to "", while appid, name, type and result start null. Unset
     * fields are therefore left out of the JSON either way, but toString prints '' for the first
     * two and null for the rest.
     */
    private String version = "";

    private String service = "";

    private String appid;

    private String name;

    private String type;

    private String result;

    /**
     * Defaults to 0 and, unlike the strings, is always written to JSON.
     */
    private long callTime;

    public UserEventLogDTO() {
    }

    public String getVersion() {
        return version;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getResult() {
        return result;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    @Override
    public String toString() {
        return "UserEventLogDTO{" +
                "version='" + version + '\'' +
                ", service='" + service + '\'' +
                ", appid='" + appid + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", result='" + result + '\'' +
                ", callTime=" + callTime +
                '}';
    }

    @Override
    public JSONObject toJSONObject() {
        // Builds on the parent's JSON, so the parent's keys come first and these are added beside
        // them.
        JSONObject jsonObject = super.toJSONObject();
        try {
            // Each string key is left out when null or empty. For example, a version of "" writes
            // no "version" key.
            if (!TextUtils.isEmpty(version)) {
                jsonObject.put("version", version);
            }
            if (!TextUtils.isEmpty(service)) {
                jsonObject.put("service", service);
            }
            if (!TextUtils.isEmpty(appid)) {
                jsonObject.put("appid", appid);
            }
            if (!TextUtils.isEmpty(name)) {
                jsonObject.put("name", name);
            }
            if (!TextUtils.isEmpty(type)) {
                jsonObject.put("type", type);
            }
            if (!TextUtils.isEmpty(result)) {
                jsonObject.put("result", result);
            }
            // Written even when 0, so every serialized event has a callTime key.
            jsonObject.put("callTime", callTime);

        } catch (JSONException e) {
            // The object is still returned after a failure, holding the parent's keys and any
            // written before the failure.
            LogM.d("UserEventLogDTO", "toJSonObject() json error");
        }

        return jsonObject;
    }

    @Override
    public void fromJsonObject2(JSONObject jsonObject) {
        // The parent reads its keys first; this class's fields follow.
        super.fromJsonObject2(jsonObject);
        try {
            // isNull is true for an absent key or a JSON null, so those fields keep their
            // defaults. Reading {"name":"x"} sets only name, and version stays "".
            if (!jsonObject.isNull("version")) {
                setVersion(jsonObject.getString("version"));
            }
            if (!jsonObject.isNull("service")) {
                setService(jsonObject.getString("service"));
            }
            if (!jsonObject.isNull("appid")) {
                setAppid(jsonObject.getString("appid"));
            }
            if (!jsonObject.isNull("name")) {
                setName(jsonObject.getString("name"));
            }
            if (!jsonObject.isNull("type")) {
                setType(jsonObject.getString("type"));
            }
            if (!jsonObject.isNull("result")) {
                setResult(jsonObject.getString("result"));
            }
            if (!jsonObject.isNull("callTime")) {
                // getLong throws on a value that cannot be read as a number, which ends the reads
                // at this key.
                setCallTime(jsonObject.getLong("callTime"));
            }
        } catch (JSONException e) {
            // The shared try means one bad key leaves every later field unchanged.
            LogM.d("UserEventLogDTO", "fromJsonObject() json error");
        }
    }
}

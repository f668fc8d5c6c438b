/*
 * Holds one error report: a scenario, a message and the Throwable whose stack trace
 * ErrorTraceLogPusher formats, with JSON conversion for the scenario and message only.
 */
package com.huawei.hms.maps.foundation.logpush.dto;

import android.text.TextUtils;

import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorTraceLogDTO extends PushLogExt {
    private static final String TAG = "ErrorTraceLogDTO";

    private String scenario;

    private String message;

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    /**
     * toJSONObject does not write the throwable, so an instance rebuilt from JSON has a null
     * throwable and no stack trace.
     */
    private Throwable throwable;

    @Override public String toString() {
        return "ErrorTraceLogDTO{" + " scenario = " + scenario + '\'' + ", message='" + message + '\'' + '}';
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

    /**
     * A blank scenario or message is left out; on a JSONException the partly filled object is
     * still returned.
     */
    @Override public JSONObject toJSONObject() {
        JSONObject jsonObject = super.toJSONObject();
        try {
            if (!TextUtils.isEmpty(scenario)) {
                jsonObject.put("scenario", scenario);
            }
            if (!TextUtils.isEmpty(message)) {
                jsonObject.put("message", message);
            }
        } catch (JSONException e) {
            LogM.d(TAG, "toJSonObject() json error");
        }
        return jsonObject;
    }

    /**
     * Absent or null keys leave the fields as they are, which on a fresh object is null, since no
     * constructor sets defaults.
     */
    @Override public void fromJsonObject2(JSONObject jsonObject) {
        super.fromJsonObject2(jsonObject);
        try {
            if (!jsonObject.isNull("scenario")) {
                setScenario(jsonObject.getString("scenario"));
            }

            if (!jsonObject.isNull("message")) {
                setMessage(jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            LogM.d(TAG, "fromJsonObject() json error");
        }
    }
}

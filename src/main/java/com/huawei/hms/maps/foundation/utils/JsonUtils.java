package com.huawei.hms.maps.foundation.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hms.maps.utils.LogM;

/**
 * Uses one shared Gson instance, built once when the class loads.
 */
public class JsonUtils {

    private static final String TAG = "JsonUtils";

    private static final Gson gson = createGsonBuilder().create();

    private static GsonBuilder createGsonBuilder() {

        GsonBuilder builder = new GsonBuilder();
        builder.j = true;
        builder.k = true;
        builder.l = false;
        builder.m = true;
        return builder;
    }

    private static Gson getGson() {
        return gson;
    }

    /**
     * parseJson
     *
     * @param responseString given response string
     * @return parsed json value
     */
    public static JsonObject parseJson(String responseString) {
        return JsonParser.parseString(responseString).getAsJsonObject();
    }

    /**
     * toJson
     *
     * @param inputObject input object which needs to be converted to json format
     * @param <T>         template
     * @return string  after transformation
     */
    public static <T> String toJson(T inputObject) {
        // Returns null for null input and when Gson throws JsonParseException, so callers must
        // handle null.
        if (inputObject == null) {
            return null;
        }

        try {
            return getGson().toJson(inputObject);
        } catch (JsonParseException e) {
            LogM.e(TAG, "JsonParseException");
        }
        return null;
    }
}

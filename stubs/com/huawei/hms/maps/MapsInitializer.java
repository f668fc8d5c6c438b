package com.huawei.hms.maps;

import android.content.Context;

/** Stand-in for HMS Maps' MapsInitializer (not served): keeps the API key; the plain map needs nothing else. */
public final class MapsInitializer {
    private static String apiKey;

    private MapsInitializer() {
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static void initialize(Context context) {
    }
}

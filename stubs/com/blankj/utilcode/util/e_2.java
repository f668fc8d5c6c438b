package com.blankj.utilcode.util;

/**
 * Stands in for an R8-shortened name of UtilCodeX's DeviceUtils: a() hands on to it; a is the cached
 * device id that the app's header interceptor fills and reads.
 */
public final class e_2 {
    public static volatile String a;

    private e_2() {
    }

    /** getUniqueDeviceId() */
    public static String a() {
        return DeviceUtils.getUniqueDeviceId();
    }
}

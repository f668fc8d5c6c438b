/*
 * Static helpers that read device facts from android.os.Build, system properties, display metrics
 * and ActivityManager for logs and reports. Memory size and platform version are computed once and
 * held in static fields. A failed memory read leaves its cache empty, so a later call tries again.
 * getRomVersion picks properties by platform. It reads HarmonyOS and EMUI keys when
 * HarmonyDetector reports HarmonyOS, and otherwise keys chosen by brand, with the Android release
 * as the last fallback.
 */
package com.huawei.hms.maps.foundation.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.hms.maps.utils.MapClientUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfoUtil {
    private static final String TAG = "DeviceInfoUtil";

    /**
     * Empty until a size is read; getMemorySize tests for emptiness, so an empty value means not
     * yet known.
     */
    private static String cachedMemorySize = "";

    /**
     * Null until getRomVersion first runs; TextUtils.isEmpty treats null and empty alike.
     */
    private static String cachedPlatformVersion;

    /**
     * getDensity
     *
     * @param context context
     * @return float type of density
     */
    public static float getDensity(Context context) {
        // Returns 1.0 when the context has no resources.
        float density = 1.0f;
        if (context.getResources() != null) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return density;
    }

    public static String getModel() {
        String model = Build.MODEL;
        // Blank or missing models become unknownModel, and longer names keep their first 20
        // characters, e.g. a 25-character model is cut to 20.
        if (model == null || model.trim().isEmpty()) {
            model = "unknownModel";
        }
        if (model.length() > 20) {
            return model.substring(0, 20);
        }
        return model;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        // No separator is added, so release 13 yields Android13.
        return "Android" + Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getMemorySize() {
        if (!TextUtils.isEmpty(cachedMemorySize)) {
            return cachedMemorySize;
        }
        try {
            // If the service is not an ActivityManager, outInfo keeps totalMem at 0, so a zero
            // byte count is formatted and 0 is cached.
            Object temp = ContextDataCache.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager am = null;
            if (temp instanceof ActivityManager) {
                am = (ActivityManager) temp;
            }
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            if (am != null) {
                am.getMemoryInfo(outInfo);
            }
            String memory = Formatter.formatFileSize(ContextDataCache.getAppContext(), outInfo.totalMem);
            if (TextUtils.isEmpty(memory)) {
                LogM.e(TAG, "memory is empty!");
                return cachedMemorySize;
            }
            // memory is GB and nearest integer
            Pattern pattern = Pattern.compile("[^0-9.,]");
            // Strips everything but digits and decimal separators. For example, "7.64 GB" becomes "7.64" and
            // rounds to 8.
            Matcher matcher = pattern.matcher(memory);
            // A comma used as decimal separator becomes a dot before parsing; a string that still
            // fails to parse throws and is caught below, leaving the cache empty.
            String tempId = matcher.replaceAll("").replace(',', '.');
            long memorySize = Math.round(Double.parseDouble(tempId));
            // Results of 100 or more are reported as 1; e.g. a parsed 512 becomes 1.
            if (memorySize >= 100) {
                memorySize = 1;
            }
            cachedMemorySize = String.valueOf(memorySize);
            LogM.d(TAG, "memory size is " + cachedMemorySize + "GB");
        } catch (Exception e) {
            LogM.e(TAG, "could not get the memory size");
        }
        return cachedMemorySize;
    }

    public static String getRomVersion() {
        // Avoids getting the ROM version every time it is called
        if (!TextUtils.isEmpty(cachedPlatformVersion)) {
            return cachedPlatformVersion;
        }

        // The hw_sc platform key is preferred, then the msc key; only when both are empty are the
        // EMUI and magic keys read, prefixed EMUI.
        if (HarmonyDetector.isHarmonyOs()) {
            String harmonyVersion = MapClientUtil.getSystemProperties("hw_sc.build.platform.version", "");
            String harmonyVersion50 = MapClientUtil.getSystemProperties("msc.build.platform.version", "");
            cachedPlatformVersion = TextUtils.isEmpty(harmonyVersion) ? harmonyVersion50 : harmonyVersion;

            if (TextUtils.isEmpty(cachedPlatformVersion)) {
                String emuiVersionKey = "ro.build.version.emui";
                String emuiVersion = MapClientUtil.getSystemProperties(emuiVersionKey, "");
                String magicVersionKey = "ro.build.version.magic";
                String magicVersion = MapClientUtil.getSystemProperties(magicVersionKey, "");

                cachedPlatformVersion = TextUtils.isEmpty(emuiVersion) ? magicVersion : emuiVersion;
                // The EMUI prefix is added even when both properties are empty, so this branch
                // always caches a non-empty value.
                cachedPlatformVersion = "EMUI" + cachedPlatformVersion;
            } else {
                cachedPlatformVersion = "HarmonyOS" + cachedPlatformVersion;
            }
        } else {
            // Brand matching is case-sensitive and covers only the listed spellings; vivo and
            // samsung use an empty prefix, so their raw property value is kept.
            switch (getBrand()) {
                case "xiaomi":
                case "Xiaomi":
                    String miuiVersionKey = "ro.miui.ui.version.name";
                    String miuiVersion = "MIUI";
                    cachedPlatformVersion = getFormattedProperty(miuiVersionKey, miuiVersion);
                    break;
                case "OPPO":
                    // Check oppo
                    String oppoVersionKey = "ro.build.version.opporom";
                    String oppoVersion = "ColorOS";
                    cachedPlatformVersion = getFormattedProperty(oppoVersionKey, oppoVersion);
                    break;
                case "vivo":
                    // Check vivo
                    String vivoVersionKey = "ro.vivo.os.build.display.id";
                    String vivoVersion = "";
                    cachedPlatformVersion = getFormattedProperty(vivoVersionKey, vivoVersion);
                    break;
                case "samsung":
                    // Check samsung
                    String samsungVersionKey = "ro.build.sw_version";
                    String samsungVersion = "";
                    cachedPlatformVersion = getFormattedProperty(samsungVersionKey, samsungVersion);
                    break;
                default:
                    break;
            }

            // If the vendor is not a known manufacturer or the Rom version information cannot be read, the Android version is used
            if (TextUtils.isEmpty(cachedPlatformVersion)) {
                cachedPlatformVersion = getOsVersion();
            }
        }
        return cachedPlatformVersion;
    }

    private static String getFormattedProperty(String key, String prefix) {
        // An empty property is returned without the prefix so the caller's emptiness check can
        // fall back to the Android version.
        String value = MapClientUtil.getSystemProperties(key, "");
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        return prefix + value;
    }
}

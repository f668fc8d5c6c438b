/*
 * Builds a trace id of at most 64 characters from the letter k, the version name's digits, the app
 * id fitted to nine characters, the uuid, a millisecond timestamp and four random digits.
 */
package com.huawei.hms.maps.foundation.utils;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.security.RandomProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TraceIdGenerator {
    /**
     * generate tranceId.
     *
     * @param uuid uuid
     * @return traceId
     */
    public static String generateId(String uuid) {
        String appId = ContextDataCache.getAppId();
        String versionName = VersionInfo.getVersionName();
        StringBuilder tranceIdSb = new StringBuilder();
        tranceIdSb.append('k');
        // The character class keeps digits and parentheses, so version 6.1.0 gives 610.
        String versionStr = versionName.replaceAll("[^(0-9)]", "");
        tranceIdSb.append(versionStr);
        String appIdStr = padLeft(appId, 9, '0');
        tranceIdSb.append(appIdStr);
        tranceIdSb.append(uuid);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH);
        String date = dateFormat.format(new Date());
        tranceIdSb.append(date);
        tranceIdSb.append(String.format(Locale.ROOT, "%04d", RandomProvider.getRandom().nextInt(10000)));
        String defaultTranceId = tranceIdSb.toString();
        if (defaultTranceId.length() <= 64) {
            return defaultTranceId;
        } else {
            // Drops the excess from the front of the uuid; e.g. a 70-character id removes the
            // uuid's first 6 characters, giving 64.
            return defaultTranceId.replace(uuid, uuid.substring(
                    defaultTranceId.length() - 64));
        }
    }

    private static String padLeft(String str, int length, final char padChar) {
        int strLen = str.length();
        if (strLen == length) {
            return str;
        } else if (strLen > length) {
            // Longer strings keep their last length characters, e.g. 12345678901 becomes
            // 345678901; shorter ones are left-padded, e.g. 12345 becomes 000012345.
            return str.substring(strLen - length);
        } else {
            final StringBuffer padSb = new StringBuffer();
            while (strLen < length) {
                padSb.append(padChar);
                strLen++;
            }
            padSb.append(str);
            return padSb.toString();
        }
    }
}

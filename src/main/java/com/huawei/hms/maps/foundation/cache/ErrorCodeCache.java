/*
 * Looks up ErrorCode objects by their return-code string, for codes registered ahead of time in a
 * static map. Unknown codes get a placeholder object instead of null.
 */
package com.huawei.hms.maps.foundation.cache;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.dto.ErrorCode;
import com.huawei.hms.maps.utils.LogM;

import java.util.HashMap;
import java.util.Map;

/**
 * error code缓存类
 */
public class ErrorCodeCache {
    /**
     * The map is filled by FoundationHelper's static block through registerErrorCode, and read by
     * getErrorCode.
     */
    private static final Map<String, ErrorCode> errorCodeMap = new HashMap<>();

    /**
     * 根据return code 获取error code信息
     *
     * @param returnCode return code
     * @return error code 实例
     */
    public static ErrorCode getErrorCode(String returnCode) {
        if (!TextUtils.isEmpty(returnCode) && returnCode.length() == 5) {
            // A five-character code gets a leading zero, so "12345" is looked up as "012345".
            // Codes of any other length, and null or empty codes, are looked up unchanged.
            returnCode = "0" + returnCode;
        }
        ErrorCode errorCode = errorCodeMap.get(returnCode);
        if (errorCode == null) {
            LogM.e("ErrorCodeCache", "No matching return code is found. Build a new one, code is ." + returnCode);
            // A placeholder is built on every miss and is not stored, so repeated lookups of the
            // same unknown code each create a new object. The method never returns null.
            errorCode = new ErrorCode(returnCode, "Unknown Code - " + returnCode);
        }
        return errorCode;
    }

    /**
     * 将事前声明的错误码加载到缓存
     *
     * @param errorCode 事前声明的错误码实例
     */
    public static void registerErrorCode(ErrorCode errorCode) {
        // Registering a code that is already in the map replaces the earlier entry.
        errorCodeMap.put(errorCode.getCode(), errorCode);
    }
}

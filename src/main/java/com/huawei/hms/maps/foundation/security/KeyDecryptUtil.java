/*
 * Signs outgoing requests with a work key. A root key is derived with PBKDF2 from three key parts
 * XORed together and a salt, and it decrypts a work key stored as the first line of a raw
 * resource. buildAuthHeader assembles a canonical string from the method, path, encoded query,
 * body and a millisecond timestamp. encryptWithKey signs that string with the work key via
 * Signer.sign and Base64-encodes the result. Both keys are cached in unsynchronized static fields
 * on first use, and the app context from ContextDataCache must be available before the first call.
 */
package com.huawei.hms.maps.foundation.security;

import ai.onnxruntime.a_2;
import app.util.StorageHelpers;

import android.content.Context;
import android.text.TextUtils;

import signing.Signer;

import com.huawei.hms.maps.MapAppInfo;
import com.huawei.hms.maps.config.ConfigProvider;
import com.huawei.hms.maps.data.DataProvider;
import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.provider.huawei.adv.R;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.secure.android.common.util.SafeBase64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import codec.AppStorage;
import codec.DateUtils;

public class KeyDecryptUtil {
    /**
     * Once set, even to "" after a failed load, this is not reloaded for the rest of the process.
     */
    private static String encryptionKey;
    private static CipherKey cipherKey;


    /**
     * Returns "" if UTF-8 encoding is unsupported. Otherwise the signed bytes are Base64-encoded
     * with SafeBase64 and decoded back into a UTF-8 string.
     */
    public static String encryptWithKey(String data) {
        if (encryptionKey == null) {
            encryptionKey = getWorkKey(ContextDataCache.getAppContext());
        }

        String result = "";
        try {
            byte[] encode = AppStorage.toBytes(Signer.sign(data, encryptionKey.getBytes("UTF-8")));
            result = new String(SafeBase64.encode(encode, 2), Charset.forName("UTF-8"));
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            LogM.e("KeyDecryptUtil", a_2.l("UnsupportedEncodingException ")
                    .append(unsupportedEncodingException.getMessage())
                    .toString());
        }

        return result;
    }

    private static void closeQuietly(InputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException iOException) {
            LogM.w("KeyDecryptUtil", a_2.l("IOException")
                    .append(iOException.getClass().getSimpleName())
                    .toString());
        }

    }

    public static String buildAuthHeader(URL url, String body, String method) {
        // The comparison is case-sensitive, so only "GET" drops the body. A lowercase "get" still
        // signs the body.
        if (method.equals("GET")) {
            body = "";
        }
        // The same timestamp goes into both the signed string and the header, so the receiver can
        // rebuild the string exactly.
        String timestamp = Long.toString(System.currentTimeMillis());
        String link = new QueryStringEncoder(url.getQuery()).toString();

        // Pieces are appended in a fixed order: method, "&", path, "&", encoded query, "&", body,
        // "&appid=hmsmap&timestamp=", then the timestamp. Changing the order or any separator
        // changes every signature.
        StringBuilder builder = StorageHelpers.concatPair(method, "&");
        builder.append(url.getPath());
        builder.append("&");
        builder.append(link);
        builder.append("&");
        StorageHelpers.appendAll(builder, body, "&appid=", "hmsmap", "&timestamp=");
        builder.append(timestamp);
        String appInfo = encryptWithKey(builder.toString());
        return "CLOUDSOA-HMAC-SHA256 appid=hmsmap,timestamp=" + timestamp + ",signature=\"" + appInfo + "\"";
    }

    private static void closeQuietly(InputStreamReader reader) {
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (IOException iOException) {
            LogM.w("KeyDecryptUtil", a_2.l("IOException")
                    .append(iOException.getClass().getSimpleName())
                    .toString());
        }
    }

    // Root key: XOR of three key parts, stretched with PBKDF2 using the salt part.
    private static CipherKey deriveCipherKey() {
        Context applicationContext = ContextDataCache.getAppContext().getApplicationContext();
        String resourceValue = applicationContext.getResources().getString(R.string.rk);
        String appInfo = MapAppInfo.getKeyPart();
        String paramValue = ConfigProvider.getKeyPart();
        String paramPassword = DataProvider.getSalt();
        byte[] resourceBytes = AppStorage.toBytes(resourceValue);
        byte[] appInfoBytes = AppStorage.toBytes(appInfo);
        byte[] paramPasswordBytes = AppStorage.toBytes(paramValue);
        byte[] paramPasswordsBytes = AppStorage.toBytes(paramPassword);
        // Only the first min bytes of each part are used. For parts of 32, 40 and 36 bytes, 32
        // chars feed PBKDF2 and the tails of the longer parts are ignored.
        int min = Math.min(resourceBytes.length, Math.min(appInfoBytes.length, paramPasswordBytes.length));
        char[] xorChars = new char[min];
        for (int i = 0; i < min; i++) {
            byte b1 = resourceBytes[i];
            byte b2 = appInfoBytes[i];
            byte b3 = paramPasswordBytes[i];
            // Bytes are sign-extended to int before the XOR, so a result with its top bit set
            // becomes a char from 0xFF80 to 0xFFFF rather than 0x80 to 0xFF.
            xorChars[i] = (char) ((b1 ^ b2) ^ b3);
        }

        // 256 is the key length in bits, giving 32 bytes. If PBKDF2 fails, an empty array reaches
        // CipherKey.
        byte[] derivedKey = derivePbkdf2Key(xorChars, paramPasswordsBytes, 10000, 256);
        CipherKey cipherKey = new CipherKey(derivedKey);
        zeroize(derivedKey);
        return cipherKey;
    }

    /**
     * Returns "" when the resource's first line is null or empty, or when decryption throws
     * GeneralSecurityException.
     */
    private static String getWorkKey(Context context) {
        String cipherWorkKey = "";
        if (cipherKey == null) {
            cipherKey = deriveCipherKey();
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getApplicationContext().getResources().openRawResource(R.raw.wk);
            cipherWorkKey = readFirstLine(inputStream);
        } finally {
            if (inputStream != null) {
                closeQuietly(inputStream);
            }
        }
        if (!TextUtils.isEmpty(cipherWorkKey)) {
            try {
                return decryptComposedKey(cipherWorkKey, cipherKey.getKey());
            } catch (GeneralSecurityException generalSecurityException) {
                LogM.e("KeyDecryptUtil", "get workKey err ");
                return "";
            }
        }

        return "";

    }

    /**
     * Reads up to the first line break and returns null for an empty stream or "" on IOException.
     * Closing the InputStreamReader also closes the wrapped stream.
     */
    private static String readFirstLine(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        String decryptStr;
        try {
            inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            decryptStr = bufferedReader.readLine();
        } catch (IOException e) {
            LogM.e("KeyDecryptUtil", "get workKey cipherWorkKey fail ");
            return "";
        } finally {
            if (inputStreamReader != null) {
                closeQuietly(inputStreamReader);
            }
        }
        return decryptStr;
    }

    private static String decryptComposedKey(String encryptStr, byte[] rootKey) throws GeneralSecurityException {
        if (encryptStr == null) {
            throw new GeneralSecurityException("composeKey need to be decrypted is null");
        }
        // indexOf finds the first ':', so the IV part cannot contain ':' but the ciphertext may.
        // For "IV:CT:X", the IV text is "IV" and the ciphertext is "CT:X".
        int last = encryptStr.indexOf(':');
        if (last < 0) {
            throw new GeneralSecurityException("The compose key is not contain split char ':'");
        }
        byte[] dkIvByte = AppStorage.toBytes(encryptStr.substring(0, last));
        String dkCiphertext = encryptStr.substring(last + 1);
        String decryptStr = DateUtils.decrypt(dkCiphertext, rootKey, dkIvByte);
        return decryptStr;
    }

    private static void zeroize(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = 0;
        }
    }

    /**
     * Logs an unavailable algorithm or a bad key spec and returns an empty array instead of
     * throwing.
     */
    private static byte[] derivePbkdf2Key(char[] dataKeyPwd, byte[] dkSalt, int dkIteration, int dkKeyLength) {
        PBEKeySpec pbeKeySpec = new PBEKeySpec(dataKeyPwd, dkSalt, dkIteration, dkKeyLength);
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(pbeKeySpec).getEncoded();
        } catch (InvalidKeySpecException | NoSuchAlgorithmException e) {
            LogM.e("KeyDecryptUtil", e.getMessage());
        }
        return new byte[0];
    }
}

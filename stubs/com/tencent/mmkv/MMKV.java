package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Stand-in for Tencent MMKV (the served AAR needs Android native code): a key-value store kept in
 * one file per store id under the app's files dir, so that values survive a restart. The R8 names
 * the code calls stand beside the real ones: b() = defaultMMKV, c(k, v) = encode, a(k) = decodeString.
 */
public final class MMKV {
    private static final String DEFAULT_ID = "mmkv.default";
    private static File rootDir;
    private static MMKV defaultInstance;

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                values.clear();
            }
        }
    }

    /** Sets the store folder to files/mmkv and returns its path. */
    public static synchronized String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv");
        rootDir.mkdirs();
        defaultInstance = null;
        return rootDir.getAbsolutePath();
    }

    public static synchronized MMKV defaultMMKV() {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(new File(rootDir, DEFAULT_ID));
        }
        return defaultInstance;
    }

    /** defaultMMKV. */
    public static MMKV b() {
        return defaultMMKV();
    }

    /** encode: stores the string under the key and writes the file; null removes the key. */
    public synchronized boolean c(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.setProperty(key, value);
        }
        return save();
    }

    public synchronized String decodeString(String key) {
        return values.getProperty(key);
    }

    /** decodeString. */
    public String a(String key) {
        return decodeString(key);
    }

    // Written to a temporary file first, then renamed over the old one.
    private boolean save() {
        final File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            values.store(out, null);
        } catch (IOException e) {
            return false;
        }
        return tmp.renameTo(file);
    }
}

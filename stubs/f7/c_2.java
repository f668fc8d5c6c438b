package f7;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Huawei AGConnect's options (not served), under its R8 name: getString(path, default)
 * reads a "/"-separated path such as "client/api_key" from the custom values first, then from the
 * app's assets/agconnect-services.json; the default when neither has it.
 */
public final class c_2 {
    private final Map<String, String> custom;
    private final JSONObject config;

    public c_2(Context context, String packageName, Map<String, String> custom, List<Object> services) {
        this.custom = custom;
        this.config = readConfig(context);
    }

    public String getString(String path, String defaultValue) {
        if (custom != null && custom.containsKey(path)) {
            return custom.get(path);
        }
        if (config == null) {
            return defaultValue;
        }
        final String[] keys = path.split("/");
        JSONObject node = config;
        for (int n = 0; n < keys.length - 1; n++) {
            node = node.optJSONObject(keys[n]);
            if (node == null) {
                return defaultValue;
            }
        }
        final String last = keys[keys.length - 1];
        return node.has(last) ? node.optString(last) : defaultValue;
    }

    private static JSONObject readConfig(Context context) {
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return new JSONObject(out.toString(StandardCharsets.UTF_8.name()));
        } catch (IOException | org.json.JSONException e) {
            return null;
        }
    }
}

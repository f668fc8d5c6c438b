/*
 * Adds client-description headers to every outgoing request, then adds the supplier's extra
 * headers. The fixed values come from build info, the device, manifest meta-data and the app
 * language. The supplier is invoked on each request, so its map can change between calls. Its
 * entries override the fixed ones, and the result is appended to the request's existing headers
 * before the chain proceeds.
 */
package app.network;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.blankj.utilcode.util.o_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import tech.weldator.simplecloset.core.App;

import appinfo.ChangeSetChecker;
import kotlin.jvm.functions.Function0;
import app.closet.support.LocaleUtils;
import com.blankj.utilcode.util.Utils;

public final class HeaderInterceptor implements okhttp3.Interceptor {
    public final Function0<Map<String, String>> headerSupplier;

    public HeaderInterceptor(Function0<? extends Map<String, ? extends String>> headerSupplier) {
        super();
        // The unchecked cast drops the wildcards, but values must still be Strings because
        // intercept casts each one.
        this.headerSupplier = (Function0) headerSupplier;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request req = chain.request();
        Request.Builder builder = req.newBuilder();
        ApiFactory factory = ApiFactory.instance;
        Map headers = new HashMap();
        headers.put("X-CLIENT-PLATFORM", "Android");
        headers.put("X-CLIENT-VERSION", ChangeSetChecker.getVersionName());
        headers.put("X-CLIENT-VERSION-CODE", String.valueOf(ChangeSetChecker.getVersionCode()));
        String osVersion = Build.VERSION.RELEASE;
        headers.put("X-CLIENT-OS-VERSION", osVersion);
        // Cached device id; falls back to the stored value, then to a freshly computed one
        String deviceId;
        // The labeled block lets each branch set deviceId once and leave. The lock is taken only
        // while the shared value is null, and the second check inside stops two threads from both
        // filling it.
        cached: {
            if (com.blankj.utilcode.util.e_2.a == null) {
                synchronized (com.blankj.utilcode.util.e_2.class) {
                    if (com.blankj.utilcode.util.e_2.a == null) {
                        String saved = o_2.a().a.getString("KEY_UDID", null);
                        if (saved != null) {
                            com.blankj.utilcode.util.e_2.a = saved;
                            deviceId = com.blankj.utilcode.util.e_2.a;
                            break cached;
                        }
                        deviceId = com.blankj.utilcode.util.e_2.a();
                        break cached;
                    }
                }
            }
            deviceId = com.blankj.utilcode.util.e_2.a;
        }
        headers.put("X-CLIENT-DEVICE-ID", deviceId);
        String manufacturer = Build.MANUFACTURER;
        headers.put("X-CLIENT-MANUFACTURER", manufacturer);
        String model = Build.MODEL;
        if(model == null) {
            model = "";
        } else {
            // "\\s*" strips all whitespace, so "Pixel 7 Pro" becomes "Pixel7Pro".
            model = model.trim().replaceAll("\\s*", "");
        }

        headers.put("X-CLIENT-MODEL", model);
        PackageManager packageManager = Utils.getApp().getPackageManager();
        String packageName = Utils.getApp().getPackageName();
        String channel = "";
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // String.valueOf turns a missing CHANNEL key into the text "null". A
            // NameNotFoundException leaves the header empty.
            channel = String.valueOf(appInfo.metaData.get("CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        headers.put("X-CLIENT-CHANNEL", channel);
        String tag = LocaleUtils.getAppLanguage(App.Companion.getInstance()).getLocaleTag();
        String locale = tag == null ? "en" : tag;
        headers.put("X-CLIENT-LOCALE", locale);
        Map<String, String> extra = this.headerSupplier.invoke();
        // Supplier entries go in after the fixed ones, so a supplied "X-CLIENT-LOCALE" of "fr"
        // replaces the computed locale. The supplier must return a non-null map, because putAll
        // fails on null.
        LinkedHashMap merged = new LinkedHashMap(headers);
        merged.putAll(extra);
        Set entries = merged.entrySet();
        // add appends rather than replaces, so a header already on the request keeps its old value
        // and gains the new one.
        Headers.Builder header = req.headers().newBuilder();

        for (Map.Entry entry : (Set<Map.Entry>) entries) {
            header.add((String) entry.getKey(), (String) entry.getValue());
        }
        builder.headers(header.build());
        Request request = builder.build();
        return chain.proceed(request);
    }
}

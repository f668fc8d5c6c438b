package ai.onnxruntime;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.firebase.FirebaseApp;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.hms.support.api.location.common.HMSLocationLog;

import kotlin.comparisons.ComparisonsKt;

import components.ComponentContainer;
import components.ComponentFactory;
import components.RestrictedContainer;

import io.realm.Sort;
import io.realm.d0_2;
import io.realm.exceptions.RealmException;

import kotlin.jvm.internal.Intrinsics;

import services.ComponentService;
import services.ServiceDependency;

import app.model2.Item2;

import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import tech.weldator.simplecloset.utils.DBHelper;

import versions.VersionProvider;

public final class a_2 implements ComponentFactory {

    /**
     * The builder's earlier content stays in front of the appended message in the log entry.
     */
    public static void p(ApiException exception, StringBuilder builder, String tag, String msg) {
        builder.append(exception.getMessage());
        HMSLocationLog.e(tag, msg, builder.toString());
    }

    public static StringBuilder k(char ch) {
        return new StringBuilder().append(ch);
    }

    public static StringBuilder l(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder m(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /**
     * Negative, zero or positive as value sorts before, equal to, or after the stored key.
     */
    public static int c(DBHelper dbHelper, Item2 item, Sort sort, Float value) {
        return ComparisonsKt.compareValues(value, dbHelper.getWearRatioSortKey(item, sort));
    }

    /**
     * Returns everything in the builder, including what was there before these two appends.
     */
    public static String j(StringBuilder builder, String str1, String str2) {
        builder.append(str1);
        builder.append(str2);
        return builder.toString();
    }

    public static <E> d0_2<E> e(DBHelper dbHelper, Class<E> type, String field, Sort sort) {
        return dbHelper.getCurrentRealm().X(type).n().k(field, sort);
    }

    /**
     * If second is null the check throws after first is already shown, and third is left
     * unchanged.
     */
    public static void o(ImageView first, ImageView second, String label, ImageView third) {
        ViewExtensionsKt.show(first);
        Intrinsics.checkNotNullExpressionValue(second, label);
        ViewExtensionsKt.setCheckedIcon(third);
    }

    /**
     * Scales then shifts: value 5, start 0, range 10, min 1 gives 1.5. A zero range gives infinity
     * or NaN.
     */
    public static float a(float value, float start, float range, float min) {
        return (value - start) / range + min;
    }

    public static StringBuilder n(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static void q(Exception exception, StringBuilder builder, String tag) {
        builder.append(exception.toString());
        LogM.d(tag, builder.toString());
    }

    /**
     * Concatenates Class.toString(), such as "class java.lang.String"; a null type appends "null".
     */
    public static String i(String str, Class type) {
        return str + type;
    }

    /**
     * realm.s() runs before the exception is built; the exception is returned, so the caller
     * throws it.
     */
    public static RealmException f(io.realm.a_2 realm, String message) {
        realm.s();
        return new RealmException(message);
    }

    public static String g(String str, long value) {
        return str + value;
    }

    /**
     * Long arithmetic wraps on overflow without error: 3 * 4 + 2 + 1 gives 15.
     */
    public static long d(long base, long multiplier, long bias, long offset) {
        return base * multiplier + bias + offset;
    }

    public static String h(String str, Fragment fragment, String suffix) {
        return str + fragment + suffix;
    }

    @Override
    public Object create(ComponentContainer registry) {
        // Any container other than a RestrictedContainer fails here with ClassCastException.
        RestrictedContainer container = (RestrictedContainer) registry;
        return new ComponentService(
            container.get(Context.class),
            container.get(FirebaseApp.class).getPersistenceKey(),
            container.getProvider(ServiceDependency.class),
            container.getDeferred(VersionProvider.class)
        );
    }

    /**
     * Holds no state, so one shared instance serves as the factory.
     */
    public static final a_2 b = new a_2();
}

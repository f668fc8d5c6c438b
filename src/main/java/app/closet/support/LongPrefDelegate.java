/*
 * Backs a Kotlin Long property with a shared-preferences entry named after the property. It reads
 * and writes through the SharedPreferencesUtils singleton, and the owner passed in is only
 * null-checked.
 */
package app.closet.support;

import tech.weldator.simplecloset.utils.SharedPreferencesUtils;

public final class LongPrefDelegate implements kotlin.properties.ReadWriteProperty<SharedPreferencesUtils, Long> {
    /**
     * This is always 0, the value getValue returns when no entry exists.
     */
    public final long defaultValue;

    public LongPrefDelegate() {
        this.defaultValue = 0L;
    }

    public final Long getValue(SharedPreferencesUtils thisRef, kotlin.reflect.KProperty<?> property) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((SharedPreferencesUtils) thisRef, "thisRef");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(property, "property");
        return SharedPreferencesUtils.INSTANCE.getSharedPreferences().getLong(property.getName(), this.defaultValue);
    }

    public final void setValue(SharedPreferencesUtils thisRef, kotlin.reflect.KProperty<?> property, Long value) {
        SharedPreferencesUtils sharedPreferencesUtils = (SharedPreferencesUtils) thisRef;
        // Casting through Number and unboxing throws NullPointerException for a null value, before
        // the parameter checks run.
        long longValue = ((Number) value).longValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sharedPreferencesUtils, "thisRef");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(property, "property");
        // apply updates the in-memory preferences at once and writes to disk in the background.
        SharedPreferencesUtils.INSTANCE.getSharedPreferences().edit().putLong(property.getName(), longValue).apply();
    }
}

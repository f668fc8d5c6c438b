/*
 * Backs a Kotlin Boolean property with a shared-preferences entry named after the property. It
 * reads and writes through the SharedPreferencesUtils singleton's preferences, and the owner
 * passed in is only null-checked.
 */
package app.closet.support;

import tech.weldator.simplecloset.utils.SharedPreferencesUtils;

public final class BooleanPrefDelegate implements kotlin.properties.ReadWriteProperty<SharedPreferencesUtils, Boolean> {
    /**
     * This value is returned by getValue when no entry exists under the property's name.
     */
    public final boolean defaultValue;

    public BooleanPrefDelegate(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public final Boolean getValue(SharedPreferencesUtils thisRef, kotlin.reflect.KProperty<?> property) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((SharedPreferencesUtils) thisRef, "thisRef");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(property, "property");
        return SharedPreferencesUtils.INSTANCE.getSharedPreferences().getBoolean(property.getName(), this.defaultValue);
    }

    public final void setValue(SharedPreferencesUtils thisRef, kotlin.reflect.KProperty<?> property, Boolean value) {
        SharedPreferencesUtils sharedPreferencesUtils = (SharedPreferencesUtils) thisRef;
        // Unboxing throws NullPointerException for a null value, before the parameter checks below
        // run.
        boolean booleanValue = (Boolean) value;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sharedPreferencesUtils, "thisRef");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(property, "property");
        // apply updates the in-memory preferences at once and writes to disk in the background.
        SharedPreferencesUtils.INSTANCE.getSharedPreferences().edit().putBoolean(property.getName(), booleanValue).apply();
    }
}

/*
 * Backs a Kotlin String property with a shared-preferences entry named after the property. It
 * reads and writes through the SharedPreferencesUtils singleton, and the owner passed in is only
 * null-checked.
 */
package app.closet.support;

import tech.weldator.simplecloset.utils.SharedPreferencesUtils;

public final class StringPrefDelegate implements kotlin.properties.ReadWriteProperty<SharedPreferencesUtils, String> {
    /**
     * Returned when no entry exists; the constructor does not check it for null.
     */
    public final String defaultValue;

    public StringPrefDelegate(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public final String getValue(SharedPreferencesUtils thisRef, kotlin.reflect.KProperty<?> property) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((SharedPreferencesUtils) thisRef, "thisRef");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(property, "property");
        String string = SharedPreferencesUtils.INSTANCE.getSharedPreferences().getString(property.getName(), this.defaultValue);
        // A null from getString becomes an empty string, so this getter never returns null.
        return string == null ? "" : string;
    }

    public final void setValue(SharedPreferencesUtils thisRef, kotlin.reflect.KProperty<?> property, String value) {
        SharedPreferencesUtils sharedPreferencesUtils = (SharedPreferencesUtils) thisRef;
        String stringValue = (String) value;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sharedPreferencesUtils, "thisRef");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(property, "property");
        // A null value is rejected before anything is written.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(stringValue, "value");
        // apply updates the in-memory preferences at once and writes to disk in the background.
        SharedPreferencesUtils.INSTANCE.getSharedPreferences().edit().putString(property.getName(), stringValue).apply();
    }
}

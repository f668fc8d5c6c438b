package app.closet.support;

import tech.weldator.simplecloset.utils.SharedPreferencesUtils;

/**
 * Long preference keyed by the property's name, defaulting to 0 when absent. Any Number written is
 * converted with longValue(). Writes go through apply().
 */
public final class LongPrefDelegate implements kotlin.properties.ReadWriteProperty<SharedPreferencesUtils, Long> {
    public final long defaultValue;

    public LongPrefDelegate() {
        this.defaultValue = 0L;
    }

    public final Object getValue(Object thisRef, kotlin.reflect.KProperty property) {
        va.b_2.j((SharedPreferencesUtils) thisRef, "thisRef");
        va.b_2.j(property, "property");
        return SharedPreferencesUtils.sharedPreferences.getLong(property.getName(), this.defaultValue);
    }

    public final void setValue(Object thisRef, kotlin.reflect.KProperty property, Object value) {
        SharedPreferencesUtils sharedPreferencesUtils = (SharedPreferencesUtils) thisRef;
        long longValue = ((Number) value).longValue();
        va.b_2.j(sharedPreferencesUtils, "thisRef");
        va.b_2.j(property, "property");
        SharedPreferencesUtils.sharedPreferences.edit().putLong(property.getName(), longValue).apply();
    }
}

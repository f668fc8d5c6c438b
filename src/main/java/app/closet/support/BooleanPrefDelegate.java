package app.closet.support;

import tech.weldator.simplecloset.utils.SharedPreferencesUtils;

/**
 * Boolean preference keyed by the property's name. A missing key reads as defaultValue. Writes go
 * through apply(), so they are not committed synchronously.
 */
public final class BooleanPrefDelegate implements kotlin.properties.ReadWriteProperty<SharedPreferencesUtils, Boolean> {
    public final boolean defaultValue;

    public BooleanPrefDelegate(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public final Object getValue(Object thisRef, kotlin.reflect.KProperty property) {
        va.b_2.j((SharedPreferencesUtils) thisRef, "thisRef");
        va.b_2.j(property, "property");
        return SharedPreferencesUtils.sharedPreferences.getBoolean(property.getName(), this.defaultValue);
    }

    public final void setValue(Object thisRef, kotlin.reflect.KProperty property, Object value) {
        SharedPreferencesUtils sharedPreferencesUtils = (SharedPreferencesUtils) thisRef;
        boolean booleanValue = (Boolean) value;
        va.b_2.j(sharedPreferencesUtils, "thisRef");
        va.b_2.j(property, "property");
        SharedPreferencesUtils.sharedPreferences.edit().putBoolean(property.getName(), booleanValue).apply();
    }
}

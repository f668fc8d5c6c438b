package app.closet.support;

import tech.weldator.simplecloset.utils.SharedPreferencesUtils;

/**
 * String preference keyed by the property's name. Writes go through apply() and require a non-null
 * value.
 */
public final class StringPrefDelegate implements kotlin.properties.ReadWriteProperty<SharedPreferencesUtils, String> {
    public final String defaultValue;

    public StringPrefDelegate(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public final Object getValue(Object thisRef, kotlin.reflect.KProperty property) {
        va.b_2.j((SharedPreferencesUtils) thisRef, "thisRef");
        va.b_2.j(property, "property");
        String string = SharedPreferencesUtils.sharedPreferences.getString(property.getName(), this.defaultValue);
        // A null result, which a null default would also produce, is returned as an empty string.
        return string == null ? "" : string;
    }

    public final void setValue(Object thisRef, kotlin.reflect.KProperty property, Object value) {
        SharedPreferencesUtils sharedPreferencesUtils = (SharedPreferencesUtils) thisRef;
        String stringValue = (String) value;
        va.b_2.j(sharedPreferencesUtils, "thisRef");
        va.b_2.j(property, "property");
        va.b_2.j(stringValue, "value");
        SharedPreferencesUtils.sharedPreferences.edit().putString(property.getName(), stringValue).apply();
    }
}

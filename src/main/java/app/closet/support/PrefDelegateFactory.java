package app.closet.support;

import tech.weldator.simplecloset.utils.SharedPreferencesUtils;

/**
 * Shared instance that creates preference delegates. String delegates need a non-null default, and
 * boolean delegates default to false.
 */
public final class PrefDelegateFactory {
    public static final PrefDelegateFactory INSTANCE = new PrefDelegateFactory();

    public final kotlin.properties.ReadWriteProperty<SharedPreferencesUtils, String> createStringPref(String defaultValue) {
        va.b_2.j(defaultValue, "defaultValue");
        return new StringPrefDelegate(defaultValue);
    }

    public static kotlin.properties.ReadWriteProperty createBooleanPref() {
        return new BooleanPrefDelegate(false);
    }
}

/*
 * Holds a weather condition string and a mutable selected flag, compared, hashed and printed over
 * both; the constructor rejects a null condition.
 */
package app.options;

import kotlin.jvm.internal.Intrinsics;

public final class WeatherConditionModel {
    public final String condition;
    /**
     * Both equality and the hash depend on this flag, so set it only while the model is not stored
     * in a hash-keyed collection.
     */
    public boolean selected;

    public WeatherConditionModel(final String condition, final boolean selected) {
        Intrinsics.checkNotNullParameter(condition, "condition");
        this.condition = condition;
        this.selected = selected;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WeatherConditionModel)) {
            return false;
        }
        final WeatherConditionModel weatherConditionModel = (WeatherConditionModel) o;
        // areEqual falls through to String.equals here, so conditions match only with identical
        // case and spelling.
        if (!Intrinsics.areEqual(this.condition, weatherConditionModel.condition)) {
            return false;
        }
        if (this.selected != weatherConditionModel.selected) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i2;
        final int hashCode = this.condition.hashCode();
        final boolean selected = this.selected;
        if (selected) {
            i2 = 1;
        }
        else {
            i2 = 0;
        }
        // A condition "a" hashes to 97, giving 97 * 31 + 1 = 3008 when selected and 3007 when not.
        return hashCode * 31 + i2;
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("WeatherConditionModel(condition=");
        stringBuilder.append(this.condition);
        stringBuilder.append(", selected=");
        stringBuilder.append(this.selected);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}

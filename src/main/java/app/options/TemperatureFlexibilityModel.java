/*
 * Pairs a TemperatureFlexibility value with a mutable selected flag as a value object; equals,
 * hashCode and toString run over both fields, and the constructor rejects a null value.
 */
package app.options;

import tech.weldator.simplecloset.utils.TemperatureFlexibility;
import kotlin.jvm.internal.Intrinsics;

public final class TemperatureFlexibilityModel {
    public final TemperatureFlexibility value;
    /**
     * Hashed together with value, so change it only while the model is outside hash-based
     * collections.
     */
    public boolean selected;

    public TemperatureFlexibilityModel(final TemperatureFlexibility value, final boolean selected) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.value = value;
        this.selected = selected;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TemperatureFlexibilityModel)) {
            return false;
        }
        final TemperatureFlexibilityModel temperatureFlexibilityModel = (TemperatureFlexibilityModel) o;
        // value is compared by reference with !=, not with equals.
        if (this.value != temperatureFlexibilityModel.value) {
            return false;
        }
        if (this.selected != temperatureFlexibilityModel.selected) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i2;
        final int hashCode = this.value.hashCode();
        final boolean selected = this.selected;
        if (selected) {
            i2 = 1;
        }
        else {
            i2 = 0;
        }
        // For a value hash of 4, the result is 124 when unselected and 125 when selected.
        return hashCode * 31 + i2;
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        // The printed label is FlexibilityModel rather than the class name, which matters when
        // searching logs.
        stringBuilder.append("FlexibilityModel(value=");
        stringBuilder.append(this.value);
        stringBuilder.append(", selected=");
        stringBuilder.append(this.selected);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}

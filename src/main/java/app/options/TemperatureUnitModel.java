/*
 * Pairs an integer temperature unit with a mutable selected flag; IndexedItemBinder shows value 0
 * as Celsius and any other value as Fahrenheit. Equality and hashing use both fields.
 */
package app.options;

public final class TemperatureUnitModel {
    public final int value;
    /**
     * Flipping it changes hashCode, so keep the model out of hashed collections while doing so.
     */
    public boolean selected;

    public TemperatureUnitModel(final int value, final boolean selected) {
        this.value = value;
        this.selected = selected;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TemperatureUnitModel)) {
            return false;
        }
        final TemperatureUnitModel temperatureUnitModel = (TemperatureUnitModel) o;
        if (this.value != temperatureUnitModel.value) {
            return false;
        }
        if (this.selected != temperatureUnitModel.selected) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i2;
        final int value = this.value;
        final boolean selected = this.selected;
        if (selected) {
            i2 = 1;
        }
        else {
            i2 = 0;
        }
        // A value of 1 with selected set gives 1 * 31 + 1 = 32; large values wrap on int overflow,
        // which only shifts the hash.
        return value * 31 + i2;
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("TemperatureUnitModel(value=");
        stringBuilder.append(this.value);
        stringBuilder.append(", selected=");
        stringBuilder.append(this.selected);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}

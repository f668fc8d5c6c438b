/*
 * Summarizes prices in the main currency as an immutable value. The total is a primitive float
 * that is always present, while average, minimum and maximum are boxed and may be null.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class MainCurrencyPriceStatistics {

    public final float total;
    public final Float average;
    public final Float minimum;
    public final Float maximum;

    public MainCurrencyPriceStatistics(float total, Float average, Float minimum, Float maximum) {
        this.total = total;
        this.average = average;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public String toString() {
        return ai.onnxruntime.a_2.l("MainCurrencyPriceStatistics(total=").append(this.total).append(", average=").append(this.average).append(", minimum=").append(this.minimum).append(", maximum=").append(this.maximum).append(')').toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MainCurrencyPriceStatistics)) return false;
        MainCurrencyPriceStatistics other = (MainCurrencyPriceStatistics) o;
        // Float.compare is used rather than ==, so NaN totals count as equal and 0.0 and -0.0
        // count as different. This agrees with floatToIntBits in hashCode.
        if (Float.compare(this.total, other.total) != 0) return false;
        if (!Intrinsics.areEqual(this.average, other.average)) return false;
        if (!Intrinsics.areEqual(this.minimum, other.minimum)) return false;
        return Intrinsics.areEqual(this.maximum, other.maximum);
    }

    @Override
    public int hashCode() {
        // Folds the fields in order with a factor of 31, and each null Float adds 0.
        int result = Float.floatToIntBits(this.total) * 31;
        result += this.average == null ? 0 : this.average.hashCode();
        result *= 31;
        result += this.minimum == null ? 0 : this.minimum.hashCode();
        return result * 31 + (this.maximum != null ? this.maximum.hashCode() : 0);
    }
}

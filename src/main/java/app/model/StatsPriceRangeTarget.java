/*
 * Immutable price range with a required primitive low bound and a high bound that may be null,
 * with field-by-field equals, hashCode and toString.
 */
package app.model;

import java.util.Objects;

public final class StatsPriceRangeTarget {
    public final float lowPrice;
    public final Float highPrice;

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("StatsPriceRangeTarget(lowPrice=");
        sb.append(this.lowPrice);
        sb.append(", highPrice=");
        sb.append(this.highPrice);
        sb.append(')');
        return sb.toString();
    }

    public StatsPriceRangeTarget(final float lowPrice, final Float highPrice) {
        super();
        this.lowPrice = lowPrice;
        this.highPrice = highPrice;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StatsPriceRangeTarget)) {
            return false;
        }
        final StatsPriceRangeTarget statsPriceRangeTarget = (StatsPriceRangeTarget)o;
        // The boxed comparison follows Float.equals, so 0.0f and -0.0f as lowPrice are unequal.
        return Objects.equals(this.lowPrice, statsPriceRangeTarget.lowPrice) && Objects.equals(this.highPrice, statsPriceRangeTarget.highPrice);
    }

    @Override
    public final int hashCode() {
        final int floatToIntBits = Float.floatToIntBits(this.lowPrice);
        final Float highPrice = this.highPrice;
        int hashCode;
        if (highPrice == null) {
            hashCode = 0;
        }
        else {
            hashCode = highPrice.hashCode();
        }
        // Worked case: lowPrice 0.0f with a null high bound hashes to 0. -0.0f has the bits
        // 0x80000000, and -2147483648 * 31 wraps back to -2147483648, so the two hash apart just
        // as equals keeps them apart.
        return floatToIntBits * 31 + hashCode;
    }
}

/*
 * Immutable value pairing a required currency code with a flag and an optional low and high price,
 * compared, hashed and printed field by field. A null price means that bound is not set; equals
 * treats two null bounds as equal, and hashCode gives a null bound a share of 0.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;

public final class CurrencyPriceRange {
    public final String currencyCode;
    public final boolean includesFollowDefault;
    public final Float lowPrice;
    public final Float highPrice;

    public CurrencyPriceRange(String currencyCode, boolean includesFollowDefault, Float lowPrice, Float highPrice) {
        super();
        // Rejects a null code with an exception naming the parameter before any field is set.
        // hashCode relies on this, since it calls currencyCode.hashCode() without a null check.
        Intrinsics.checkNotNullParameter((Object)currencyCode, "currencyCode");
        this.currencyCode = currencyCode;
        this.includesFollowDefault = includesFollowDefault;
        this.lowPrice = lowPrice;
        this.highPrice = highPrice;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("CurrencyPriceRange(currencyCode=");
        sb.append(this.currencyCode);
        sb.append(", includesFollowDefault=");
        sb.append(this.includesFollowDefault);
        sb.append(", lowPrice=");
        sb.append(this.lowPrice);
        sb.append(", highPrice=");
        sb.append(this.highPrice);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CurrencyPriceRange)) {
            return false;
        }
        final CurrencyPriceRange currencyPriceRange = (CurrencyPriceRange)o;
        // Objects.equals on the Float bounds uses Float.equals, so NaN matches NaN while 0.0f and
        // -0.0f do not, in line with the Float hashes used below.
        return Objects.equals(this.currencyCode, currencyPriceRange.currencyCode) && this.includesFollowDefault == currencyPriceRange.includesFollowDefault && Objects.equals(this.lowPrice, currencyPriceRange.lowPrice) && Objects.equals(this.highPrice, currencyPriceRange.highPrice);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.currencyCode.hashCode();
        // The flag adds 1 or 0 before each multiply. For example, a code hash h with the flag set
        // gives (31h + 1) * 31 here, and int overflow wraps silently.
        final int n2 = (hashCode * 31 + (this.includesFollowDefault ? 1 : 0)) * 31;
        final Float lowPrice = this.lowPrice;
        int hashCode4;
        if (lowPrice == null) {
            hashCode4 = 0;
        }
        else {
            hashCode4 = lowPrice.hashCode();
        }
        final int n3 = (n2 + hashCode4) * 31;
        final Float highPrice = this.highPrice;
        int hashCode5 = 0;
        if (highPrice != null) {
            hashCode5 = highPrice.hashCode();
        }
        return n3 + hashCode5;
    }
}

/*
 * Immutable record of one price conversion: the original amount with its recorded and interpreted
 * currency codes, the main currency code, and a converted amount that may be null. Equality,
 * hashing and the string form cover all five fields, and the hash takes them in declaration order.
 */
package app.model;

import java.util.Objects;

public final class PriceConversionResult {
    public final float originalAmount;
    public final String recordedCurrencyCode;
    public final String interpretedCurrencyCode;
    public final String mainCurrencyCode;
    public final Float amountInMainCurrency;

    public PriceConversionResult(float originalAmount, String recordedCurrencyCode, String interpretedCurrencyCode, String mainCurrencyCode, Float amountInMainCurrency) {
        super();
        this.originalAmount = originalAmount;
        this.recordedCurrencyCode = recordedCurrencyCode;
        this.interpretedCurrencyCode = interpretedCurrencyCode;
        this.mainCurrencyCode = mainCurrencyCode;
        this.amountInMainCurrency = amountInMainCurrency;
    }

    @Override
    public final int hashCode() {
        // The primitive amount is hashed by its bit pattern, and a null recordedCurrencyCode adds
        // 0. With 1.0f the first step is 1065353216 * 31, which wraps to -1333788672, an expected
        // int overflow.
        int n = (Float.floatToIntBits(this.originalAmount) * 31 + (this.recordedCurrencyCode == null ? 0 : this.recordedCurrencyCode.hashCode())) * 31;
        final Float amountInMainCurrency = this.amountInMainCurrency;
        int hashCode = 0;
        if (amountInMainCurrency != null) {
            hashCode = amountInMainCurrency.hashCode();
        }
        // interpretedCurrencyCode and mainCurrencyCode are dereferenced here without checks, so
        // hashCode expects both to be non-null.
        return ((n + this.interpretedCurrencyCode.hashCode()) * 31 + this.mainCurrencyCode.hashCode()) * 31 + hashCode;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("PriceConversionResult(originalAmount=");
        sb.append(this.originalAmount);
        sb.append(", recordedCurrencyCode=");
        sb.append(this.recordedCurrencyCode);
        sb.append(", interpretedCurrencyCode=");
        sb.append(this.interpretedCurrencyCode);
        sb.append(", mainCurrencyCode=");
        sb.append(this.mainCurrencyCode);
        sb.append(", amountInMainCurrency=");
        sb.append(this.amountInMainCurrency);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PriceConversionResult)) {
            return false;
        }
        final PriceConversionResult priceConversionResult = (PriceConversionResult)o;
        // Objects.equals boxes the two floats, so equality follows Float.equals: NaN equals NaN
        // and 0.0f differs from -0.0f, which matches the floatToIntBits hash.
        return Objects.equals(this.originalAmount, priceConversionResult.originalAmount) && Objects.equals(this.recordedCurrencyCode, priceConversionResult.recordedCurrencyCode) && Objects.equals(this.interpretedCurrencyCode, priceConversionResult.interpretedCurrencyCode) && Objects.equals(this.mainCurrencyCode, priceConversionResult.mainCurrencyCode) && Objects.equals(this.amountInMainCurrency, priceConversionResult.amountInMainCurrency);
    }
}

/*
 * Immutable amount paired with its currency code and a flag for whether it is a main-currency
 * amount, with field-by-field equals, hashCode and toString.
 */
package app.model;

import java.util.Objects;

public final class PriceDisplayAmount {
    public final float amount;
    public final String currencyCode;
    public final boolean isMainCurrencyAmount;

    public PriceDisplayAmount(float amount, String currencyCode, boolean isMainCurrencyAmount) {
        super();
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.isMainCurrencyAmount = isMainCurrencyAmount;
    }

    @Override
    public final int hashCode() {
        // currencyCode is dereferenced without a null check, so hashCode expects a non-null code.
        // The amount enters by its bit pattern, so 0.0f and -0.0f hash differently.
        int n = (Float.floatToIntBits(this.amount) * 31 + this.currencyCode.hashCode()) * 31;
        return n + (this.isMainCurrencyAmount ? 1 : 0);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("PriceDisplayAmount(amount=");
        sb.append(this.amount);
        sb.append(", currencyCode=");
        sb.append(this.currencyCode);
        sb.append(", isMainCurrencyAmount=");
        sb.append(this.isMainCurrencyAmount);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PriceDisplayAmount)) {
            return false;
        }
        final PriceDisplayAmount priceDisplayAmount = (PriceDisplayAmount)o;
        // The boxed float comparison follows Float.equals, which is consistent with the
        // bit-pattern hash above.
        return Objects.equals(this.amount, priceDisplayAmount.amount) && Objects.equals(this.currencyCode, priceDisplayAmount.currencyCode) && this.isMainCurrencyAmount == priceDisplayAmount.isMainCurrencyAmount;
    }
}

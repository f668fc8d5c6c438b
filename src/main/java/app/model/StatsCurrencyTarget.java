/*
 * Immutable statistics target made of a currency code that may be null, a symbol string and a flag
 * for following the default, compared, hashed and printed field by field.
 */
package app.model;

import java.util.Objects;

public final class StatsCurrencyTarget {
    public final String currencyCode;
    public final String symbol;
    public final boolean followsDefault;

    public StatsCurrencyTarget(String currencyCode, String symbol, boolean followsDefault) {
        super();
        this.currencyCode = currencyCode;
        this.symbol = symbol;
        this.followsDefault = followsDefault;
    }

    @Override
    public final int hashCode() {
        // A null currencyCode contributes 0, but symbol is dereferenced unchecked, so hashCode
        // expects a non-null symbol. For example, a null code with the flag set gives
        // symbol.hashCode() * 31 + 1.
        int hashCode = 0;
        if (this.currencyCode != null) {
            hashCode = this.currencyCode.hashCode();
        }
        int n = (hashCode * 31 + this.symbol.hashCode()) * 31;
        return n + (this.followsDefault ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("StatsCurrencyTarget(currencyCode=");
        sb.append(this.currencyCode);
        sb.append(", symbol=");
        sb.append(this.symbol);
        sb.append(", followsDefault=");
        sb.append(this.followsDefault);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StatsCurrencyTarget)) {
            return false;
        }
        final StatsCurrencyTarget statsCurrencyTarget = (StatsCurrencyTarget)o;
        // Fields are checked in declaration order, and the first mismatch returns false.
        // Objects.equals lets two null codes match.
        if (!Objects.equals(this.currencyCode, statsCurrencyTarget.currencyCode)) {
            return false;
        }
        if (!Objects.equals(this.symbol, statsCurrencyTarget.symbol)) {
            return false;
        }
        return this.followsDefault == statsCurrencyTarget.followsDefault;
    }
}

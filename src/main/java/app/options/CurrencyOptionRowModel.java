/*
 * Immutable row value for a currency list, holding the currency item, a selected flag and a
 * rateText string. All three fields feed equals, hashCode and toString, and because none of them
 * can change after construction, the hash stays stable.
 */
package app.options;

import app.model.CurrencyListItem;
import kotlin.jvm.internal.Intrinsics;

public final class CurrencyOptionRowModel {
    public final CurrencyListItem currency;
    public final boolean selected;
    public final String rateText;

    /**
     * Nothing here checks for null; equals tolerates null fields through areEqual, but hashCode
     * calls hashCode on currency and rateText, so both must be non-null.
     */
    public CurrencyOptionRowModel(final CurrencyListItem currency, final boolean selected, final String rateText) {
        this.currency = currency;
        this.selected = selected;
        this.rateText = rateText;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CurrencyOptionRowModel)) {
            return false;
        }
        final CurrencyOptionRowModel currencyOptionRowModel = (CurrencyOptionRowModel) o;
        if (!Intrinsics.areEqual(this.currency, currencyOptionRowModel.currency)) {
            return false;
        }
        if (this.selected != currencyOptionRowModel.selected) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rateText, currencyOptionRowModel.rateText)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int hashCode = this.currency.hashCode();
        int i2;
        // n is already 1 or 0, so both branches leave i2 equal to n.
        final int n = this.selected ? 1 : 0;
        if (n != 0) {
            i2 = 1;
        }
        else {
            i2 = n;
        }
        // Standard 31-based fold: with a currency hash of 1, selected set, and a rateText hash of
        // h, the result is (31 + 1) * 31 + h = 992 + h.
        return (hashCode * 31 + i2) * 31 + this.rateText.hashCode();
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CurrencyOptionRowModel(currency=");
        stringBuilder.append(this.currency);
        stringBuilder.append(", selected=");
        stringBuilder.append(this.selected);
        stringBuilder.append(", rateText=");
        stringBuilder.append(this.rateText);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}

/*
 * Immutable value describing one currency list row: the currency, whether it is checked, whether
 * the check mark is shown, an optional rate label and which corners are rounded. equals, hashCode
 * and toString all use these five fields in the same order.
 */
package app.callbacks;

import app.model.CurrencyListItem;
import tech.weldator.simplecloset.enums.RoundCornerType;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;

public final class CurrencyRowModel {
    public final CurrencyListItem currency;
    public final boolean checked;
    public final boolean showCheck;
    public final String rateText;
    public final RoundCornerType cornerType;

    /**
     * A null currency or cornerType throws at construction; rateText is the only field allowed to
     * be null.
     */
    public CurrencyRowModel(CurrencyListItem currencyListItem, boolean checked, boolean showCheck, String rateText, RoundCornerType roundCornerType) {
        Intrinsics.checkNotNullParameter(currencyListItem, "currency");
        Intrinsics.checkNotNullParameter(roundCornerType, "cornerType");
        this.currency = currencyListItem;
        this.checked = checked;
        this.showCheck = showCheck;
        this.rateText = rateText;
        this.cornerType = roundCornerType;
    }

    @Override
    public final String toString() {
        StringBuilder sb = ai.onnxruntime.a_2.l("CurrencyRowModel(currency=");
        sb.append(currency);
        sb.append(", checked=");
        sb.append(checked);
        sb.append(", showCheck=");
        sb.append(showCheck);
        sb.append(", rateText=");
        sb.append((Object) rateText);
        sb.append(", cornerType=");
        sb.append(cornerType);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof CurrencyRowModel)) {
            return false;
        }

        CurrencyRowModel currencyRowModel = (CurrencyRowModel) obj;

        if (!Objects.equals(currency, currencyRowModel.currency)) {
            return false;
        }

        if (checked != currencyRowModel.checked) {
            return false;
        }

        if (showCheck != currencyRowModel.showCheck) {
            return false;
        }

        if (!Objects.equals(rateText, currencyRowModel.rateText)) {
            return false;
        }

        // cornerType is compared by reference, not with equals.
        if (cornerType != currencyRowModel.cornerType) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded with multiplier 31, booleans count as 1 or 0, and a null rateText
        // counts as 0. For example, currency hash 1, checked true, showCheck false, a null
        // rateText and cornerType hash 5 step through 31, 992, 30752 and 953312 to 953317.
        int result = currency.hashCode() * 31;
        result = (result + (checked ? 1 : 0)) * 31;
        result = (result + (showCheck ? 1 : 0)) * 31;
        String rateText = this.rateText;
        int rateTextHash;

        if (rateText == null) {
            rateTextHash = 0;
        } else {
            rateTextHash = rateText.hashCode();
        }

        result = (result + rateTextHash) * 31;
        return cornerType.hashCode() + result;
    }
}

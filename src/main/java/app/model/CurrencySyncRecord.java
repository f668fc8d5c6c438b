/*
 * Immutable value holder for one currency row: its code, icon, rate base code, rate kept as text,
 * name, symbol and two int values. Equality and hashing both cover all eight fields, so two
 * records are equal exactly when every value matches.
 */
package app.model;

import app.util.ItemOrderHelper;
import java.util.Objects;

public final class CurrencySyncRecord {
    public final String code;
    public final String icon;
    public final String rateBaseCode;
    public final String rate;
    public final String name;
    public final String symbol;
    /**
     * Both ints are compared numerically in equals, so any two different values differ; for
     * example 1 and 2 are not treated as the same setting.
     */
    public final int enabled;
    public final int isDefault;

    /**
     * Arguments are stored as given, with no null checks or conversion; rate stays a string and is
     * never parsed here.
     */
    public CurrencySyncRecord(String code, String icon, String rateBaseCode, String rate,
                              String name, String symbol, int enabled, int isDefault) {
        this.code = code;
        this.icon = icon;
        this.rateBaseCode = rateBaseCode;
        this.rate = rate;
        this.name = name;
        this.symbol = symbol;
        this.enabled = enabled;
        this.isDefault = isDefault;
    }

    /**
     * Fields are printed in declaration order inside "CurrencySyncRecord(...)"; the last value and
     * the closing parenthesis are added through ItemOrderHelper.appendInt.
     */
    public final String toString() {
        StringBuilder sb = ai.onnxruntime.a_2.l("CurrencySyncRecord(code=");
        sb.append(this.code);
        sb.append(", icon=");
        sb.append((Object) this.icon);
        sb.append(", rateBaseCode=");
        sb.append((Object) this.rateBaseCode);
        sb.append(", rate=");
        sb.append((Object) this.rate);
        sb.append(", name=");
        sb.append((Object) this.name);
        sb.append(", symbol=");
        sb.append((Object) this.symbol);
        sb.append(", enabled=");
        sb.append(this.enabled);
        sb.append(", isDefault=");
        return ItemOrderHelper.appendInt(sb, this.isDefault, ')');
    }

    /**
     * String fields go through Objects.equals, so two nulls count as equal, and the ints are
     * compared with ==.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CurrencySyncRecord)) {
            return false;
        }
        CurrencySyncRecord that = (CurrencySyncRecord) other;
        if (!Objects.equals(this.code, that.code)) {
            return false;
        }
        if (!Objects.equals(this.icon, that.icon)) {
            return false;
        }
        if (!Objects.equals(this.rateBaseCode, that.rateBaseCode)) {
            return false;
        }
        if (!Objects.equals(this.rate, that.rate)) {
            return false;
        }
        if (!Objects.equals(this.name, that.name)) {
            return false;
        }
        if (!Objects.equals(this.symbol, that.symbol)) {
            return false;
        }
        if (this.enabled != that.enabled) {
            return false;
        }
        return this.isDefault == that.isDefault;
    }

    /**
     * Folds the fields in the same order as equals with h = h * 31 + fieldHash, and a null string
     * contributes 0. Two records that differ only in isDefault, 0 against 1, therefore hash
     * exactly one apart.
     */
    public final int hashCode() {
        int result = this.code.hashCode();
        String str = this.icon;
        int result2 = ((result * 31) + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.rateBaseCode;
        int result3 = ((result2 + (str2 == null ? 0 : str2.hashCode())) * 31) + (this.rate == null ? 0 : this.rate.hashCode());
        String str3 = this.name;
        int i = (result3 * 31) + (str3 == null ? 0 : str3.hashCode());
        String str4 = this.symbol;
        return (((((i * 31) + (str4 != null ? str4.hashCode() : 0)) * 31) + this.enabled) * 31) + this.isDefault;
    }
}

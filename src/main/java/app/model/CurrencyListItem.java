/*
 * Holds one currency row as an immutable record: its code, icon, rate, name and symbol strings
 * plus enabled and default flags. Equality and hashing cover all seven fields, and the comparators
 * in this package cast their arguments to this type to sort by these flags and the code.
 */
package app.model;

import app.util.ToastUtil;
import kotlin.jvm.internal.Intrinsics;

public final class CurrencyListItem {

    /**
     * The ThenByCode comparators use this as the tie-break key. hashCode calls code.hashCode()
     * directly, so a null code makes hashCode throw.
     */
    public final String code;
    public final String icon;
    public final String rate;
    public final String name;
    public final String symbol;
    /**
     * EnabledFirstComparator sorts on this flag, and the DefaultFlag comparators sort on
     * isDefault.
     */
    public final boolean enabled;
    public final boolean isDefault;

    public CurrencyListItem(String code, String icon, String rate, String name, String symbol, boolean enabled, boolean isDefault) {
        this.code = code;
        this.icon = icon;
        this.rate = rate;
        this.name = name;
        this.symbol = symbol;
        this.enabled = enabled;
        this.isDefault = isDefault;
    }

    public String toString() {
        return ToastUtil.appendAndClose(ai.onnxruntime.a_2.l("CurrencyListItem(code=").append(this.code).append(", icon=").append(this.icon).append(", rate=").append(this.rate).append(", name=").append(this.name).append(", symbol=").append(this.symbol).append(", enabled=").append(this.enabled).append(", isDefault="), this.isDefault, ')');
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CurrencyListItem)) return false;
        CurrencyListItem other = (CurrencyListItem) o;
        if (!Intrinsics.areEqual(this.code, other.code)) return false;
        if (!Intrinsics.areEqual(this.icon, other.icon)) return false;
        if (!Intrinsics.areEqual(this.rate, other.rate)) return false;
        if (!Intrinsics.areEqual(this.name, other.name)) return false;
        if (!Intrinsics.areEqual(this.symbol, other.symbol)) return false;
        if (this.enabled != other.enabled) return false;
        return this.isDefault == other.isDefault;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with a factor of 31. Null strings add 0 and the
        // flags add 1 or 0, so two items that differ only in isDefault have hashes exactly 1
        // apart.
        int result = this.code.hashCode() * 31;

        result += this.icon == null ? 0 : this.icon.hashCode();
        result *= 31;

        result += this.rate == null ? 0 : this.rate.hashCode();
        result *= 31;

        result += this.name == null ? 0 : this.name.hashCode();
        result *= 31;

        result += this.symbol == null ? 0 : this.symbol.hashCode();
        result *= 31;

        result += !this.enabled ? 0 : 1;
        result *= 31;

        return result + (!this.isDefault ? 0 : 1);
    }
}

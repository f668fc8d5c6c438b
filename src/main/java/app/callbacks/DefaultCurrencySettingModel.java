/*
 * Value object holding one currency code. Its equality, hash and text form depend only on that
 * code.
 */
package app.callbacks;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultCurrencySettingModel {
    public final String code;

    public DefaultCurrencySettingModel(String code) {
        this.code = code;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DefaultCurrencySettingModel)) {
            return false;
        }
        DefaultCurrencySettingModel other = (DefaultCurrencySettingModel) object;
        if (!Intrinsics.areEqual(this.code, other.code)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on the code directly, so a null code throws here even though equals
        // accepts null through Intrinsics.areEqual.
        return this.code.hashCode();
    }

    @Override
    public final String toString() {
        // For a code of USD this yields DefaultCurrencySettingModel(code=USD).
        return new StringBuilder("DefaultCurrencySettingModel(code=").append(this.code).append(')').toString();
    }
}

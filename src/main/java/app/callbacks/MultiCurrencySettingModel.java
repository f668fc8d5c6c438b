/*
 * Immutable settings-row model recording whether multi-currency is enabled, whether a separator is
 * shown and the row's corner style, with value-style toString, equals and hashCode.
 */
package app.callbacks;

import tech.weldator.simplecloset.enums.RoundCornerType;

public final class MultiCurrencySettingModel {
    public final RoundCornerType cornerType;
    public final boolean enabled;
    public final boolean showSeparator;

    /**
     * Only cornerType needs a null check, since the two booleans are primitives.
     */
    public MultiCurrencySettingModel(boolean enabled, boolean showSeparator, RoundCornerType roundCornerType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(roundCornerType, "cornerType");
        this.enabled = enabled;
        this.showSeparator = showSeparator;
        this.cornerType = roundCornerType;
    }

    public final String toString() {
        StringBuilder builder = ai.onnxruntime.a_2.l("MultiCurrencySettingModel(enabled=");
        builder.append(this.enabled);
        builder.append(", showSeparator=");
        builder.append(this.showSeparator);
        builder.append(", cornerType=");
        builder.append(this.cornerType);
        builder.append(')');
        return builder.toString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MultiCurrencySettingModel)) {
            return false;
        }
        MultiCurrencySettingModel multiCurrencySettingModel = (MultiCurrencySettingModel) obj;
        if (this.enabled != multiCurrencySettingModel.enabled || this.showSeparator != multiCurrencySettingModel.showSeparator || this.cornerType != multiCurrencySettingModel.cornerType) {
            return false;
        }
        return true;
    }

    /**
     * Booleans count as 1 or 0, giving (enabled*31 + showSeparator)*31 + cornerType.hashCode().
     * For example, enabled true and separator false gives 961 plus the corner hash.
     */
    public final int hashCode() {
        int enabledHash = this.enabled ? 1 : 0;
        int partialHash = enabledHash * 31;
        boolean separator = this.showSeparator;
        return this.cornerType.hashCode() + ((partialHash + (separator ? 1 : separator ? 1 : 0)) * 31);
    }
}

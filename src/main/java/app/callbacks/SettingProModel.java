/*
 * Immutable value for a settings row made of a pro flag and a text, with field-by-field equality,
 * hashing and toString.
 */
package app.callbacks;

import java.util.Objects;

public final class SettingProModel {
    public final String toString() {
        return ai.onnxruntime.a_2.l("SettingProModel(isPro=").append(this.isPro).append(", text=").append(this.text).append(')').toString();
    }

    public SettingProModel(boolean bl, String string2) {
        this.isPro = bl;
        this.text = string2;
    }

    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof SettingProModel)) {
            return false;
        }
        SettingProModel settingProModel = (SettingProModel)object;
        if (this.isPro != settingProModel.isPro) {
            return false;
        }
        if (!Objects.equals(this.text, settingProModel.text)) {
            return false;
        }
        return true;
    }

    /**
     * The hash is 1 or 0 for isPro, times 31, plus the text hash or 0 for null text; for example
     * true with null text gives 31.
     */
    public final int hashCode() {
        boolean bl = this.isPro;
        int n = 1;
        if (!bl) {
            n = bl ? 1 : 0;
        }
        int n2 = n * 31;
        String string2 = this.text;
        n = 0;
        // A null text adds 0, so it never throws here.
        if (string2 != null) {
            n = this.text.hashCode();
        }
        return n2 + n;
    }

    public final boolean isPro;
    public final String text;
}

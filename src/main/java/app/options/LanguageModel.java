/*
 * Holds a language and whether its row is checked. The language is fixed but selected can change,
 * so a model's equality and hash change when its check flips.
 */
package app.options;

import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.models.options.AppLanguage;

/**
 * One language row of LanguageOptions with its checked state. Both fields count in equals and
 * hashCode.
 */
public final class LanguageModel {
    public final AppLanguage language;
    public boolean selected;

    public LanguageModel(final AppLanguage language, final boolean selected) {
        // A null language throws here, so hashCode can call language.hashCode without a null
        // check.
        Intrinsics.checkNotNullParameter(language, "language");
        this.language = language;
        this.selected = selected;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LanguageModel)) {
            return false;
        }
        final LanguageModel other = (LanguageModel) o;
        return Intrinsics.areEqual(this.language, other.language) && this.selected == other.selected;
    }

    @Override
    public int hashCode() {
        // Example: two rows for one language, one checked, hash to h*31+1 and h*31.
        return this.language.hashCode() * 31 + (this.selected ? 1 : 0);
    }

    @Override
    public String toString() {
        return "LanguageModel(language=" + this.language + ", selected=" + this.selected + ')';
    }
}

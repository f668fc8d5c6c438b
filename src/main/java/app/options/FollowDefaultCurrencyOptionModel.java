/*
 * Immutable single-flag value; equality and hashing depend only on selected, so each instance
 * equals every other instance that carries the same flag.
 */
package app.options;

public final class FollowDefaultCurrencyOptionModel {
    public final boolean selected;

    public FollowDefaultCurrencyOptionModel(final boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(final Object o) {
        return this == o || (o instanceof FollowDefaultCurrencyOptionModel && this.selected == ((FollowDefaultCurrencyOptionModel)o).selected);
    }

    @Override
    public int hashCode() {
        // The hash is 1 when selected and 0 otherwise, so only two hash values ever occur.
        int n;
        if (this.selected) {
            n = 1;
        }
        else {
            n = 0;
        }
        return n;
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("FollowDefaultCurrencyOptionModel(selected=");
        stringBuilder.append(this.selected);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}

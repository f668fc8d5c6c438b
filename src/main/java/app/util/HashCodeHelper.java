package app.util;

/** The step of the models' hashCode that adds one text field: (hash + the text's hash) * multiplier. */
public final class HashCodeHelper {

    private HashCodeHelper() {
    }

    /** A null text adds 0. */
    public static int mix(String text, int hash, int multiplier) {
        return (hash + (text == null ? 0 : text.hashCode())) * multiplier;
    }
}

package textutil;

/** Builders for the toString text of data classes and for file names. */
public final class StringBuilders {
    private StringBuilders() {
    }

    /** Appends the last value and the closing character, and returns the text. */
    public static String finish(StringBuilder builder, Object value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    /** A builder holding text and then separator, for the rest to be appended. */
    public static StringBuilder join(String text, char separator) {
        return new StringBuilder().append(text).append(separator);
    }
}

package strings;

import textutil.StringBuilders;

/** Steps of the toString and hashCode of data classes. */
public final class BuilderHelpers {
    private BuilderHelpers() {
    }

    public static String appendAndClose(StringBuilder builder, Object value, char end) {
        return StringBuilders.finish(builder, value, end);
    }

    /** Adds the value's hash (0 for null) to the running hash and multiplies by the factor. */
    public static int hashStep(Object value, int hash, int factor) {
        return (hash + (value == null ? 0 : value.hashCode())) * factor;
    }
}

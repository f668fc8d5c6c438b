/*
 * compareValues does the work; compare and compareNullable pass straight to it, and the float and
 * boolean helpers use the JDK's own comparisons.
 */
package compare;

/**
 * The comparators' null-safe comparisons: a null sorts before any value, otherwise the natural
 * order.
 */
public final class CompareUtils {
    private CompareUtils() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends Comparable<?>> int compareValues(T a, T b) {
        // The same reference, both null included, counts as equal, so two nulls give 0.
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        // For example, compareValues(null, 3) gives -1, while (2, 3) gives Integer's negative
        // result.
        return ((Comparable) a).compareTo(b);
    }

    public static <T extends Comparable<?>> int compare(T a, T b) {
        return compareValues(a, b);
    }

    public static <T extends Comparable<?>> int compareNullable(T a, T b) {
        return compareValues(a, b);
    }

    public static int compareFloats(float a, float b) {
        // Float.compare puts NaN above every value and -0.0 below 0.0.
        return Float.compare(a, b);
    }

    public static int compareBooleans(boolean a, boolean b) {
        return Boolean.compare(a, b);
    }
}

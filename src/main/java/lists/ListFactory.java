package lists;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Read-only lists of one element or of an array's elements (Kotlin's listOf).
 */
public final class ListFactory {
    private ListFactory() {
    }

    public static <T> List<T> of(T element) {
        return Collections.singletonList(element);
    }

    public static <T> List<T> ofAll(T[] elements) {
        return Arrays.asList(elements);
    }
}

/*
 * Folds a set of flag enums into one int bitmask by OR-ing each flag's value. For example, values
 * 1 and 4 give 5, and an empty set gives 0.
 */
package ai.onnxruntime.providers;

import java.util.EnumSet;
import java.util.Iterator;

public final class b_2 {
    public static <E extends Enum<E> & OrtFlags> int a(EnumSet<E> flags) {
        int combined = 0;
        Iterator it = flags.iterator();
        while (it.hasNext()) {
            OrtFlags flag = (OrtFlags) it.next();
            combined |= flag.getValue();
        }
        return combined;
    }
}

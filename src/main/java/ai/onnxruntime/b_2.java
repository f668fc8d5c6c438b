/*
 * Closes every OnnxValue held in a map's values or in an iterable, in iteration order.
 */
package ai.onnxruntime;

import java.util.Iterator;
import java.util.Map;

public final class b_2 {

    /**
     * An exception thrown by one close ends the loop, so later values stay open. A null value
     * throws NullPointerException.
     */
    public static void b(Map<String, ? extends OnnxValue> map) {
        for (OnnxValue value : map.values()) {
            value.close();
        }
    }

    public static void a(Iterable<? extends OnnxValue> iterable) {
        Iterator<? extends OnnxValue> iterator = iterable.iterator();
        while (iterator.hasNext()) {
            iterator.next().close();
        }
    }
}

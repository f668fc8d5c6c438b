package kotlin.collections;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.Pair;

/** Stands in for an R8-shortened name of Kotlin's kotlin.collections.MapsKt: each member hands on to it. */
public final class b_2 {
    private b_2() {
    }

    public static <K, V> LinkedHashMap<K, V> K0(Pair<? extends K, ? extends V>[] pairs) {
        return MapsKt.linkedMapOf(pairs);
    }

    public static <K, V> V I0(Map<K, ? extends V> map, K key) {
        return MapsKt.getValue(map, key);
    }
}

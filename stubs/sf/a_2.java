package sf;

import kotlin.comparisons.ComparisonsKt;

/** Stands in for an R8-shortened name of Kotlin's kotlin.comparisons.ComparisonsKt: each member hands on to it. */
public final class a_2 {
    private a_2() {
    }

    public static <T extends Comparable<?>> int b(T a, T b) {
        return ComparisonsKt.compareValues(a, b);
    }
}

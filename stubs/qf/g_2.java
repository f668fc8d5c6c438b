package qf;

import kotlin.collections.CollectionsKt;

/** Stands in for an R8-shortened name of Kotlin's kotlin.collections.CollectionsKt: each member hands on to it. */
public final class g_2 {
    private g_2() {
    }

    public static int H0(Iterable<?> iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}

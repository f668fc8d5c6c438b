package app.coroutines;

import kotlinx.coroutines.GlobalScope;

/** Stands in for an R8-shortened name of kotlinx.coroutines' GlobalScope: b is the real instance. */
public final class c0_2 {
    public static final GlobalScope b = GlobalScope.INSTANCE;

    private c0_2() {
    }
}

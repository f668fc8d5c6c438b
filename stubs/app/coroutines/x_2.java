package app.coroutines;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** Stands in for an R8-shortened name of kotlinx.coroutines' Dispatchers: a is the real Default dispatcher. */
public final class x_2 {
    public static final CoroutineDispatcher a = Dispatchers.getDefault();

    private x_2() {
    }
}

/*
 * Holds a coroutine context with two parallel arrays of the same length, one of values and one of
 * ThreadContextElement entries, plus an index that starts at 0; nothing here advances it.
 */
package app.scheduling;

import kotlinx.coroutines.ThreadContextElement;

public final class ContinuationFrame {
    public final kotlin.coroutines.CoroutineContext context;
    public final Object[] values;
    public final ThreadContextElement<Object>[] callers;
    public int index;

    public ContinuationFrame(kotlin.coroutines.CoroutineContext context, int size) {
        this.context = context;
        this.values = new Object[size];
        this.callers = new ThreadContextElement[size];
    }
}

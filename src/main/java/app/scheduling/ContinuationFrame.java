package app.scheduling;

import app.coroutines.y0_2;

/**
 * values and callers have the same length, fixed by the size passed to the constructor.
 */
public final class ContinuationFrame {
    public final kotlin.coroutines.CoroutineContext context;
    public final Object[] values;
    public final y0_2<Object>[] callers;
    public int index;

    public ContinuationFrame(kotlin.coroutines.CoroutineContext context, int size) {
        this.context = context;
        this.values = new Object[size];
        this.callers = new y0_2[size];
    }
}

package app.support;

/** Holds the one-value function type of the event store's shared callbacks (R8 name a_2). */
public final class SQLiteEventStore {

    private SQLiteEventStore() {
    }

    /** A function from one value to a result. */
    public interface a_2 {
        Object apply(Object value);
    }
}

package app.dispatch;

/** A task that resets its store when run (DispatchingCallback's Section branch). */
public final class StoreResetTask {

    /** The store the task resets. */
    public interface Store {
        void reset();
    }

    public final Store store;

    public StoreResetTask(Store store) {
        this.store = store;
    }
}

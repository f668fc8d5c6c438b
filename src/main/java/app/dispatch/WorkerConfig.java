/*
 * Groups an executor, clock, result callback and store into one object whose fields are final and
 * set once, in the constructor.
 */
package app.dispatch;

import persistence.Clock;

import store.Store;

import java.util.concurrent.Executor;

public final class WorkerConfig {

    public final Executor executor;

    public final Clock clock;

    public final ResultCallback callback;

    public final Store store;

    public WorkerConfig(Executor executor, Clock clock, ResultCallback callback, Store store) {
        this.executor = executor;
        this.clock = clock;
        this.callback = callback;
        this.store = store;
    }
}

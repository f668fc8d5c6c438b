/*
 * Builds a new WorkerConfig on each get() call by asking each of its four typed sources for a
 * value once and passing them in constructor order.
 */
package app.dispatch;

import persistence.Clock;

import store.Store;

import java.util.concurrent.Executor;

public final class WorkerConfigFactory implements nf.a_2 {

    public final nf.a_2<Executor> executorProvider;

    public final nf.a_2<Clock> clockProvider;

    public final nf.a_2<ResultCallback> callbackProvider;

    public final nf.a_2<Store> storeProvider;

    public WorkerConfigFactory(nf.a_2<Executor> executor, nf.a_2<Clock> clock, nf.a_2<ResultCallback> callback, nf.a_2<Store> store) {
        this.executorProvider = executor;
        this.clockProvider = clock;
        this.callbackProvider = callback;
        this.storeProvider = store;
    }

    @Override
    public final Object get() {
        // The sources are typed, so these casts only turn the untyped get() results back into the
        // types WorkerConfig needs.
        return new WorkerConfig((Executor)this.executorProvider.get(), (Clock)this.clockProvider.get(), (ResultCallback)this.callbackProvider.get(), (Store)this.storeProvider.get());
    }
}

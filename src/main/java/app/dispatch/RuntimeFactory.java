/*
 * Builds a new Worker on each get() call. It asks each of the seven sources given to the
 * constructor for a value once, adds the fixed encoder and decoder instances, and passes all nine
 * to the Worker constructor in one set order.
 */
package app.dispatch;

import android.content.Context;

import codec.Codec;
import codec.DecoderFactory;
import codec.EncoderFactory;

import config.Config;

import persistence.Cleaner;
import persistence.Clock;

import store.Store;

import java.util.concurrent.Executor;

public final class RuntimeFactory implements nf.a_2 {

    public final nf.a_2<Context> contextProvider;

    public final nf.a_2<Config> configProvider;

    public final nf.a_2<Clock> clockProvider;

    public final nf.a_2<ResultCallback> callbackProvider;

    public final nf.a_2<Executor> executorProvider;

    public final nf.a_2<Store> storeProvider;

    /**
     * The encoder and decoder are not taken from the constructor, so every Worker built here uses
     * these two holder instances.
     */
    public final nf.a_2<Codec> encoderProvider = EncoderFactory.Holder.INSTANCE;

    public final nf.a_2<Codec> decoderProvider = DecoderFactory.Holder.INSTANCE;

    public final nf.a_2<Cleaner> cleanerProvider;

    /**
     * The parameters are raw, so a source of the wrong type is only caught by the casts in get().
     */
    public RuntimeFactory(nf.a_2 context, nf.a_2 config, nf.a_2 clock, nf.a_2 callback, nf.a_2 executor, nf.a_2 store, nf.a_2 cleaner) {
        this.contextProvider = context;
        this.configProvider = config;
        this.clockProvider = clock;
        this.callbackProvider = callback;
        this.executorProvider = executor;
        this.storeProvider = store;
        this.cleanerProvider = cleaner;
    }

    @Override
    public final Object get() {
        // The encoder and decoder are both passed as Codec, so swapping them in this call would
        // still compile.
        return new Worker((Context)this.contextProvider.get(), (Config)this.configProvider.get(), (Clock)this.clockProvider.get(), (ResultCallback)this.callbackProvider.get(), (Executor)this.executorProvider.get(), (Store)this.storeProvider.get(), (Codec)this.encoderProvider.get(), (Codec)this.decoderProvider.get(), (Cleaner)this.cleanerProvider.get());
    }
}

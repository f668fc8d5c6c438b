package me;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableDoOnEach;

/**
 * Stands in for an R8-shortened name of RxJava 2's ObservableDoOnEach (the operator behind doOnNext,
 * doOnError and doOnComplete), whose after-terminate action R8 dropped: hands on to the real operator.
 */
public final class c_2<T> extends Observable<T> {
    private final Observable<T> operator;

    public c_2(ObservableSource<T> source, Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        this.operator = new ObservableDoOnEach<>(source, onNext, onError, onComplete, Functions.EMPTY_ACTION);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        operator.subscribe(observer);
    }
}

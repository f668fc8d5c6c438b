package app.concurrent;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Declares a factory that turns Kotlin function values into suppliers and one-argument function
 * wrappers, and creates empty WeakCache and CacheMap maps. createLazyWithFallback takes a main
 * supplier, a fallback that receives a Boolean, and a callback on the produced value.
 * createDefaultLazy takes a supplier and a default value.
 */
public interface CacheFactory {
    <T> NullableSupplier<T> createNullableLazy(Function0<? extends T> p0);

    <T> ThrowingSupplier<T> createLazy(Function0<? extends T> p0);

    <T> ThrowingSupplier<T> createLazyWithFallback(Function0<? extends T> p0, Function1<? super Boolean, ? extends T> p1, Function1<? super T, Unit> p2);

    <T> ThrowingSupplier<T> createDefaultLazy(Function0<? extends T> p0, T p1);

    <K, V> WeakCache<K, V> createWeakMap();

    <K, V> CacheMap<K, V> createMap();

    <K, V> MemoizingFunction<K, V> createMemoizingMap(Function1<? super K, ? extends V> p0);

    <K, V> CachedFunction<K, V> createCachedFunction(Function1<? super K, ? extends V> p0);
}

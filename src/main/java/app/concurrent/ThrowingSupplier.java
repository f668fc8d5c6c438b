/*
 * Marker type for suppliers returned by the createLazy variants of CacheFactory. It adds nothing
 * to Function0.
 */
package app.concurrent;

import kotlin.jvm.functions.Function0;

public interface ThrowingSupplier<T> extends Function0<T> {}

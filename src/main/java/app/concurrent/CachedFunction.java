/*
 * Marker type for one-argument functions returned by CacheFactory.createCachedFunction. It adds
 * nothing to Function1.
 */
package app.concurrent;

import kotlin.jvm.functions.Function1;

public interface CachedFunction<P, R> extends Function1<P, R> {}

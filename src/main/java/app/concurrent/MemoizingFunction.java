/*
 * Marker type for functions returned by CacheFactory.createMemoizingMap. It adds nothing to
 * Function1.
 */
package app.concurrent;

import kotlin.jvm.functions.Function1;

public interface MemoizingFunction<P, R> extends Function1<P, R> {}

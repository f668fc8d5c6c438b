/*
 * Marker type for suppliers returned by CacheFactory.createNullableLazy. It adds nothing to
 * Function0.
 */
package app.concurrent;

import kotlin.jvm.functions.Function0;

public interface NullableSupplier<T> extends Function0<T> {}

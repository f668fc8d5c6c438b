package app.concurrent;

import functions.Function1;

/**
 * Adds no members to Function1; createCachedFunction returns this type.
 */
public interface CachedFunction<P, R> extends Function1<P, R> {}

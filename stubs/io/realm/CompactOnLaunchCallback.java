package io.realm;

/**
 * Stand-in for Realm's CompactOnLaunchCallback. The stand-in rewrites a Realm's file whole on each
 * commit, so there is nothing to compact and the answer is not asked for.
 */
public interface CompactOnLaunchCallback {
    boolean shouldCompact(long totalBytes, long usedBytes);
}

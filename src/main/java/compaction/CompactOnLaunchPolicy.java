package compaction;

import io.realm.CompactOnLaunchCallback;

/**
 * When a closet's Realm file is compacted as it opens: once it is past 50 MB with less than half
 * of it in use.
 */
public final class CompactOnLaunchPolicy implements CompactOnLaunchCallback {
    public static final CompactOnLaunchPolicy INSTANCE = new CompactOnLaunchPolicy();

    @Override
    public boolean shouldCompact(long totalBytes, long usedBytes) {
        return totalBytes > 50L * 1024 * 1024 && (double) usedBytes / totalBytes < 0.5;
    }
}

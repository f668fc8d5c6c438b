package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm's OsCollectionChangeSet under its R8 name: a() is getInsertionRanges(), d() is
 * getDeletions(). The changed indexes (of the list after) are kept for what the change set stands
 * for, though no caller reads them.
 */
public class o_2 implements io.realm.o_2 {
    private final int[] deletions;
    private final int[] insertions;
    private final int[] changes;

    public o_2(int[] deletions, int[] insertions, int[] changes) {
        this.deletions = deletions;
        this.insertions = insertions;
        this.changes = changes;
    }

    @Override
    public int[] getDeletions() {
        return deletions;
    }

    public io.realm.o_2.a_2[] a() {
        return ranges(insertions);
    }

    public int[] d() {
        return deletions;
    }

    public boolean isEmpty() {
        return deletions.length == 0 && insertions.length == 0 && changes.length == 0;
    }

    private static io.realm.o_2.a_2[] ranges(int[] indexes) {
        List<io.realm.o_2.a_2> out = new ArrayList<>();
        int i = 0;
        while (i < indexes.length) {
            int start = indexes[i];
            int length = 1;
            while (i + length < indexes.length && indexes[i + length] == start + length) {
                length++;
            }
            out.add(new io.realm.o_2.a_2(start, length));
            i += length;
        }
        return out.toArray(new io.realm.o_2.a_2[0]);
    }
}

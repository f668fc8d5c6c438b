package io.realm;

/** Stand-in for Realm's OrderedCollectionChangeSet under its R8 name, with its Range as a_2. */
public interface o_2 extends OrderedCollectionChangeSet {

    /** A run of indexes: startIndex and length. */
    final class a_2 {
        public final int startIndex;
        public final int length;

        public a_2(int startIndex, int length) {
            this.startIndex = startIndex;
            this.length = length;
        }
    }
}

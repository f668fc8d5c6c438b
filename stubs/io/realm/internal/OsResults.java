package io.realm.internal;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/** Stand-in for Realm's OsResults: only its iterator, a_2, which walks a snapshot of a collection. */
public final class OsResults {
    private OsResults() {
    }

    /**
     * Walks a given list, unlike Realm's iterator, which reads native result rows.
     */
    public abstract static class a_2 implements Iterator<Object> {
        private final List<?> snapshot;
        private int position;

        protected a_2(List<?> snapshot) {
            this.snapshot = snapshot;
        }

        @Override
        public boolean hasNext() {
            return position < snapshot.size();
        }

        @Override
        public Object next() {
            if (position >= snapshot.size()) {
                throw new NoSuchElementException();
            }
            return snapshot.get(position++);
        }
    }
}

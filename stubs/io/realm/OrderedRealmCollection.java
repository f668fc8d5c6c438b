package io.realm;

import java.util.List;

/** Stand-in for Realm's OrderedRealmCollection: a list of stored objects, live or a list field. */
public interface OrderedRealmCollection<E> extends List<E> {
    boolean isValid();

    boolean isManaged();

    boolean deleteAllFromRealm();

    d0_2<E> sort(String field, Sort order);
}

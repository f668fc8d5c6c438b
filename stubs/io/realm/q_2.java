package io.realm;

/** Stand-in for Realm's OrderedRealmCollection under its R8 name. */
public interface q_2<E> extends OrderedRealmCollection<E> {
}

package io.realm;

/** Stand-in for Realm's OrderedRealmCollection under its R8 name; j() gives it as live results. */
public interface q_2<E> extends OrderedRealmCollection<E> {
    d0_2<E> j();
}

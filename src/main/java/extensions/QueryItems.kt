package extensions

import io.realm.RealmQuery

/** Keeps the objects whose field holds one of the values. */
fun <E> RealmQuery<E>.queryItems(field: String, values: Array<Int>): RealmQuery<E> = `in`(field, values)

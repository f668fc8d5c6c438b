@file:JvmName("RealmQueries")

package util

import io.realm.Realm

// The first object of clazz in realm whose String field equals value; null when there is none.
fun <E> findFirst(realm: Realm, clazz: Class<E>, field: String, value: String?): E? =
    realm.where(clazz).equalTo(field, value).findFirst()

// The largest value of field over every object of clazz in realm; null when there are none.
fun <E> maxValue(realm: Realm, clazz: Class<E>, field: String): Number? =
    realm.where(clazz).max(field)

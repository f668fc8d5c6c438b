@file:JvmName("RealmFinds")

package query

import io.realm.Realm

// The first object of clazz in this realm whose String field equals value; null when there is none.
fun <E> Realm.findFirstByField(clazz: Class<E>, field: String, value: String?): E? =
    where(clazz).equalTo(field, value).findFirst()

@file:JvmName("RealmNumbers")

package helpers

import io.realm.Realm

// The largest value of field over every object of clazz in this realm; null when there are none.
fun Realm.queryNumber(clazz: Class<*>, field: String): Number? = where(clazz).max(field)

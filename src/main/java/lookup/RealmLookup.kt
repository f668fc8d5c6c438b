package lookup

import io.realm.Realm

object RealmLookup {
    /** The first row of the class whose field holds the value, or null. */
    fun <E> findFirst(realm: Realm, clazz: Class<E>, field: String, value: String?): E? {
        return realm.where(clazz).equalTo(field, value).findFirst()
    }
}

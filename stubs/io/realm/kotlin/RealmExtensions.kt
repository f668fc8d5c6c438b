// Stand-in for Realm's Kotlin extensions (io.realm.kotlin): where<T>() on a Realm and isValid() on a model.
package io.realm.kotlin

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmQuery

inline fun <reified T : RealmModel> Realm.where(): RealmQuery<T> {
    return this.where(T::class.java)
}

fun RealmModel.isValid(): Boolean {
    return RealmObject.isValid(this)
}

/*
 * Realm transaction that sets the stored position of every Outfit2 record to its id minus one.
 */
package tech.weldator.simplecloset.feature

import io.realm.Realm
import io.realm.RealmModel
import app.model2.Item2
import app.model2.Outfit
import app.model2.Outfit2
import app.model2.Positioned

object ResetPositionTransaction : Realm.Transaction {
    override fun execute(realm: Realm) {
        for (result in realm.where(Outfit2::class.java).findAll()) {
            val data: RealmModel = result
            // Each result is cast to Positioned, and this throws if the model does not implement
            // it.
            val movable = data as Positioned
            // Known models derive their position from their id; others keep theirs
            movable.position = when (data) {
                is Item2 -> data.id - 1
                is Outfit2 -> data.id - 1
                is Outfit -> data.id - 1
                else -> movable.position
            }
        }
    }
}

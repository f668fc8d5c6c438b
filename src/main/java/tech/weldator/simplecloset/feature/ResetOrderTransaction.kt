/*
 * Realm transaction that sets the position of every fetched record to its id minus one, so id 1
 * gets position 0.
 */
package tech.weldator.simplecloset.feature

import io.realm.Realm
import io.realm.RealmModel
import app.model2.Item2
import app.model2.Outfit
import app.model2.Outfit2
import app.model2.Positioned

internal class ResetOrderTransaction : Realm.Transaction {
    override fun execute(realm: Realm) {
        for (model: RealmModel in realm.where(Outfit::class.java).n()) {
            val movable = model as Positioned
            // A record of none of the three types keeps its current position, but every record
            // must still implement Positioned or the cast above throws.
            movable.position = when (model) {
                is Item2 -> model.readId() - 1
                is Outfit2 -> model.idValue - 1
                is Outfit -> model.readId() - 1
                else -> movable.position
            }
        }
    }
}

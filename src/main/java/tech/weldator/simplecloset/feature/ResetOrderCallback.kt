/*
 * A Realm transaction body that rewrites the position of every stored Item2, so it has to run
 * inside a write transaction, for example through executeTransaction.
 */
package tech.weldator.simplecloset.feature

import io.realm.Realm
import app.model2.Item2
import app.model2.Outfit
import app.model2.Outfit2
import app.model2.Positioned

object ResetOrderCallback : Realm.Transaction {

    override fun execute(realm: Realm) {
        val swatches = realm.where(Item2::class.java).findAll()
        for (swatch in swatches) {
            val movable = swatch as Positioned
            // Positions are reset from the ids, other models keep theirs
            val position = when (swatch) {
                is Item2 -> swatch.readId() - 1
                is Outfit2 -> swatch.readId() - 1
                is Outfit -> swatch.readId() - 1
                else -> movable.getPosition()
            }
            // An item with id 5 gets position 4.
            movable.setPosition(position)
        }
    }
}

package tech.weldator.simplecloset.utils

import app.model2.Outfit as Idea
import io.realm.Sort

/**
 * Resets the manual order of the ideas to the order they were added in: by id, positions 1, 2, 3
 * ..., as new ideas get them.
 */
fun DBHelper.resetIdeaOrder() {
    getCurrentRealm().executeTransaction { realm ->
        realm.where(Idea::class.java).sort("id", Sort.ASCENDING).findAll()
            .forEachIndexed { index, idea -> idea.position = index + 1 }
    }
}

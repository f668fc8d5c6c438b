/*
 * In one Realm transaction, finds the idea by id, then the item matched by that idea and the
 * fragment's note pictures, and copies the fragment's note text into the item's note.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.utils.DBHelper

class ItemNotePicturesUpdate (val ideaId: Int?,
                              val fragment: ComposeIdeaFragment) {

  fun run() {
    DBHelper.getCurrentRealm().let { realm ->
      realm.executeTransaction({
        // A null id, missing idea or unmatched item leaves the transaction empty.
        ideaId?.let { id ->
          Idea.findIdeaById(realm, id)?.let { idea ->
            Item.findByNotePictures(realm, idea, fragment.notePictures)?.change(
                    field = { note = fragment.noteText }
            )
          }
        }
      })
      realm.close()
    }
  }
}

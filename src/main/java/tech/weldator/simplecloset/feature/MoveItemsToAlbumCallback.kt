/*
 * Callback run with a picked album. It takes the list's first element as the target Album2, passes
 * a MultiActionListener for that album to the current realm, and then ends selection mode.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.MultiActionListener
import app.model2.Album2
import tech.weldator.simplecloset.utils.DBHelper

internal class MoveItemsToAlbumCallback(private val activity: IdeasActivity): (ArrayList<Any>) -> Unit {
    override fun invoke(p1: ArrayList<Any>) {
        // An empty list throws NoSuchElementException here.
        val newAlbum = p1.first() as Album2
        DBHelper.getCurrentRealm().E(MultiActionListener(
            activity,
            newAlbum, 3))
        activity.setupSelection(false)
    }
}

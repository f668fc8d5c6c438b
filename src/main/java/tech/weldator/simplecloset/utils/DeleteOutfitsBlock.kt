/*
 * Realm transaction block that deletes outfits along with their item references, active-item
 * slots, wardrobe photos and image files, events and the outfit's own image. Before an outfit's
 * events are deleted, each event's date is turned into a new item Event for every outfit item that
 * has no event on that date. Each new Event is passed to T on the realm given to the constructor,
 * not on the block's argument.
 */
package tech.weldator.simplecloset.utils

import io.realm.Realm
import io.realm.RealmResults
import app.model2.Event
import app.model2.Outfit2
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EventType

internal class DeleteOutfitsBlock(
    private val outfits: RealmResults<Outfit2>,
    private val realm: Realm
): (Realm) -> Unit {

    override fun invoke(it: Realm) {
        outfits.forEach { outfit ->
            outfit.itemRefs.deleteAllFromRealm()
            outfit.activeItems.deleteAllFromRealm()
            outfit.wardrobes.forEach { p ->
                ImageManager.deleteImageByName(p.imageName)
            }
            outfit.wardrobes.deleteAllFromRealm()
            outfit.queryOutfitEvents().forEach { event ->
                outfit.items.forEach { item ->
                    if (DBHelper.instance.hasEventsOn(
                            event.date,
                            ContentType.Item,
                            item.id
                        )
                    ) {
                        // This skips only the current item: return@forEach moves on to the next
                        // item rather than leaving both loops.
                        return@forEach
                    }

                    // The new id is the current maximum plus one, or 1 when there is no Event yet;
                    // for example, a maximum of 41 gives 42. The maximum is read again on each
                    // pass.
                    val maxIntId = realm
                        .where(Event::class.java)
                        .max("id")
                        ?.toInt() ?: 0

                    val e = Event(
                        maxIntId + 1,
                        item.id,
                        EventType.Item.value,
                        event.date
                    )
                    realm.T(e)
                }
            }
            DBHelper.instance.run {
                outfit.queryOutfitEvents().deleteAllFromRealm()
            }
            ImageManager.deleteImageByName(outfit.name)
        }
        outfits.deleteAllFromRealm()
    }
}

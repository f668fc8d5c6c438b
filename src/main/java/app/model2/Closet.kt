package app.model2

import extensions.queryItems
import app.model2.Item2 as Item
import app.model2.Outfit2 as Outfit
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import tech.weldator.simplecloset.enums.ItemStatus

open class Closet(
    override var id: Int = 0,
    override var name: String = "",
    override var position: Int = 0
) : RealmObject(), Positioned, Named, Identified {
    open var archived: Boolean = false
    open var items: RealmList<Item> = RealmList()
    open var outfits: RealmList<Outfit> = RealmList()
    /**
     * activeItems is a separate list; nothing here keeps it a subset of items.
     */
    open var activeItems: RealmList<Item> = RealmList()
    open var imagePath: String? = null
    open var attachments: RealmList<Attachment> = RealmList()

    /**
     * Only Normal or Archive items are returned; availableActiveItems applies the same status
     * filter.
     */
    val availableItems: RealmResults<Item>
        get() = items.where()
            .queryItems(
                "status",
                listOf(ItemStatus.Normal.value, ItemStatus.Archive.value).toTypedArray()
            ).findAll()

    val availableActiveItems: RealmResults<Item>
        get() = activeItems.where()
            .queryItems(
                "status",
                listOf(ItemStatus.Normal.value, ItemStatus.Archive.value).toTypedArray()
            ).findAll()
}

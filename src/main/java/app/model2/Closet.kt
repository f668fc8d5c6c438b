/*
 * A Realm-stored closet holding lists of items, outfits, active items and attachments, with
 * properties that narrow the item lists by status. Each filtered property builds a new query on
 * its list at every read. The query and read functions return these same properties and lists
 * under other names.
 */
package app.model2

import extensions.queryItems
import app.model2.Item2 as Item
import app.model2.Outfit2 as Outfit
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import tech.weldator.simplecloset.enums.ItemStatus

open class Closet(
    @JvmField var id: Int = 0,
    @JvmField var name: String = "",
    @JvmField var position: Int = 0
) : RealmObject(), Positioned, Named, Identified {
    override fun getId() = id
    override fun setId(id: Int) { this.id = id }
    override fun getName() = name
    override fun setName(value: String) { name = value }
    override fun getPosition() = position
    override fun setPosition(position: Int) { this.position = position }
    open var archived: Boolean = false
    open var items: RealmList<Item> = RealmList()
    open var outfits: RealmList<Outfit> = RealmList()
    open var activeItems: RealmList<Item> = RealmList()
    open var imagePath: String? = null
    open var attachments: RealmList<Attachment> = RealmList()

    /**
     * Runs over items, not activeItems, passing the status field with the Normal and Archive
     * values to queryItems.
     */
    val availableItems: RealmResults<Item>
        get() = items.where()
            .queryItems(
                "status",
                listOf(ItemStatus.Normal.value, ItemStatus.Archive.value).toTypedArray()
            ).findAll()

    /**
     * Returns the filtered items list. The filtered activeItems list comes from
     * queryActiveClosetItems.
     */
    fun queryActiveItems(): RealmResults<Item> = availableItems
    fun queryActiveClosetItems(): RealmResults<Item> = availableActiveItems
    fun readItemsList(): RealmList<Item> = items
    fun readOutfits(): RealmList<Outfit> = outfits

    val availableActiveItems: RealmResults<Item>
        get() = activeItems.where()
            .queryItems(
                "status",
                listOf(ItemStatus.Normal.value, ItemStatus.Archive.value).toTypedArray()
            ).findAll()
}

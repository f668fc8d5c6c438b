package app.model2

import entities.ImageOwner
import extensions.queryItems
import app.model2.Item2 as Item
import helpers.today
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.a0_2
import tech.weldator.simplecloset.enums.EventType
import tech.weldator.simplecloset.enums.ItemStatus
import tech.weldator.simplecloset.enums.OutfitType
import tech.weldator.simplecloset.utils.DBHelper
import java.util.Date

/**
 * Realm model class; members stay open so Realm can generate its proxy subclass.
 */
open class Outfit2(@JvmField var id: Int = 0, @JvmField var position: Int = 0) : a0_2(), Named2, Positioned, Identified, ImageOwner {
    override fun getId() = id
    override fun setId(id: Int) { this.id = id }
    override fun getPosition() = position
    override fun setPosition(position: Int) { this.position = position }
    open var name: String = ""
    open var imagePath: String = ""
    open var title: String? = null
    open var label: String? = null
    open var occasions: RealmList<Occasion> = RealmList()
    open var tags: RealmList<Tag> = RealmList()
    open var items: RealmList<Item> = RealmList()
    open var itemRefs: RealmList<CollageElement> = RealmList()
    open var activeItems: RealmList<CollageSlot> = RealmList()
    open var attachments: RealmList<Attachment> = RealmList()
    // The outfit's note pictures, kept as Category2 records
    open var wardrobes: RealmList<Category2> = RealmList()
    open var outfitType: Int = OutfitType.Undefined.value
    open var description: String? = null
    open var note: String? = null
    open var order: Int = 1
    open var rank: Int = 1
    open var brand: String? = null
    open var size: String? = null
    open var price: Double = 0.0
    open var season: Int = 0
    open var thumbnail: ByteArray? = null
    open var isFavorite: Boolean = false

    val displayName: String
        get() = name

    override fun getName2() = displayName

    val cover: String? get() = name

    // The ideas that hold this outfit: Realm's backlink, read by a query
    fun queryNothing(): RealmResults<Outfit> = DBHelper.getCurrentRealm().where(Outfit::class.java).equalTo("accessories.id", id).findAll()

    // Sum of the converted prices of all available items that have a size set;
    // null as soon as one conversion is missing or the sum is not finite.
    val totalPrice: Float?
        get() {
            val conversions = availableItems
                .filter { !it.size.isNullOrEmpty() }
                .map { it.resolveCurrency() }

            var total = 0f
            for (conversion in conversions) {
                // One item without a converted amount makes the whole total unknown rather than a
                // partial sum.
                val amount = conversion.amountInMainCurrency ?: return null
                total += amount
                // Checked after every addition, so an overflow stops the loop instead of carrying
                // Infinity or NaN forward.
                if (total.isNaN() || total.isInfinite()) {
                    return null
                }
            }

            return total
        }

    /**
     * Events point at an outfit by type plus targetId rather than by a link, so each read runs a
     * new query.
     */
    val events: RealmResults<Event>
        get() {
            val query = DBHelper.getCurrentRealm().where(Event::class.java)
            query.equalTo("type", EventType.Outfit.value)
            query.equalTo("targetId", id)

            return query.findAll()
        }

    // Elements without an item, or whose item is normal or archived.
    val availableItemRefs: RealmResults<CollageElement>
        get() {
            val query = itemRefs.where()
            query.isNull("collage")
            query.or()
            // The group binds the status filter to the not-null branch, so the or joins two whole
            // alternatives.
            query.beginGroup()
            query.isNotNull("collage")

            val filtered = query.queryItems(
                "collage.status",
                listOf(ItemStatus.Normal.value, ItemStatus.Archive.value).toTypedArray()
            )
            filtered.endGroup()

            return filtered.findAll()
        }

    /**
     * Slots whose item has any other status are left out.
     */
    val availableActiveItems: RealmResults<CollageSlot>
        get() = activeItems.where()
            .queryItems(
                "element.status",
                listOf(ItemStatus.Normal.value, ItemStatus.Archive.value).toTypedArray()
            ).findAll()

    val availableItems: RealmResults<Item>
        get() = items.where()
            .queryItems(
                "status",
                listOf(ItemStatus.Normal.value, ItemStatus.Archive.value).toTypedArray()
            ).findAll()

    // Latest event date that is not after today.
    val lastEventDate: Date?
        get() = eventDates.reversed().firstOrNull { it.time <= today().time }

    // Wear dates, their count and the last worn date, under the names the callers use
    val wearDates: List<Date> get() = eventDates

    val wearDays: Int get() = eventDates.size

    val countOutfits: Int get() = wearDays

    // The image name, which the lists read as nameValue and imageName (Named2)
    fun setImageName(value: String) { name = value }

    override val thumbnailName: String get() = name
    // The note pictures, as the edit transactions call them
    val pictures: RealmList<Category2> get() = wardrobes

    fun countOfItems(): Int = wearDays

    val lastWornDate: Date? get() = lastEventDate

    val upcomingDate: Date? @JvmName("upcomingDateValue") get() = lastEventDate

    fun getUpcomingDate(): Date? = lastEventDate

    fun queryActiveItems(): RealmResults<Item> = availableItems

    fun queryOutfitEvents(): RealmResults<Event> = events
    val type: Int get() = outfitType

    // When the outfit was made, in seconds since 1970, kept in price (as the legacy migration stamps it)
    var createTime: Double
        get() = price
        set(value) { price = value }

    val eventDates: List<Date>
        get() {
            val dates = mutableListOf<Date>()
            dates += events.map { it.date }

            // lastEventDate walks this list backwards, so it must stay in ascending order;
            // distinct drops events with exactly the same timestamp.
            return dates.distinct().sorted()
        }

    companion object {
        // The stored fields query names mean: an outfit's seasons are kept in description, its
        // canvas background's image name in size, its creation time in price, its note text in
        // imagePath and its sorted item ids ("3,7") in note
        @JvmField
        val QUERY_NAMES = mapOf("seasonsString" to "description", "canvasBgImageName" to "size", "createTime" to "price",
            "note" to "imagePath", "itemIdsString" to "note")
    }
}

/*
 * Holds an idea: a named, positioned record that groups items and outfits together with tags,
 * photos, an album, a status and a creation stamp. Several fields carry other meanings, as the
 * accessors below set out, so getPrice and setPrice move the creation time rather than a cost.
 * queryItems is the only method that reaches past the stored fields, narrowing the item list by
 * status.
 */
package app.model2

import dates.DateUtils
import io.realm.a0_2
import io.realm.d0_2
import io.realm.h1_2
import io.realm.internal.l_2
import io.realm.w_2
import tech.weldator.simplecloset.enums.ItemStatus

open class Outfit : a0_2, Named2, Positioned, Identified, h1_2 {
    
    @JvmField
    var id: Int = 0
    
    @JvmField
    var user: Album2? = null
    
    @JvmField
    var position: Int = 0
    
    @JvmField
    var name: String = ""
    
    @JvmField
    var tags: w_2<Tag> = w_2()
    
    @JvmField
    var items: w_2<Item2> = w_2()
    
    @JvmField
    var accessories: w_2<Outfit2> = w_2()
    
    @JvmField
    var description: String? = null
    
    @JvmField
    var photos: w_2<Category2> = w_2()
    
    @JvmField
    var price: Double = 0.0
    
    @JvmField
    var status: Int = 0
    
    /** When the idea was made, in seconds since 1970 (the schema's createTime), kept in price as the legacy migration stamps it. */
    var createTime: Double
        get() = price
        set(value) { price = value }
    
    /**
     * Sets name to an empty string and gives tags, items, accessories and photos new empty lists;
     * the no-arg constructor delegates with id and position 0.
     */
    constructor(
        id: Int = 0,
        position: Int = 0
    ) {
        // Managed Realm proxies need their object context injected
        val isRealmInternal = this is l_2
        if (isRealmInternal) {
            (this as l_2).p0()
        }
        writeId(id)
        setUser(null)
        writePosition(position)
        setName("")
        setTags(w_2())
        setItems(w_2())
        setAccessories(w_2())
        setPhotos(w_2())
        if (isRealmInternal) {
            (this as l_2).p0()
        }
    }
    
    constructor() : this(0, 0) {
        if (this is l_2) {
            (this as l_2).p0()
        }
    }
    
    /**
     * Starts from this idea's items list and passes Normal and Archive as the allowed status
     * values to DateUtils.whereIn, whereas Tag.queryItems passes only Normal.
     */
    fun queryItems(): d0_2<Item2> {
        val query = getItems().p()
        val statusValues = listOf(
            ItemStatus.Normal.value,
            ItemStatus.Archive.value
        )
        return DateUtils.whereIn(query, "status", statusValues.toTypedArray()).n()
    }
    
    override fun getId(): Int {
        return readId()
    }
    
    /**
     * Returns name, which cover also reads and writes.
     */
    override fun getName2(): String {
        return readName()
    }
    
    override fun getPosition(): Int {
        return readPosition()
    }
    
    override fun readImage(): ByteArray? {
        return null
    }
    
    override fun setId(id: Int) {
        writeId(id)
    }
    
    override fun setPosition(position: Int) {
        writePosition(position)
    }
    
    override fun readId(): Int {
        return id
    }
    
    fun writeId(value: Int) {
        id = value
    }
    
    override fun getDescription(): String? {
        return description
    }
    
    /**
     * Takes a non-null String, though description and note may be null.
     */
    fun setDescription(value: String) {
        description = value
    }
    
    fun setPrice(value: Double) {
        price = value
    }
    
    override fun getUser(): Album2? {
        return user
    }
    
    /** An idea's album is held in user. */
    val album: Album2? get() = getUser()

    // The idea's note text, which it keeps as its description
    val note: String? get() = description

    // The cover image's name, kept in the name field (name2)
    var cover: String? get() = name; set(value) { name = value ?: "" }

    fun setUser(value: Album2?) {
        user = value
    }
    
    override fun getPhotos(): w_2<Category2> {
        return photos
    }
    
    fun setPhotos(value: w_2<Category2>) {
        photos = value
    }
    
    override fun readName(): String {
        return name
    }
    
    fun setStatus(value: Int) {
        status = value
    }
    
    override fun getStatus(): Int {
        return status
    }
    
    override fun getItems(): w_2<Item2> {
        return items
    }
    
    fun setAccessories(value: w_2<Outfit2>) {
        accessories = value
    }
    
    override fun getPrice(): Double {
        return price
    }
    
    override fun getAccessories(): w_2<Outfit2> {
        return accessories
    }
    
    /**
     * name is non-null; cover writes an empty string in place of null.
     */
    fun setName(value: String) {
        name = value
    }
    
    fun setTags(value: w_2<Tag>) {
        tags = value
    }
    
    override fun getTags(): w_2<Tag> {
        return tags
    }
    
    val pictures: w_2<Category2> get() = photos

    // The outfits this idea holds
    val outfits: w_2<Outfit2> get() = accessories

    fun setItems(value: w_2<Item2>) {
        items = value
    }
    
    override fun readPosition(): Int {
        return position
    }
    
    fun writePosition(value: Int) {
        position = value
    }

    companion object {
        // The stored field the creation-time sort's query name means
        @JvmField
        val QUERY_NAMES = mapOf("createTime" to "price")
    }
}

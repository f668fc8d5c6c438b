/*
 * Holds a tag with id, name, position, optional group and creation time, plus a query for the
 * items that carry it. The Named, Positioned and Identified getters and setters forward to the
 * read and write helpers, which work on the fields directly, and offset exposes position under
 * another name.
 */
package app.model2

import io.realm.Sort
import io.realm.a0_2
import io.realm.d0_2
import io.realm.f2_2
import io.realm.internal.l_2
import tech.weldator.simplecloset.enums.ItemStatus
import java.util.Date

open class Tag : a0_2, Positioned, Named, Identified, f2_2 {
    
    @JvmField
    var id: Int = 0
    
    @JvmField
    var name: String = ""
    
    @JvmField
    var position: Int = 0
    
    @JvmField
    var group: Group? = null

    /** When the tag was made; the outfit page lists a group's tags in this order first. */
    @JvmField
    var createdAt: Date = Date()
    
    /**
     * createdAt is not a parameter, so it keeps its initializer: the time the object was built.
     */
    constructor(
        id: Int = 0,
        name: String = "",
        position: Int = 0,
        group: Group? = null
    ) {
        // Managed Realm proxies need their object context injected
        if (this is l_2) {
            (this as l_2).p0()
        }
        writeId(id)
        writeName(name)
        writePosition(position)
        setGroup(group)
    }
    
    constructor() : this(0, "", 0, null) {
        if (this is l_2) {
            (this as l_2).p0()
        }
    }
    
    /**
     * Builds the Item2 query on the realm from w1() with the Normal status, the field tags.id with
     * a one-element array of this tag's id, and position with Sort.DESCENDING. Only Normal is
     * passed as a status, where Outfit.queryItems also passes Archive.
     */
    fun queryItems(): d0_2<Item2> {
        val realm = w1()
        val query = realm.X(Item2::class.java)
        query.h("status", ItemStatus.Normal.value)
        query.v("tags.id", listOf(readId()).toTypedArray())
        return query.n().k("position", Sort.DESCENDING)
    }
    
    override fun getId(): Int {
        return readId()
    }
    
    override fun getName(): String {
        return readName()
    }
    
    override fun getPosition(): Int {
        return readPosition()
    }
    
    override fun getGroup(): Group? {
        return group
    }
    
    override fun setId(id: Int) {
        writeId(id)
    }
    
    override fun setName(name: String) {
        writeName(name)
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
    
    override fun readName(): String {
        return name
    }
    
    fun writeName(value: String) {
        name = value
    }
    
    override fun readPosition(): Int {
        return position
    }
    
    fun writePosition(value: Int) {
        position = value
    }
    
    // The order within the tag group, under the name the callers read
    val offset: Int get() = position


    fun setGroup(value: Group?) {
        group = value
    }
}

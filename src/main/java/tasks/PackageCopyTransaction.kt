package tasks

import app.model2.Attachment
import app.model2.Closet
import io.realm.Realm
import kotlin.jvm.internal.Ref

/**
 * Copies the package source into a new package with the next free id, placed after the last one:
 * the same name, packing switch, items, outfits, packed items, note and note pictures. The new id
 * is put in newId. kind is the caller's transaction number and changes nothing here.
 */
class PackageCopyTransaction(
    private val newId: Ref.IntRef,
    private val db: Realm,
    private val source: Closet,
    private val kind: Int
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val query = db.where(Closet::class.java)
        val id = (query.max("id")?.toInt() ?: 0) + 1
        val position = (db.where(Closet::class.java).max("position")?.toInt() ?: 0) + 1
        val copy = Closet(id, source.name, position)
        copy.archived = source.archived
        copy.items.addAll(source.items)
        copy.outfits.addAll(source.outfits)
        copy.activeItems.addAll(source.activeItems)
        copy.imagePath = source.imagePath
        source.attachments.forEach { copy.attachments.add(Attachment(it.name)) }
        db.copyToRealm(copy)
        newId.element = id
    }
}

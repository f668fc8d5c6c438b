/*
 * Runs one of two Realm writes chosen by kind, casting first, second and third to the types that
 * branch needs. Kind 0 adds a calendar Event for each listed Item2 or Outfit2 on the fragment's
 * selected date. Any other kind copies a Closet into a new one. Callers must pass the arguments in
 * the order each branch casts them, or the casts throw.
 */
package app.callbacks

import io.realm.Realm
import kotlin.jvm.internal.Ref
import app.model2.Closet
import app.model2.Event
import app.model2.Item2
import app.model2.Outfit2
import app.util.StorageHelpers
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.feature.CalendarFragment
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString

class TypedTransaction(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Realm.Transaction {
  override fun execute(realm: Realm) {
    when (kind) {
      // Expects an ArrayList of Item2 or Outfit2, then the ContentType, then the CalendarFragment.
      0 -> {
        val items = first as ArrayList<*>
        val type = second as ContentType
        val fragment = third as CalendarFragment
        items.forEach {
          // Content types other than Item and Outfit get the targetId -1.
          val targetId = when (type) {
            ContentType.Item -> (it as Item2).readId()
            ContentType.Outfit -> (it as Outfit2).idValue
            else -> -1
          }
          val request = fragment.selectedDate
          // A target that already has an event of this type on that date is skipped, so repeating
          // the action adds no duplicate.
          if (!DBHelper.instance.hasEventsOn(request, type, targetId)) {
            val e = Event()
            // The new id is the largest existing id plus one, or 1 when there are no events; for
            // example, ids 3 and 7 give 8.
            e.id = (realm.where(Event::class.java).findAll().max("id")?.toInt() ?: 0) + 1
            e.updateDate(request)
            e.type = type.value
            e.targetId = targetId
            realm.copyToRealm(e)
          }
        }
      }
      else -> {
        // Expects an IntRef to receive the new id, a Realm and the source Closet. The writes go
        // through realm1, not through this transaction's realm parameter.
        val packageIdRef = first as Ref.IntRef
        val realm1 = second as Realm
        val closet = third as Closet
        // Both the id and the position are the current maximum plus one, or 1 when
        // getNumberForClosetPackage returns null. The id is also written to packageIdRef so the
        // caller can read it afterwards.
        val newClosetId = (StorageHelpers.getNumberForClosetPackage(realm1, Closet::class.java, "id")?.toInt() ?: 0) + 1
        packageIdRef.element = newClosetId
        val nextCloset = Closet(newClosetId, getFormattedString(R.string.package_copy_name, closet.nameValue), (StorageHelpers.getNumberForClosetPackage(realm1, Closet::class.java, "position")?.toInt() ?: 0) + 1)
        nextCloset.archived = closet.archived
        // Only the items returned by queryActiveItems are carried over, while all outfits are.
        val itemsList = closet.queryActiveItems()
        nextCloset.items.addAll(itemsList)
        nextCloset.outfits.addAll(closet.outfits)
        realm1.copyToRealm(nextCloset)
      }
    }
  }
}

/*
 * A Realm transaction for removing items from the closet. Modes 0 and 1 pass trashItems to
 * realm.J, give the item results the Abandon or Archive status through x, and pass the current
 * Date to w on those items' wear logs. Any other mode sets a ColorTag's name and hex.
 */
package app.closet.support

import io.realm.Realm
import io.realm.RealmModel
import app.model2.ColorTag
import app.model2.WearLog
import tech.weldator.simplecloset.enums.ItemStatus
import java.util.Date

/**
 * The arguments are typed Any and cast per mode. Arguments of the wrong shape for the mode throw
 * ClassCastException inside execute.
 */
class TrashTransaction(private val trashItems: Any, private val itemsResults: Any, private val itemIds: Any?, private val mode : Int) : Realm.Transaction {
	override fun execute(realm: Realm) {
		when(mode) {
			0 -> {
				val ts = trashItems as ArrayList<RealmModel>
				val ir = itemsResults as io.realm.d0_2<*>
				val ii = itemIds as List<Int>

				realm.J(ts)
				ir.x(ItemStatus.Abandon.value)
				realm.X(WearLog::class.java).v("item.id", ii.toTypedArray()).n().w(Date())
			}
			1 -> {
				val ts = trashItems as ArrayList<RealmModel>
				val ir = itemsResults as io.realm.d0_2<*>
				val ii = itemIds as List<Int>

				realm.J(ts)
				ir.x(ItemStatus.Archive.value)
				realm.X(WearLog::class.java).v("item.id", ii.toTypedArray()).n().w(Date())
			}
			else -> {
				(trashItems as ColorTag).apply {
					name = itemsResults as String
					// hex may be null.
					hex = itemIds as String?
				}
			}
		}
	}
}

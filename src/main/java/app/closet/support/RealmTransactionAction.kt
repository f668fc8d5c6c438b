/*
 * A Realm transaction whose action is chosen by mode. Mode 0 passes a ref's element to realm T,
 * mode 1 runs a caller's block, and any other mode renames a Tag.
 */
package app.closet.support

import io.realm.Realm
import io.realm.RealmModel
import kotlin.jvm.internal.Ref
import app.model2.Tag

class RealmTransactionAction(private val first: Any, private val second: Any, private val mode : Int) : Realm.Transaction {
	/**
	 * This constructor stores the arguments as (realm, block, 1). The block therefore runs against
	 * the realm given here, not the one execute receives.
	 */
	constructor(block: (Realm) -> Unit, realm: Realm) : this(realm, block, 1)
	override fun execute(realm: Realm) {
	    when (mode) {
			0 -> (first as Realm).T((second as Ref.ObjectRef<*>).element as RealmModel?)
			1 -> (second as (Realm) -> Unit).invoke(first as Realm)
			else -> (first as Tag).setName(second as String)
		}
	}
}

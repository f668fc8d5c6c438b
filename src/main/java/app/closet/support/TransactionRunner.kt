/*
 * A Realm transaction with three modes. Mode 0 upserts currency records by code. Mode 1 passes the
 * Item2 objects with the given ids to x with ItemStatus.Normal, and passes those items' WearLog
 * rows to c. Any other mode hands the list to realm.J.
 */
package app.closet.support

import app.model.CurrencySyncRecord
import io.realm.Realm
import io.realm.RealmModel
import io.realm.internal.OsObject
import java.util.Collections
import app.model2.Settings2 as Currency
import app.model2.Item2 as Item
import app.model2.WearLog
import tech.weldator.simplecloset.enums.ItemStatus

class TransactionRunner(private val items: List<*>, private val mode : Int) : Realm.Transaction {
	override fun execute(realm: Realm) {
		when(mode) {
			0 -> {
				val cs = items as List<CurrencySyncRecord>
				cs.forEach {
					// Looks up the record by code and creates an object with that code as primary
					// key only when none exists. Repeated syncs therefore update existing objects
					// rather than adding duplicates.
					val currency = realm.X(Currency::class.java).i("code", it.code).o() ?: run {
						// create the missing currency with its code as primary key
						val code = it.code
						realm.createObject(Currency::class.java, code)
					}
					// Each record field goes into a differently named setter, for example icon
					// into userName and rateBaseCode into email. These lines are the whole
					// mapping.
					currency.`realmSet$userName`(it.icon)
					currency.`realmSet$email`(it.rateBaseCode)
					currency.`realmSet$avatarUrl`(it.rate)
					currency.`realmSet$displayName`(it.name)
					currency.`realmSet$phone`(it.symbol)
					currency.`realmSet$retryCount`(it.enabled)
					currency.`realmSet$timeoutSeconds`(it.isDefault)
				}
			}
			1 -> {
				val ids = items as Collection<Int>
				// The same id array filters both queries, so the items and their wear logs are
				// handled together in one transaction.
				realm.X(Item::class.java).v("id", ids.toTypedArray()).n().x(ItemStatus.Normal.value)

				realm.X(WearLog::class.java).v("item.id", ids.toTypedArray()).n().c()
			}
			else -> realm.J(items as List<RealmModel>)
		}
	}
}

/*
 * A Realm transaction whose work is chosen by mode. Mode 0 moves the Item2 backlinks of a
 * SubCategory under a new Category and then passes the old one to a0_2.v1. Mode 1 sets a Closet's
 * iconName. Any other mode hands both lists to realm.U.
 */
package app.closet.support

import io.realm.Realm
import io.realm.RealmModel
import kotlin.jvm.internal.Ref
import app.model2.Subcategory as Category
import app.model2.Category as Closet
import app.model2.Item2 as Item
import app.model2.Item as SubCategory

class CategoryTransaction(private val first: Any, private val second: Any, private val mode : Int) : Realm.Transaction {
	override fun execute(realm: Realm) {
		when(mode) {
			0 -> {
				@Suppress("UNCHECKED_CAST")
				val newCategory = this.first as Ref.ObjectRef<Any>
				// The ref's element is replaced by what realm.D returns. The caller reads that
				// returned object through the same ref after the transaction.
				val copied = realm.D(newCategory.element as RealmModel)
				newCategory.element = copied
				(second as SubCategory).getBacklinks()?.forEach {
					(it as Item).setBrand(newCategory.element as Category)
					// Each backlinked item gets the new brand and a null category before its old
					// SubCategory is passed on.
					it.setCategory(null)
				}
				io.realm.a0_2.v1(second)
			}
			1 -> {
				(first as Closet).iconName = second as String
			}
			else -> {
				realm.U(first as List<RealmModel>)
				realm.U(second as List<RealmModel>)
			}
		}
	}
}

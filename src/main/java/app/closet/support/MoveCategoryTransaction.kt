/*
 * A Realm transaction that moves items to another category. It replaces the ref's element with the
 * result of realm.D, re-points every item to it, then passes the original category to a0_2.v1.
 */
package app.closet.support

import io.realm.Realm
import io.realm.RealmModel
import kotlin.jvm.internal.Ref
import app.model2.Subcategory as Category
import app.model2.Item2 as Item
import app.model2.Item as SubCategory

class MoveCategoryTransaction(private val subCategory: Ref.ObjectRef<Any>, private val items: io.realm.d0_2<*>, private val toCategory: Category, private val category: io.realm.a0_2) : Realm.Transaction {
	override fun execute(realm: Realm) {
		// This must run before the loop, because each item's category is set to the returned
		// object rather than the one passed in.
		subCategory.element = realm.D(subCategory.element as RealmModel)

		for (item in items) {
			(item as Item).setBrand(toCategory)
			item.setCategory(subCategory.element as SubCategory)
		}

		//delete origin category
		io.realm.a0_2.v1(category)
	}
}

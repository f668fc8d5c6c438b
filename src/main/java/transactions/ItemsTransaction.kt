package transactions

import app.model2.Item
import app.model2.Item2
import app.model2.Subcategory
import io.realm.Realm

/**
 * Moves [items] to the picked [target] (kind 0, the only kind the callers use): a category target
 * becomes the items' category and clears their subcategory; a subcategory target brings its own
 * category. Item2 keeps the category in its brand field and the subcategory in its category field.
 */
class ItemsTransaction(
    private val items: List<Item2>,
    private val target: Any,
    private val kind: Int
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        if (kind != 0) return
        for (item in items) {
            when (target) {
                is Subcategory -> {
                    item.setBrand(target)
                    item.setCategory(null)
                }
                is Item -> {
                    item.setBrand(target.category)
                    item.setCategory(target)
                }
            }
        }
    }
}

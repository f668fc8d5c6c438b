/*
 * Inside a Realm transaction, fills the Combination held in ruleRef and stores it. The label is
 * the names joined with " + ", for example "Shirt + Jeans". idsString is the ids joined with
 * commas. The items are replaced by selectedItems in their current order, and copyToRealmOrUpdate
 * then writes the rule.
 */
package app.callbacks

import io.realm.Realm
import kotlin.jvm.internal.Ref
import app.model2.Combination
import tech.weldator.simplecloset.feature.AddRandomRuleActivity

class SaveRuleTransaction(
    val ruleRef: Ref.ObjectRef<Any?>,
    val names: ArrayList<String>,
    val ids: ArrayList<String>,
    val activity: AddRandomRuleActivity
) : Realm.Transaction {
  override fun execute(realm: Realm) {
    val rule = ruleRef.element as Combination
    rule.label = names.joinToString(separator = " + ")
    rule.idsString = ids.joinToString(separator = ",")
    rule.items.clear()
    rule.items.addAll(activity.selectedItems)
    realm.copyToRealmOrUpdate(ruleRef.element as Combination)
  }
}

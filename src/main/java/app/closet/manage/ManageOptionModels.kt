@file:JvmName("ManageOptionModels")

package app.closet.manage

import io.realm.RealmObject
import tech.weldator.simplecloset.enums.RoundCornerType

private typealias OptionRow = ManageOptionModel

// ManageOptionModel as its Kotlin callers build it: name, target and corners, the description
// named or left out.
fun ManageOptionModel(name: String, target: RealmObject, cornerType: RoundCornerType, desc: String? = null): ManageOptionModel =
    OptionRow(name, target, desc, cornerType)

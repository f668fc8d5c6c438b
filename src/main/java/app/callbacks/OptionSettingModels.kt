@file:JvmName("OptionSettingModels")

package app.callbacks

import io.realm.RealmObject
import tech.weldator.simplecloset.enums.CustomType
import tech.weldator.simplecloset.enums.RoundCornerType
import tech.weldator.simplecloset.enums.TagGroupType

private typealias SettingRow = OptionSettingModel

// OptionSettingModel with the optional fields named and the unset ones left out, as its Kotlin
// callers build it: no group, an undefined group type, no corners.
fun OptionSettingModel(
    name: String,
    type: CustomType,
    tagGroup: RealmObject? = null,
    tagGroupType: TagGroupType = TagGroupType.Undefined,
    cornerType: RoundCornerType = RoundCornerType.None,
): OptionSettingModel = SettingRow(name, type, tagGroup, tagGroupType, cornerType, 0)

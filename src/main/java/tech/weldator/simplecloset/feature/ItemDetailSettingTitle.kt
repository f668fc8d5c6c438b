/*
 * Labels an item property setting by passing its property to itemDetailLabel, the same function
 * the reorder screen uses for item rows.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.DetailPropertyLabelsKt.itemDetailLabel
import app.model.PropertySetting

internal object ItemDetailSettingTitle : (PropertySetting) -> CharSequence {
    override fun invoke(it: PropertySetting): CharSequence =
        itemDetailLabel(it.property)
}

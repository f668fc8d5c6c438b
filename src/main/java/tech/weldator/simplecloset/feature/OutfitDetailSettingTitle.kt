/*
 * Labels an outfit property setting by passing its property to outfitDetailLabel, so these titles
 * match the outfit rows on the reorder screen.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.DetailPropertyLabelsKt.outfitDetailLabel
import app.model.OutfitDetailPropertySetting

internal object OutfitDetailSettingTitle : (OutfitDetailPropertySetting) -> CharSequence {
    override fun invoke(it: OutfitDetailPropertySetting): CharSequence =
        outfitDetailLabel(it.property)
}

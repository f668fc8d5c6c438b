/*
 * Reads and cycles per-property visibility in an outfit detail display config. Both public
 * functions scan the property settings of every section. toggleVisibility rebuilds each section
 * through the private copy and withProperties helpers. It returns a new config that keeps the
 * version, or the receiver itself when no setting matched.
 */
@file:JvmName("OutfitDetailDisplayOrder")

package tech.weldator.simplecloset.models

import app.model.OutfitDetailDisplayConfig
import app.model.OutfitDetailPropertySetting
import app.model.OutfitDetailSectionSetting

// The data-class copies the settings are made with
private fun OutfitDetailPropertySetting.copy(visibility: DetailPropertyVisibility) = OutfitDetailPropertySetting(property, visibility)

private fun OutfitDetailSectionSetting.withProperties(properties: List<OutfitDetailPropertySetting>) =
    OutfitDetailSectionSetting.withProperties(this, properties)

fun OutfitDetailDisplayConfig.toggleVisibility(
    property: OutfitDetailProperty
): OutfitDetailDisplayConfig {
    if (property == OutfitDetailProperty.Cover) return this // Cover's visibility cannot be toggled
    // Set from inside the lambdas, so an absent property returns the receiver unchanged rather
    // than a rebuilt copy.
    var changed = false
    val newSections = sections.map { section ->
        val newProperties = section.properties.map { setting ->
            if (setting.property == property) {
                // Wraps in enum order: Show goes to ShowWithContent, then AlwaysHide, then back to
                // Show. Every section containing the property is toggled.
                val newVisibility = when (setting.visibility) {
                    DetailPropertyVisibility.Show -> DetailPropertyVisibility.ShowWithContent
                    DetailPropertyVisibility.ShowWithContent -> DetailPropertyVisibility.AlwaysHide
                    DetailPropertyVisibility.AlwaysHide -> DetailPropertyVisibility.Show
                }
                changed = true
                setting.copy(visibility = newVisibility)
            } else setting
        }
        section.withProperties(newProperties)
    }
    // The condition is written the other way round from the item version but has the same outcome:
    // when nothing changed, the same instance comes back.
    return if (changed) OutfitDetailDisplayConfig(version, newSections) else this
}

/**
 * The first match in section order wins; a property missing from every section reads as Show.
 */
fun OutfitDetailDisplayConfig.getPropertyVisibility(
    property: OutfitDetailProperty
): DetailPropertyVisibility {
    val setting = sections
        .flatMap { it.properties }
        .find { it.property == property }
    return setting?.visibility ?: DetailPropertyVisibility.Show
}

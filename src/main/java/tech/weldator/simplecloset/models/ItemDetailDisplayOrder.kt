/*
 * Reads and cycles per-property visibility in an item detail display config. Both public functions
 * scan the property settings of every section. toggleVisibility rebuilds each section through the
 * private copy and withProperties helpers. It then returns a new config with the same version, or
 * the receiver itself when no setting matched.
 */
@file:JvmName("ItemDetailDisplayOrder")

package tech.weldator.simplecloset.models

import app.model.ItemDetailDisplayConfig
import app.model.ItemDetailSectionSetting
import app.model.PropertySetting

// The data-class copies the settings are made with
private fun PropertySetting.copy(visibility: DetailPropertyVisibility) = PropertySetting(property, visibility)

private fun ItemDetailSectionSetting.withProperties(properties: List<PropertySetting>) =
    ItemDetailSectionSetting.withProperties(this, properties)

fun ItemDetailDisplayConfig.toggleVisibility(
    property: ItemDetailProperty
): ItemDetailDisplayConfig {
    if (property == ItemDetailProperty.Cover) return this // Cover's visibility cannot be toggled
    // Set from inside the lambdas, so a property that is not found yields the original instance.
    var changed = false
    val newSections = sections.map { section ->
        val newProperties = section.properties.map { setting ->
            if (setting.property == property) {
                // Wraps in enum order: Show goes to ShowWithContent, then AlwaysHide, then back to
                // Show. Every section holding the property is toggled.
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
    return if (!changed) this else ItemDetailDisplayConfig(version, newSections)
}

/**
 * A property absent from all sections reads as Show, and the first match in section order wins.
 */
fun ItemDetailDisplayConfig.getPropertyVisibility(
    property: ItemDetailProperty
): DetailPropertyVisibility {
    val setting = sections
        .flatMap { it.properties }
        .find { it.property == property }
    return setting?.visibility ?: DetailPropertyVisibility.Show
}

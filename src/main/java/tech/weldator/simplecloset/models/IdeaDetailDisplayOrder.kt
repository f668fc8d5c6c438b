/*
 * Finds a property's visibility in an idea display config: the first matching setting across all
 * sections, else Show.
 */
@file:JvmName("IdeaDetailDisplayOrder")

package tech.weldator.simplecloset.models

import app.model.IdeaDetailDisplayConfig

fun IdeaDetailDisplayConfig.getPropertyVisibility(
    property: IdeaDetailProperty
): DetailPropertyVisibility {
    val setting = sections
        .flatMap { it.properties }
        .find { it.property == property }

    return setting?.visibility ?: DetailPropertyVisibility.Show
}

/*
 * Applies a colour result only if it is still the latest request and the page and its view exist:
 * the dominant hex becomes the suggestion, and the matched hex, or else the dominant one, becomes
 * the only colour.
 */
package tech.weldator.simplecloset.feature

import valtetec.ValteTecResult
import app.model2.ColorTag
import tech.weldator.simplecloset.utils.DBHelper

fun applyExtractedColor(
    requestVersion: Int,
    fragment: ComposeItemFragment,
    result: ValteTecResult?,
) {
    if (requestVersion != fragment.colorRequestVersion || !fragment.isAdded || fragment.binding == null || result == null) {
        return
    }

    val dominantHex = result.dominantHex
    fragment.lastExtractedHex = dominantHex
    val resolvedHex = result.matchedHex ?: dominantHex
    val realm = DBHelper.instance.getCurrentRealm()
    val existingColor = realm.where(ColorTag::class.java)
        .equalTo("hex", resolvedHex)
        .findFirst()
    fragment.colors = arrayListOf(
        existingColor ?: ColorTag(null, resolvedHex, 0)
    )
    fragment.setupColorView()
}

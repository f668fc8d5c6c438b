/*
 * Maps an occasion to its display text through readName, as a reusable singleton function.
 */
package tech.weldator.simplecloset.feature

import app.model2.Occasion

object OccasionNameText : (Occasion) -> CharSequence {
    override fun invoke(occasion: Occasion) = occasion.readName()
}

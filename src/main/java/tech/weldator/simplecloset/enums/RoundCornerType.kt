/*
 * Picks which corners of a row in a list get rounded, based on its position, and writes a 10 dp
 * radius or 0 into a RoundLinearLayout's delegate.
 */
package tech.weldator.simplecloset.enums

import com.flyco.roundview.RoundLinearLayout
import helpers.dp

enum class RoundCornerType(val value: Int) {
    None(-1), Top(0), Bottom(1), All(2);

    companion object {
        /**
         * Position 0 is checked first, so a single row (count 1) becomes All rather than Bottom.
         * With count 3, positions 0, 1 and 2 give Top, None and Bottom.
         */
        fun fromPosition(position: Int, count: Int): RoundCornerType {
            return when {
                position == 0 -> if (count == 1) All else Top
                position == count - 1 -> Bottom
                else -> None
            }
        }
    }

    /**
     * All four fields are written on every call, either to the radius or to 0. Reconfiguring a
     * layout with another type therefore leaves no value from an earlier call. Top and All set h
     * and i, and Bottom and All set j and k.
     */
    fun configRoundLinearLayout(layout: RoundLinearLayout) {
        val radius = 10.dp
        layout.delegate.h = if (this == Top || this == All) radius else 0
        layout.delegate.b()
        layout.delegate.i = if (this == Top || this == All) radius else 0
        layout.delegate.b()
        layout.delegate.j = if (this == Bottom || this == All) radius else 0
        layout.delegate.b()
        layout.delegate.k = if (this == Bottom || this == All) radius else 0
        layout.delegate.b()
    }
}

/*
 * Turns one colour channel in 0..1 into a two-digit uppercase hex pair, clamping out-of-range
 * input first.
 */
package tech.weldator.simplecloset.vendors.coloranalysis

import kotlin.math.floor

internal object RgbColorToHex : (Double) -> CharSequence {
    override fun invoke(value: Double): CharSequence {
        val clamped = when {
            value < 0.0 -> 0.0
            value > 1.0 -> 1.0
            else -> value
        }

        // Floors rather than rounds, so 0.999 gives 254, which is "FE".
        val scaledValue = floor(clamped * 0xFF).toInt()
        val hexValue = scaledValue.toString(16)
            .padStart(2, '0')
            .uppercase()

        return hexValue
    }
}

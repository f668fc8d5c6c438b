package tech.weldator.simplecloset.vendors.coloranalysis

import org.junit.Assert.assertEquals
import org.junit.Test

// Colour detection (job 7) turns each channel of the dominant colour into two hex digits.
class RgbColorToHexTest {
    @Test
    fun scalesPadsAndClampsEachChannel() {
        assertEquals("7F", RgbColorToHex(0.5))
        assertEquals("FF", RgbColorToHex(1.0))
        assertEquals("0A", RgbColorToHex(10.0 / 255))
        assertEquals("00", RgbColorToHex(-0.2))
        assertEquals("FF", RgbColorToHex(1.7))
    }
}

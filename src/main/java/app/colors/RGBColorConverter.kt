/*
 * Narrows a generic color converter to IntegerRGBColor, casting values both ways and creating
 * empty instances.
 */
package app.colors

import codes.side.andcolorpicker.model.IntegerRGBColor

class RGBColorConverter : ce.a_2() {
    override fun c(value: u1.a_2): u1.a_2 {
        val color = value as IntegerRGBColor
        return u1.a_2.a_3.a(color) as IntegerRGBColor
    }

    override fun b(): u1.a_2 = IntegerRGBColor()
}

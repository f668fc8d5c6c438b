/*
 * Narrows a generic color converter to IntegerCMYKColor, casting values both ways and creating
 * empty instances.
 */
package app.colors

import codes.side.andcolorpicker.model.IntegerCMYKColor

class CMYKColorConverter : ce.a_2() {
    override fun c(value: u1.a_2): u1.a_2 {
        val color = value as IntegerCMYKColor
        return u1.a_2.a_3.a(color) as IntegerCMYKColor
    }

    override fun b(): u1.a_2 = IntegerCMYKColor()
}

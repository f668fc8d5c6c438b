package app.closet.support

/**
 * The hex values (no '#') of the default colors, in the order of R.array.default_colors: black,
 * white, grey, beige, brown, red, pink, orange, yellow, green, khaki, light blue, blue, navy,
 * purple, gold, silver, burgundy, olive, cream.
 */
object DefaultColors {
    val hexValues = listOf(
        "000000", "FFFFFF", "9E9E9E", "F5F5DC", "795548", "E53935", "F48FB1", "FB8C00", "FDD835", "43A047",
        "C3B091", "81D4FA", "1E88E5", "1A237E", "8E24AA", "D4AF37", "C0C0C0", "800020", "808000", "FFFDD0"
    )
}

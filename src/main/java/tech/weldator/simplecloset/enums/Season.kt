/*
 * Gives each season a stable integer code, converts season lists to and from comma-separated code
 * strings, and produces localized labels through getFormattedString. fromCsv splits and sorts the
 * codes, then resolves each one with fromValue. toCsv sorts by declaration order, which matches
 * code order, so both directions yield ascending lists. The alias functions only delegate to these
 * two.
 */
package tech.weldator.simplecloset.enums

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString

enum class Season(val value: Int) {

    Spring(0),
    Summer(1),
    Autumn(2),
    Winter(3),
    All(4);

    companion object {

        /**
         * Throws NoSuchElementException for a code that no season has, such as 7.
         */
        fun fromValue(n: Int): Season =
            values().first { it.value == n }

        fun fromCsv(csv: String?): ArrayList<Season> {
            val seasons = arrayListOf<Season>()
            // Null or empty input gives an empty list. "3,0" becomes [0, 3], which gives [Spring,
            // Winter]. Spaces or non-numeric pieces make toInt throw NumberFormatException.
            val values = csv?.let { str ->
                if (str.isNotEmpty()) {
                    str.split(",").map { it.toInt() }.sorted()
                } else {
                    listOf()
                }
            } ?: listOf()

            values.forEach {
                seasons.add(fromValue(it))
            }

            return seasons
        }

        /**
         * [Winter, Spring] becomes "0,3", and an empty list becomes "".
         */
        fun toCsv(seasons: ArrayList<Season>): String =
            seasons.sorted().map { it.value }.joinToString(",")

        fun toSeasonsString(seasons: ArrayList<Season>): String = toCsv(seasons)
        fun encode(seasons: ArrayList<Season>): String = toCsv(seasons)
        fun fromFlags(csv: String?): ArrayList<Season> = fromCsv(csv)

        fun toTextList(seasons: ArrayList<Season>): List<String> {
            // Only the list size is checked, so any four entries, duplicates or All included,
            // collapse to the single "all" label.
            return if (seasons.size == 4) {
                listOf(getFormattedString(id = R.string.season_all))
            } else {
                seasons.sorted().map { it.text() }
            }
        }
    }

    fun shortText(): String {
        return when (this) {
            Spring -> getFormattedString(id = R.string.season_spring_short)
            Summer -> getFormattedString(id = R.string.season_summer_short)
            Autumn -> getFormattedString(id = R.string.season_autumn_short)
            Winter -> getFormattedString(R.string.season_winter_short)
            All -> getFormattedString(id = R.string.season_all)
        }
    }

    fun text(): String {
        return when (this) {
            Spring -> getFormattedString(id = R.string.season_spring)
            Summer -> getFormattedString(id = R.string.season_summer)
            Autumn -> getFormattedString(id = R.string.season_autumn)
            Winter -> getFormattedString(id = R.string.season_winter)
            All -> getFormattedString(id = R.string.season_all)
        }
    }
}

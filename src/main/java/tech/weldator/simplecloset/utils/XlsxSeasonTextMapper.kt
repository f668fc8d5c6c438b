/*
 * A function object giving a season's short text for a spreadsheet cell.
 */
package tech.weldator.simplecloset.utils

import tech.weldator.simplecloset.enums.Season

internal object XlsxSeasonTextMapper : (Season) -> CharSequence {
    override fun invoke(season: Season): CharSequence = season.shortText()
}

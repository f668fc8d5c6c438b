package tech.weldator.simplecloset.extensions

import tech.weldator.simplecloset.enums.Season

/**
 * Maps a season code to its short label; unknown codes throw.
 */
internal val SeasonShortTextFormatter = { n: Int -> Season.fromValue(n).shortText() }

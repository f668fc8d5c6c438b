package app.ui

import tech.weldator.simplecloset.models.SortKey

/**
 * One entry of an order popup: a sort key and whether it is the list's current key.
 */
data class SortOptionItem(val key: SortKey, val selected: Boolean)

package com.grzegorzojdana.spacingitemdecoration

import android.graphics.Rect

/**
 * Stand-in for SpacingItemDecoration's Spacing (not served): px gaps between items across
 * (horizontal) and along (vertical) the list, the list's edges, and extra room around each item.
 */
data class Spacing(
    var horizontal: Int = 0,
    var vertical: Int = 0,
    var edges: Rect = Rect(),
    var item: Rect = Rect()
)

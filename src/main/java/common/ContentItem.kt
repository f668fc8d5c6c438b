package common

import tech.weldator.simplecloset.enums.ContentListProperty
import tech.weldator.simplecloset.enums.RoundCornerType

// One property row of the content list settings: shown on the list when selected.
data class ContentItem(
    val property: ContentListProperty,
    val selected: Boolean,
    val cornerType: RoundCornerType
)

package models

import tech.weldator.simplecloset.enums.RoundCornerType

/**
 * One text row of a rounded settings group; draggable rows show a drag handle.
 */
class CellItem(val draggable: Boolean) {
    var text: String = ""
    var cornerType: RoundCornerType = RoundCornerType.None
}

package accessors

import app.model2.Item2

/**
 * Reads of model lists that the sort keys make by position.
 */
object ModelAccessors {
    /** The item's colour at index; the caller checks that there are that many. */
    fun elementAt(item: Item2, index: Int): Any = item.sources!![index]!!
}

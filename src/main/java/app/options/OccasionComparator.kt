package app.options

import app.model2.Occasion

// Picked occasions in list order: by position, as the picker shows them.
class OccasionComparator : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = (a as Occasion).position.compareTo((b as Occasion).position)
}

package ordering

import app.model2.Outfit

/** Orders ideas by their manual position, highest first, as the idea list shows them. */
object IdeaComparator {
    @JvmField
    val DEFAULT: Comparator<Any> = Comparator { a, b -> compareValues((b as Outfit).readPosition(), (a as Outfit).readPosition()) }
}

/*
 * Sorts tags by ascending position, compared with compareValues.
 */
package tech.weldator.simplecloset.feature

import java.util.Comparator
import app.model2.Tag

private class TagComparator : Comparator<Tag> {
    override fun compare(u: Tag, v: Tag): Int {
        return compareValues(u.position, v.position)
    }
}

/*
 * Runs one of several Realm write steps picked by kind, taking its input from the untyped payload,
 * which must match the type that kind expects or the cast throws. Kind 0 stamps an image's taken
 * date, kind 2 can move tag positions, and any other kind seeds missing default color tags.
 */
package app.closet.support

import app.collage.CollageCanvasBackground
import io.realm.Realm
import io.realm.a0_2
import io.realm.internal.l_2
import io.realm.y_2
import java.util.Date
import kotlin.jvm.internal.Ref
import lookup.RealmLookup
import app.model2.ColorTag
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.App

class RealmTransactionTask(
    val payload: Any,
    val kind: Int
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        when (kind) {
            0 -> {
                val canvasBackground = payload as CollageCanvasBackground
                // Uses the current time and throws if the background has no image resource.
                canvasBackground.imageResource!!.takenDate = Date()
            }
            1 -> {
                val group = payload as Ref.ObjectRef<*>
                realm.T(group.element as y_2?)
            }
            2 -> {
                val colorTag = payload as ColorTag
                if (a0_2.y1(colorTag) && colorTag is l_2) {
                    // Items of the affected tags are gathered here but not used afterwards
                    val items = ArrayList<Any?>()
                    val query = realm.where(ColorTag::class.java)
                    query.q(colorTag.position)
                    for (tag in query.n().toList()) {
                        // Each tag the query returns moves down one position, and tags without
                        // links are still moved before continue skips gathering them.
                        tag.position = tag.position - 1
                        val tagItems = tag.tagLinks?.toList() ?: continue
                        items.addAll(tagItems)
                    }
                    val ownItems = colorTag.tagLinks?.toList()
                    if (ownItems != null) {
                        items.addAll(ownItems)
                    }
                    a0_2.v1(colorTag)
                }
            }
            else -> {
                // Lookups and the final write go to the Realm passed as payload, not to the one
                // given to execute.
                val targetRealm = payload as Realm
                val colorTags = ArrayList<ColorTag>()
                // Names are read by the same index as the hex values, so the array needs at least
                // as many entries.
                val names = App.instance.resources.getStringArray(R.array.default_colors)
                var index = 0
                for (hex in DefaultColors.hexValues) {
                    val name = names[index]
                    // Only add default colors that are not stored yet
                    if (RealmLookup.findFirst(targetRealm, ColorTag::class.java, "hex", hex) == null) {
                        colorTags.add(ColorTag(name, hex, index))
                    }
                    // The index also advances for skipped colors, so each new tag keeps its slot:
                    // if the second color already exists, the third is still created at position
                    // 2.
                    index++
                }
                targetRealm.J(colorTags)
            }
        }
    }
}

/*
 * Collects outfit filter settings and applies them to a Realm query over Outfit2. buildQuery adds
 * note, occasion, season and tag conditions in that order, to either the caller's query or a fresh
 * one, then passes it to n() for the results. isActive and isEffective only inspect the fields and
 * run no query.
 */
package app.model

import app.model2.Group
import app.model2.Occasion
import app.model2.Outfit2
import app.model2.Tag
import io.realm.Case
import io.realm.RealmQuery
import io.realm.RealmResults
import tech.weldator.simplecloset.enums.Season
import tech.weldator.simplecloset.enums.TagGroupType
import tech.weldator.simplecloset.utils.DBHelper
import java.util.Date

class OutfitFilter {

    var note: String? = null
    var occasions: ArrayList<Occasion>? = null
    var seasons: ArrayList<Int>? = null
    var tagsByGroup: LinkedHashMap<Group, ArrayList<Tag>> = LinkedHashMap()
    var startDate: Date? = null
    var endDate: Date? = null
    var sortOrder: SortState? = null
    /**
     * isActive ignores occasions while this is true.
     */
    var matchAll: Boolean = false // false - matchAny

    /**
     * With no query given, the filter starts from every Outfit2 in DBHelper.getCurrentRealm().
     * Otherwise the conditions are added to the caller's query.
     */
    fun buildQuery(query: RealmQuery<Outfit2>?): RealmResults<Outfit2> {
        // When query is non-null, every condition below is called on that same object, so the
        // caller's query carries them too.
        val realmQuery = query ?: DBHelper.getCurrentRealm().where(Outfit2::class.java)

        val noteToQuery = note
        if (noteToQuery.isNullOrBlank().not()) {
            realmQuery.d("note", noteToQuery, Case.INSENSITIVE)
        }

        val occasionsToQuery = occasions
        if (occasionsToQuery != null && occasionsToQuery.isNotEmpty()) {
            // The -1 check below looks at these ids, so it fires only if some Occasion in the list
            // has id -1.
            val ocsIds = occasionsToQuery.map {
                it.id
            }

            realmQuery.b()
            // -1 also matches outfits without any occasion
            if (ocsIds.contains(-1)) {
                realmQuery.x("occasions")
                realmQuery.I()
            }
            realmQuery.`in`("occasions.id", ocsIds.toTypedArray())
            realmQuery.g()
        }

        val seasonsValueToQuery = seasons
        if (seasonsValueToQuery != null && seasonsValueToQuery.isNotEmpty()) {
            realmQuery.b()
            seasonsValueToQuery.forEachIndexed { index, seasonValue ->
                if (index > 0) {
                    realmQuery.I()
                }
                when (seasonValue) {
                    // -1 matches outfits without a season
                    -1 -> {
                        realmQuery.A("seasonsString")
                        realmQuery.I()
                        realmQuery.x("seasonsString")
                    }
                    // Season.All is sent as the string that toSeasonsString builds from all four
                    // seasons, passed to i() with seasonsString.
                    Season.All.value -> {
                        val allSeasons = arrayListOf(Season.Spring, Season.Summer, Season.Autumn, Season.Winter)
                        realmQuery.i("seasonsString", Season.toSeasonsString(allSeasons))
                    }
                    else -> realmQuery.c(seasonValue.toString())
                }
            }
            realmQuery.g()
        }

        // Each tag group narrows the query; -1 stands for "no tag of this group"
        val tagFilter = tagsByGroup
        // Groups are visited in the LinkedHashMap's insertion order, and a group whose tag list is
        // empty adds no call.
        tagFilter.forEach {
            val tagsToQuery = it.value
            if (tagsToQuery.isNotEmpty()) {
                val result = tagsToQuery.map { tag -> tag.id }
                realmQuery.b()
                // The -1 part opens with its own b() and closes with g() then I(), before the
                // group's in(), so keep the order b, condition, g, I.
                if (result.contains(-1)) {
                    realmQuery.b()
                    // The group's count is compared with TagGroupType values to pick the field:
                    // locationTag for Location, sizeTags.id for Size, tags.id for any other type.
                    val groupType = it.key.count
                    when (groupType) {
                        TagGroupType.Location.value -> realmQuery.A("locationTag")
                        TagGroupType.Size.value -> {
                            val tags = it.key.backlinks
                            // With null backlinks, only the b() and g() around this branch are
                            // called for the group.
                            if (tags != null) {
                                realmQuery.G()
                                val sizeTagsId = tags.map { tag -> tag.id }
                                realmQuery.`in`("sizeTags.id", sizeTagsId.toTypedArray())
                            }
                        }
                        else -> {
                            val tags = it.key.backlinks
                            if (tags != null) {
                                realmQuery.G()
                                val sizeTagsId = tags.map { tag -> tag.id }
                                realmQuery.`in`("tags.id", sizeTagsId.toTypedArray())
                            }
                        }
                    }
                    realmQuery.g()
                    realmQuery.I()
                }
                // The full id list, -1 included, goes to in(); e.g. tags [-1, 7] end with
                // in("tags.id", [-1, 7]) and then g().
                realmQuery.`in`("tags.id", result.toTypedArray())
                realmQuery.g()
            }
        }

        return realmQuery.n()
    }

    val isActive: Boolean
        get() {
            // Seasons, tag groups and the note count when non-empty, and either date counts when
            // set; occasions count only when matchAll is false.
            val isFilterActive = seasons?.isNotEmpty() == true || tagsByGroup.isNotEmpty() ||
                note.isNullOrEmpty().not() || startDate != null || endDate != null

            // Example: with only occasions set, the result is false with matchAll and true without
            // it.
            return if (matchAll) {
                isFilterActive
            } else {
                (isFilterActive || occasions.isNullOrEmpty().not())
            }
        }

    /**
     * With ignoreNote true, the note is dropped but occasions count whatever matchAll is; e.g.
     * matchAll with only occasions set gives false from isActive yet true here.
     */
    fun isEffective(ignoreNote: Boolean): Boolean {
        return if (ignoreNote.not()) {
            isActive
        } else {
            (seasons?.isNotEmpty() ?: false || occasions?.isNotEmpty() ?: false
                || tagsByGroup.isNotEmpty() || startDate != null || endDate != null)
        }
    }
}

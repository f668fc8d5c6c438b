/*
 * Holds photo filter settings and builds a Realm query over Outfit from them. buildQuery adds
 * note, album and tag conditions in that order and returns the results of n(). isActive and
 * isEffective only read the fields.
 */
package app.model

import app.model2.Album2
import app.model2.Group
import app.model2.Outfit
import app.model2.Tag
import io.realm.Case
import io.realm.RealmResults
import tech.weldator.simplecloset.enums.TagGroupType
import tech.weldator.simplecloset.utils.DBHelper

class PhotoFilter {

    var note: String? = null
    var albums: ArrayList<Album2>? = null
    var tagsByGroup: LinkedHashMap<Group, ArrayList<Tag>> = LinkedHashMap()
    var sortOrder: SortState? = null
    /**
     * When true, albums stop counting toward isActive.
     */
    var matchAll: Boolean = false // false - matchAny

    val isActive: Boolean
        get() {
            // A note counts only if non-empty; e.g. with only albums set, the result is true when
            // matchAll is false and false when it is true.
            val isFilterActive = (tagsByGroup.isNotEmpty() || note.isNullOrEmpty().not())

            return if (matchAll) {
                isFilterActive
            } else {
                (isFilterActive || albums.isNullOrEmpty().not())
            }
        }

    /**
     * With ignoreNote true, only albums and tag groups count, and matchAll plays no part.
     */
    fun isEffective(ignoreNote: Boolean): Boolean {
        return if (ignoreNote.not()) {
            isActive
        } else {
            (albums?.isNotEmpty()?:false || tagsByGroup.isNotEmpty())
        }
    }

    fun buildQuery(): RealmResults<Outfit> {
        // Always starts from every Outfit in DBHelper.getCurrentRealm(); no outside query can be passed
        // in.
        val realmQuery = DBHelper.getCurrentRealm().where(Outfit::class.java)

        val noteToQuery = note
        if (noteToQuery.isNullOrBlank().not()) {
            realmQuery.d("note", noteToQuery, Case.INSENSITIVE)
        }

        val albumsQuery = albums
        if (!albumsQuery.isNullOrEmpty()) {
            val albumsIds = albumsQuery.map {
                it.id
            }

            realmQuery.b()
            // -1 also matches photos without an album
            if (albumsIds.contains(-1)) {
                realmQuery.A("album")
                realmQuery.I()
            }
            realmQuery.`in`("album.id", albumsIds.toTypedArray())
            realmQuery.g()
        }

        // Each tag group narrows the query; -1 stands for "no tag of this group"
        tagsByGroup.forEach {
            // Groups follow the map's insertion order, and an empty or null tag list adds no call.
            val tagsToQuery = it.value
            if (!tagsToQuery.isNullOrEmpty()) {
                val result = tagsToQuery.map { tag -> tag.id }
                realmQuery.b()
                // The call order matches OutfitFilter's tag block: b(), the group-type condition,
                // g(), I(), then in() over all ids, including -1.
                if (result.contains(-1)) {
                    realmQuery.b()
                    // count selects locationTag for Location, sizeTags.id for Size and tags.id
                    // otherwise; a null backlinks list leaves only b() and g().
                    val groupType = it.key.count
                    when (groupType) {
                        TagGroupType.Location.value -> realmQuery.A("locationTag")
                        TagGroupType.Size.value -> {
                            it.key.backlinks?.let { tags ->
                                realmQuery.G()
                                val sizeTagsId = tags.map { tag -> tag.id }
                                realmQuery.`in`("sizeTags.id", sizeTagsId.toTypedArray())
                            }
                        }
                        else -> {
                            it.key.backlinks?.let { tags ->
                                realmQuery.G()
                                val sizeTagsId = tags.map { tag -> tag.id }
                                realmQuery.`in`("tags.id", sizeTagsId.toTypedArray())
                            }
                        }
                    }
                    realmQuery.g()
                    realmQuery.I()
                }
                // E.g. tags [-1, 5] end with in("tags.id", [-1, 5]) followed by g().
                realmQuery.`in`("tags.id", result.toTypedArray())
                realmQuery.g()
            }
        }

        return realmQuery.n()
    }
}

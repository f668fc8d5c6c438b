/*
 * A Realm-stored combination whose idsString names categories and subcategories, and which yields
 * the candidate items for each of them. categories turns idsString into records.
 * availableCombinations then queries each record's items, narrows them by seasons (not stored, so
 * it must be set before reading) and drops items already in items. expandCombinations is a
 * separate recursive helper that forms every pick of one entry per list.
 */
package app.model2

import app.model2.Item2 as Item
import app.model2.Subcategory as Category
import app.model2.Item as Subcategory
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.Ignore
import tech.weldator.simplecloset.enums.Season
import tech.weldator.simplecloset.utils.DBHelper

open class Combination(
    @JvmField var id: Int = 0,
    open var label: String = "",
    open var idsString: String = "",
    open var items: RealmList<Item> = RealmList()
) : RealmObject(), Identified {
    override fun getId() = id
    override fun setId(id: Int) { this.id = id }
    @Ignore
    open var seasons: List<Int> = emptyList()

    // Builds every combination taking one entry from each list, starting at index.
    // An empty string marks the end of the recursion.
    fun expandCombinations(items: List<List<Any>>, index: Int, current: ArrayList<Any>) {
        // Past the last list, the marker "" is the only entry, so the level above builds
        // one-element lists from it.
        if (items.size == index) {
            current.add("")
            return
        }

        val item = items[index]
        val subitems = ArrayList<Any>()
        // Recursion runs first, so subitems holds every combination of the later lists. For
        // example, [[a,b],[c]] gives subitems [[c]] and then current [[a,c],[b,c]]. An empty list
        // at any index leaves no combinations for the levels above it.
        expandCombinations(items, index + 1, subitems)

        for (i in item) {
            for (j in subitems) {
                val newItems = ArrayList<Any?>()
                newItems.add(i)

                // The marker is a String, not a list, so nothing follows the last list's entry.
                if (j is List<*>) {
                    if (j.first() !is String) {
                        newItems.addAll(j)
                    }
                }

                current.add(newItems)
            }
        }
    }

    // idsString holds comma-separated entries: "categoryId" or "categoryId-subcategoryId".
    val categories: List<Any>
        get() {
            val result = ArrayList<Any>()
            // An empty idsString splits into one empty entry, which is skipped and gives an empty
            // list. A non-numeric id makes toInt throw.
            for (entry in idsString.split(",")) {
                val parts = entry.split("-")

                if (parts.size == 1) {
                    if (parts.first() != "") {
                        val categoryId = parts.first().toInt()
                        // Ids with no matching record are dropped by continue, so the result can
                        // be shorter than the number of entries.
                        val category = realm.where(Category::class.java)
                            .equalTo("id", categoryId)
                            .findFirst() ?: continue
                        result.add(category)
                    }
                    continue
                }

                // With a dash only the last part is read: "4-12" looks up Subcategory 12, and the
                // 4 is not used.
                val subcategoryId = parts.last().toInt()
                val subcategory = realm.where(Subcategory::class.java)
                    .equalTo("id", subcategoryId)
                    .findFirst() ?: continue
                result.add(subcategory)
            }

            return result
        }

    val availableCombinations: List<List<Item>>
        get() {
            val combinations = ArrayList<List<Item>>()
            for (category in categories) {
                val results: RealmResults<Item> = when (category) {
                    is Subcategory -> category.queryItems(false)
                    is Category -> category.queryItemsByCategory(false)
                    else -> DBHelper.queryActiveItems()
                }
                val query = results.where()

                if (seasons.isNotEmpty()) {
                    val seasonValues = seasons
                    if (seasonValues.isNotEmpty()) {
                        // The season conditions sit in one group joined by or. For example,
                        // seasons [-1, 2] keeps items whose seasonsString is null, empty or
                        // contains "2".
                        query.beginGroup()

                        seasonValues.forEachIndexed { index, season ->
                            if (index > 0) {
                                query.or()
                            }

                            when (season) {
                                // -1 selects items without any season
                                -1 -> {
                                    query.isNull("seasonsString")
                                    query.or()
                                    query.isEmpty("seasonsString")
                                }
                                Season.All.value -> query.equalTo(
                                    "seasonsString",
                                    Season.toSeasonsString(
                                        arrayListOf(Season.Spring, Season.Summer, Season.Autumn, Season.Winter)
                                    )
                                )
                                else -> query.contains("seasonsString", season.toString())
                            }
                        }

                        query.endGroup()
                    }
                }

                if (!results.isEmpty()) {
                    if (!items.isEmpty()) {
                        val ids = items.map { it.id }

                        // Items already held in this combination are excluded by a negated id
                        // group.
                        query.beginGroup()
                        query.not()
                        query.`in`("id", ids.toTypedArray())
                        query.endGroup()
                    }

                    val matches = query.findAll()
                    // Only non-empty matches are added, so there can be fewer lists than
                    // categories, kept in category order.
                    if (!matches.isEmpty()) {
                        combinations.add(matches)
                    }
                }
            }

            return combinations
        }

    companion object {
        // The stored field a query name means: the category ids are kept in idsString
        @JvmField
        val QUERY_NAMES = mapOf("categoryIds" to "idsString")
    }
}

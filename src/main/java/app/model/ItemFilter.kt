/*
 * Holds the item list's filter choices and turns them into a query. buildQuery starts from the
 * given query or a default active-items query. It appends calls for each criterion that is set, in
 * a fixed order: keyword, categories, seasons, colors, locations, brands, each tag group, each
 * size-tag group, price, currencies and purchase dates. Most criteria are wrapped between q.b()
 * and q.g(), with q.I() between the choices inside a block. hasFilters, hasMoreFilters and
 * hasCriteria report whether anything is set. findCategory and subCategoriesOf read the category
 * map by categoryId.
 */
package app.model

import app.model2.Subcategory as Category
import app.model2.ColorTag
import app.model2.Group
import app.model2.Item2 as Item
import app.model2.PinyinName
import app.model2.Item as SubCategory
import app.model2.Tag
import app.util.QueryUtils
import io.realm.Case
import io.realm.RealmFieldType
import io.realm.RealmQuery
import io.realm.RealmResults
import tech.weldator.simplecloset.enums.Season
import tech.weldator.simplecloset.enums.TagGroupType
import tech.weldator.simplecloset.utils.CurrencyManager
import tech.weldator.simplecloset.utils.DBHelper
import java.util.Date

class ItemFilter {
    // Filtering properties
    var seasons: ArrayList<Int>? = null
    /**
     * Maps a category to its chosen subcategories. An empty list selects by category id alone, and
     * a key whose categoryId is -1 is handled on its own whatever its list holds.
     */
    var categorySubCategories: MutableMap<Category, ArrayList<SubCategory>> = mutableMapOf()
    var colors: ArrayList<ColorTag>? = null
    /**
     * Kept in insertion order; a group whose tag list is empty adds nothing to the query.
     */
    var tagFilters: LinkedHashMap<Group, ArrayList<Tag>> = linkedMapOf()
    var locations: ArrayList<Tag>? = null
    var brands: ArrayList<PinyinName>? = null
    var sizeTagFilters: LinkedHashMap<Group, ArrayList<Tag>> = linkedMapOf()
    /**
     * Matched against note, name and link, ignoring case, as one whole string; blank text adds
     * nothing.
     */
    var keyword: String? = null
    var minPrice: Float? = null
    var maxPrice: Float? = null
    var currencies: ArrayList<String>? = null

    // Date filtering properties
    var dateFrom: Date? = null
    var dateTo: Date? = null
    var purchaseDateFrom: Date? = null
    var purchaseDateTo: Date? = null

    /**
     * Read only by hasCriteria, where true stops the category map from counting.
     */
    var matchAll = false
    var sortOption: SortState? = null

    fun buildQuery(query: RealmQuery<*>? = null): RealmResults<*> {
        val q = query ?: DBHelper.queryActiveItemsIn().y()

        keyword?.let { kw ->
            if (!kw.isBlank()) {
                // Each of the three field matches gets the same keyword, and q.I() sits between
                // them.
                q.b()
                q.d("note", kw, Case.INSENSITIVE)
                q.I()
                q.d("name", kw, Case.INSENSITIVE)
                q.I()
                q.d("link", kw, Case.INSENSITIVE)
                q.g()
            }
        }

        if (categorySubCategories.isNotEmpty()) {
            q.b()
            // hasClauses places q.I() only between clauses, never before the first, because
            // clauses come from both categories and subcategories.
            var hasClauses = false

            // Example: {Cat 3: [], Cat -1: [], Cat 5: [sub 0, sub 7]} emits h(category.id, 3), I,
            // A(category), I, h(category.id, 5), I, h(category.id, 5), h(subCategory.id, 7).
            categorySubCategories.forEach { (cat, subCats) ->
                if (subCats.isEmpty() && cat.categoryId != -1) {
                    if (hasClauses) q.I()
                    hasClauses = true
                    q.h("category.id", cat.categoryId)
                } else if (cat.categoryId == -1) {
                    // A categoryId of -1 reaches this branch even with a non-empty list, so that
                    // list is ignored.
                    if (hasClauses) q.I()
                    hasClauses = true
                    q.A("category")
                } else {
                    subCats.forEach { sc ->
                        if (hasClauses) q.I()
                        hasClauses = true
                        // Subcategory -1 adds A(subCategory) to the category match, 0 uses the
                        // category id alone, and any other id adds a subCategory.id match; calls
                        // within one case have no q.I() between them.
                        when (sc.idValue) {
                            -1 -> {
                                q.h("category.id", cat.categoryId)
                                q.A("subCategory")
                            }
                            0 -> {
                                q.h("category.id", cat.categoryId)
                            }
                            else -> {
                                q.h("category.id", cat.categoryId)
                                q.h("subCategory.id", sc.idValue)
                            }
                        }
                    }
                }
            }
            q.g()
        }

        seasons?.takeIf { it.isNotEmpty() }?.let { fs ->
            q.b()
            // With [-1, n], where n is neither -1 nor Season.All.value, this emits A, I, x on
            // seasonsString, then I, then c with n as text.
            fs.forEachIndexed { i, f ->
                if (i > 0) q.I()

                // -1 selects items without any season set
                if (f == -1) {
                    q.A("seasonsString")
                    q.I()
                    q.x("seasonsString")
                } else if (f == Season.All.value) {
                    // Season.All is matched through i against the seasons string built from all
                    // four seasons.
                    val seasonList = arrayListOf(Season.Spring, Season.Summer, Season.Autumn, Season.Winter)
                    q.i("seasonsString", Season.toSeasonsString(seasonList))
                } else {
                    q.c(f.toString())
                }
            }
            q.g()
        }

        colors?.takeIf { it.isNotEmpty() }?.let { cs ->
            val hexes = cs.map { it.hex }
            q.b()

            // "-1" stays in hexes, so whereIn also receives it along with the real codes.
            if (hexes.contains("-1")) {
                q.x("colors")
                q.I()
            }

            QueryUtils.whereIn(q, "colors.hex", hexes.toTypedArray())
            q.g()
        }

        locations?.takeIf { it.isNotEmpty() }?.let { locs ->
            val ids = locs.map { it.idValue }
            q.b()

            if (ids.contains(-1)) {
                q.A("locationTag")
                q.I()
            }

            q.v("locationTag.id", ids.toTypedArray())
            q.g()
        }

        brands?.takeIf { it.isNotEmpty() }?.let { bs ->
            val ids = bs.map { it.idValue }
            q.b()

            // The same -1 handling as for locations, on the brand field.
            if (ids.contains(-1)) {
                q.A("brand")
                q.I()
            }

            q.v("brand.id", ids.toTypedArray())
            q.g()
        }

        // Each group gets its own block, with no q.I() between groups; inside a group, the -1 part
        // and the id list are joined by q.I().
        for (tagFilter in tagFilters) {
            val group = tagFilter.key
            val tagList = tagFilter.value
            if (tagList.isNotEmpty()) {
                val tags = tagList.map { it.idValue }
                q.b()

                // -1 also matches items carrying none of this group's tags
                if (tags.contains(-1)) {
                    // The inner block depends on group type: Location uses A on locationTag, while
                    // Size and other types call G and then v over the backlink ids on sizeTags.id
                    // or tags.id. A null backlinks value leaves the inner block empty.
                    q.b()
                    val type = group.type
                    if (type == TagGroupType.Location.value) {
                        q.A("locationTag")
                    } else if (type == TagGroupType.Size.value) {
                        group.backlinks?.let { backlinks ->
                            q.G()
                            q.v("sizeTags.id", backlinks.map { it.idValue }.toTypedArray())
                        }
                    } else {
                        group.backlinks?.let { backlinks ->
                            q.G()
                            q.v("tags.id", backlinks.map { it.idValue }.toTypedArray())
                        }
                    }

                    q.g()
                    q.I()
                }

                // The chosen ids always go to tags.id, whatever the group type, and still include
                // -1 when it was chosen.
                q.v("tags.id", tags.toTypedArray())
                q.g()
            }
        }

        // Laid out the same way as the tag groups above, except that the final id list is matched
        // on sizeTags.id.
        for (sizeTagFilter in sizeTagFilters) {
            val group = sizeTagFilter.key
            val tagList = sizeTagFilter.value
            if (tagList.isNotEmpty()) {
                val tags = tagList.map { it.idValue }
                q.b()

                // -1 also matches items carrying none of this group's tags
                if (tags.contains(-1)) {
                    q.b()
                    val type = group.type
                    if (type == TagGroupType.Location.value) {
                        q.A("locationTag")
                    } else if (type == TagGroupType.Size.value) {
                        group.backlinks?.let { backlinks ->
                            q.G()
                            q.v("sizeTags.id", backlinks.map { it.idValue }.toTypedArray())
                        }
                    } else {
                        group.backlinks?.let { backlinks ->
                            q.G()
                            q.v("tags.id", backlinks.map { it.idValue }.toTypedArray())
                        }
                    }

                    q.g()
                    q.I()
                }

                q.v("sizeTags.id", tags.toTypedArray())
                q.g()
            }
        }

        if (minPrice != null || maxPrice != null) {
            // Currency codes come from the priceCurrency of each object in this result, with nulls
            // dropped and duplicates kept.
            val items = DBHelper.getCurrentRealm().X(Item::class.java).n()
            val currencyCodes = items.mapNotNull { it.priceCurrency }
            val conditions = QueryUtils.priceConditions(
                CurrencyManager.getCurrencies(),
                currencyCodes,
                DBHelper.getCurrencyCode(),
                minPrice,
                maxPrice
            )

            q.b()

            // One block per condition, separated by q.I(). A condition flagged
            // includesFollowDefault puts A and x on priceCurrency in an inner block next to the i
            // match on its own code.
            conditions.forEachIndexed { idx, c ->
                if (idx > 0) q.I()

                q.b()
                if (c.includesFollowDefault) {
                    q.b()
                    q.A("priceCurrency")
                    q.I()
                    q.x("priceCurrency")
                    q.I()
                    q.i("priceCurrency", c.currencyCode)
                    q.g()
                } else {
                    q.i("priceCurrency", c.currencyCode)
                }

                // Each bound is converted to Float, and a null bound adds no call for that side.
                c.lowPrice?.let { low ->
                    q.r(low.toFloat())
                }

                // Upper bound: priceNumber <= high
                c.highPrice?.let { high ->
                    val floatValue = high.toFloat()
                    q.b.s()
                    val fieldDescriptor = q.d.h("priceNumber", RealmFieldType.FLOAT)
                    q.c.x(fieldDescriptor.d(), fieldDescriptor.e(), floatValue)
                }

                q.g()
            }

            q.g()
        }

        // Example: ["", "EUR"] gives an inner A/x block on priceCurrency, then I, then whereIn for
        // EUR; [""] gives only the inner block and ["EUR"] only whereIn.
        currencies?.takeIf { it.isNotEmpty() }?.let { cs ->
            // An empty code stands for items without a price currency
            val hasTransparent = cs.contains("")
            val selectionFilter = cs.filter { it.isNotEmpty() }.toTypedArray()

            q.b()

            if (hasTransparent) {
                q.b()
                q.A("priceCurrency")
                q.I()
                q.x("priceCurrency")
                q.g()
            }

            if (selectionFilter.isNotEmpty()) {
                if (hasTransparent) q.I()
                QueryUtils.whereIn(q, "priceCurrency", selectionFilter)
            }

            q.g()
        }

        // The purchase dates are plain calls outside any block, applied after every other
        // criterion.
        purchaseDateFrom?.let { from ->
            q.u("purchaseDate", from)
        }

        purchaseDateTo?.let { to ->
            q.F("purchaseDate", to)
        }

        return q.n()
    }

    /**
     * When ignoreKeyword is false this defers to hasCriteria, where matchAll can exclude the
     * categories. When it is true, every field except keyword is checked, categories always count
     * and matchAll is never read.
     */
    fun hasFilters(ignoreKeyword: Boolean): Boolean {
        return if (!ignoreKeyword) {
            hasCriteria()
        } else {
            !(seasons.isNullOrEmpty() &&
            categorySubCategories.isEmpty() &&
            colors.isNullOrEmpty() &&
            locations.isNullOrEmpty() &&
            tagFilters.isEmpty() &&
            brands.isNullOrEmpty() &&
            sizeTagFilters.isEmpty() &&
            minPrice == null &&
            maxPrice == null &&
            currencies.isNullOrEmpty() &&
            dateFrom == null &&
            dateTo == null &&
            purchaseDateFrom == null &&
            purchaseDateTo == null)
        }
    }

    // The criteria of the "more" filter popup, that is all but the categories.
    fun hasMoreFilters(ignoreKeyword: Boolean): Boolean =
        !(seasons.isNullOrEmpty() && colors.isNullOrEmpty() && locations.isNullOrEmpty() && tagFilters.isEmpty() &&
                brands.isNullOrEmpty() && sizeTagFilters.isEmpty() && (ignoreKeyword || keyword.isNullOrEmpty()) &&
                minPrice == null && maxPrice == null && currencies.isNullOrEmpty() && dateFrom == null && dateTo == null &&
                purchaseDateFrom == null && purchaseDateTo == null)

    /**
     * Example: if only categorySubCategories is set, this returns true when matchAll is false and
     * false when it is true.
     */
    fun hasCriteria(): Boolean {
        val scalarFiltersApplied = !(seasons.isNullOrEmpty() && colors.isNullOrEmpty() && locations.isNullOrEmpty() &&
                tagFilters.isEmpty() && brands.isNullOrEmpty() && sizeTagFilters.isEmpty() && keyword.isNullOrEmpty() &&
                minPrice == null && maxPrice == null && currencies.isNullOrEmpty() && dateFrom == null && dateTo == null &&
                purchaseDateFrom == null && purchaseDateTo == null)
        return if (matchAll) {
            scalarFiltersApplied
        } else {
            scalarFiltersApplied || !categorySubCategories.isNullOrEmpty()
        }
    }

    fun findCategory(category: Category): Category {
        // Keys are compared by categoryId rather than by object, so another instance of the same
        // category finds the stored key; if several match, the first one wins.
        val matchCategories = categorySubCategories.keys.filter { it.categoryId == category.categoryId }
        if (matchCategories.isNotEmpty()) {
            return matchCategories.first()
        }

        return category
    }

    fun subCategoriesOf(category: Category): ArrayList<SubCategory> {
        val filterCategory = findCategory(category)
        // A missing entry yields a new empty list that is not put into the map, so changing that
        // list leaves the filter unchanged.
        return categorySubCategories[filterCategory] ?: arrayListOf()
    }
}

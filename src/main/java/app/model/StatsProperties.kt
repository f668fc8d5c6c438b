/*
 * Builds the full row list for a stats-by-property page once, during construction: it opens a
 * Realm, counts the base set of content, then walks the property's records and makes one row per
 * record with its own query. Each row's count comes from running that query, and its share divides
 * that count by the base total, so all rows of one page use the same denominator. The none row is
 * added first, then the other sections in order, and the list is never rebuilt, so changed data
 * needs a new instance.
 */
package app.model

import app.callbacks.StatsTitleModel
import app.callbacks.StatsValueModel
import app.model2.Album2
import app.model2.ColorTag
import app.model2.Group
import app.model2.Item
import app.model2.Item2
import app.model2.Occasion
import app.model2.Outfit
import app.model2.Outfit2
import app.model2.PinyinName
import app.model2.Subcategory
import app.model2.Tag
import dates.DateUtils
import io.realm.RealmQuery
import io.realm.Sort
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.ItemStatus
import tech.weldator.simplecloset.enums.RoundCornerType
import tech.weldator.simplecloset.enums.Season
import tech.weldator.simplecloset.enums.TagGroupType
import tech.weldator.simplecloset.extensions.formatPercent
import tech.weldator.simplecloset.extensions.formatValueWithSymbol
import tech.weldator.simplecloset.feature.StatsPropertyType
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString

/**
 * The rows of one stats-by-property page. Each value of the property gets a StatsValueModel: its
 * name, how many of the content carry it, their share of all of it, the value itself as target and
 * the query that lists them. A "none" row (target -1) counts the content without a value. Groups
 * (tag groups, price ranges) start with a StatsTitleModel; the rows of a group get rounded corners
 * at its ends.
 */
class StatsProperties(
    val propertyType: StatsPropertyType,
    val contentType: ContentType,
    val parentId: Int?
) {
    /**
     * Property initializers run in declaration order; realm must stay above total and items, which
     * both query it while the object is still being built.
     */
    private val realm = DBHelper.realm()

    // Shares are taken of all active content of the type.
    private val total = baseQuery().count()

    @JvmField
    val items: List<Any> = buildRows()

    /** The rows, under the name the fragment reads them by. */
    val data: List<Any> get() = items

    /** Active items, every outfit, or every idea. */
    private fun baseQuery(): RealmQuery<*> = when (contentType) {
        ContentType.Item -> realm.where(Item2::class.java).equalTo("status", ItemStatus.Normal.value)
        // Outfit2 serves outfits; every remaining content type, not only ideas, queries the Outfit
        // class.
        ContentType.Outfit -> realm.where(Outfit2::class.java)
        else -> realm.where(Outfit::class.java)
    }

    private fun row(title: String, target: Any, query: RealmQuery<*>): StatsValueModel {
        val count = query.count()
        // count is a Long scaled to a float percentage: 3 of 12 gives 25f before formatting. An
        // empty base set formats 0f instead of dividing by zero.
        val percent = if (total > 0) (count * 100f / total).formatPercent() else 0f.formatPercent()
        return StatsValueModel(propertyType, title, getFormattedString(R.string.content_count, count.toInt()), percent, target, query)
    }

    /**
     * The listed types have their own no-value strings; the others build one from the generic
     * string and propertyName().
     */
    private fun noneTitle(): String = when (propertyType) {
        StatsPropertyType.Category -> getFormattedString(R.string.no_category_title)
        StatsPropertyType.SubCategory -> getFormattedString(R.string.no_subcategory_title)
        StatsPropertyType.Brand -> getFormattedString(R.string.no_brand_title)
        StatsPropertyType.Price -> getFormattedString(R.string.no_price_title)
        StatsPropertyType.Occasion -> getFormattedString(R.string.no_occasion_title)
        StatsPropertyType.Album -> getFormattedString(R.string.no_album_title)
        else -> getFormattedString(R.string.no_property_value_name, propertyName())
    }

    /**
     * Tag and every type not listed fall to item_tag; the name is lowercased before it goes into
     * the generic sentence.
     */
    private fun propertyName(): String = getFormattedString(
        when (propertyType) {
            StatsPropertyType.Season -> R.string.item_season
            StatsPropertyType.Color -> R.string.item_color
            StatsPropertyType.Location -> R.string.item_location
            StatsPropertyType.Size -> R.string.item_size
            StatsPropertyType.Purchase -> R.string.item_purchase_date
            else -> R.string.item_tag
        }
    ).lowercase()

    /** The tags of every group of the type, group by group, in list order. */
    private fun groupsOf(type: TagGroupType): List<Group> =
        realm.where(Group::class.java).equalTo("type", type.value).sort("position").findAll()

    private fun tagsOf(group: Group): List<Tag> =
        realm.where(Tag::class.java).equalTo("group.id", group.idValue).sort("position").findAll()

    private fun buildRows(): List<Any> {
        val rows = ArrayList<Any>()

        // Adds one group: its title row, if any, then its rows with the corners of a card.
        fun section(title: String?, models: List<StatsValueModel>) {
            // An empty section adds nothing, not even its title, so a tag group without tags
            // leaves no heading.
            if (models.isEmpty()) return
            title?.let { rows.add(StatsTitleModel(it)) }
            // Corners depend only on the index within this section and its size, so each section
            // is rounded as a card of its own.
            models.forEachIndexed { index, model ->
                model.setCornerType(RoundCornerType.fromPosition(index, models.size))
                rows.add(model)
            }
        }

        // The row of content without a value comes first, in a group of its own.
        fun none(query: RealmQuery<*>) = section(null, listOf(row(noneTitle(), -1, query)))

        when (propertyType) {
            StatsPropertyType.Category -> {
                none(baseQuery().isNull("category"))
                // Category rows list every Subcategory record and match content on category.id.
                section(null, realm.where(Subcategory::class.java).sort("position").findAll().map {
                    row(it.nameValue, it, baseQuery().equalTo("category.id", it.idValue))
                })
            }
            StatsPropertyType.SubCategory -> {
                // Without a parent id the page has no rows at all, not even the none row.
                val parent = parentId ?: return rows
                none(baseQuery().equalTo("category.id", parent).isNull("subCategory"))
                // Subcategory rows come from Item records under the parent, and each row's query
                // needs both the parent and the subcategory id.
                section(null, realm.where(Item::class.java).equalTo("category.id", parent).sort("position").findAll().map {
                    row(it.nameValue, it, baseQuery().equalTo("category.id", parent).equalTo("subCategory.id", it.idValue))
                })
            }
            StatsPropertyType.Season -> {
                // The group keeps null and empty together, so for items the status filter of
                // baseQuery still applies to both alternatives.
                none(baseQuery().beginGroup().isNull("seasonsString").or().isEmpty("seasonsString").endGroup())
                section(null, listOf(Season.Spring, Season.Summer, Season.Autumn, Season.Winter).map {
                    // A record counts for a season when its seasonsString contains that season's
                    // value as text.
                    row(it.text(), it, baseQuery().contains("seasonsString", it.value.toString()))
                })
            }
            StatsPropertyType.Color -> {
                none(baseQuery().isEmpty("colors"))
                section(null, realm.where(ColorTag::class.java).sort("position").findAll().map {
                    // Matching on any element of colors means a record with two colours is counted
                    // in both rows, so shares can add up past 100 percent; the same holds for the
                    // other list-valued properties.
                    row(it.displayName, it, baseQuery().equalTo("colors.hex", it.hex))
                })
            }
            StatsPropertyType.Location -> {
                none(baseQuery().isNull("locationTag"))
                // Each location group becomes its own untitled section, so groups show as separate
                // cards.
                groupsOf(TagGroupType.Location).forEach { group ->
                    section(null, tagsOf(group).map { row(it.nameValue, it, baseQuery().equalTo("locationTag.id", it.idValue)) })
                }
            }
            StatsPropertyType.Size -> {
                none(baseQuery().isEmpty("sizeTags"))
                groupsOf(TagGroupType.Size).forEach { group ->
                    section(null, tagsOf(group).map { row(it.nameValue, it, baseQuery().equalTo("sizeTags.id", it.idValue)) })
                }
            }
            StatsPropertyType.Brand -> {
                none(baseQuery().isNull("brand"))
                // Brands are ordered by pinyin, not by position like the other lists.
                section(null, realm.where(PinyinName::class.java).sort("pinyin").findAll().map {
                    row(it.nameValue, it, baseQuery().equalTo("brand.id", it.idValue))
                })
            }
            StatsPropertyType.Tag -> {
                none(baseQuery().isEmpty("tags"))
                val type = when (contentType) {
                    ContentType.Item -> TagGroupType.Item
                    ContentType.Outfit -> TagGroupType.Outfit
                    else -> TagGroupType.Idea
                }
                // Each tag group under its own title.
                groupsOf(type).forEach { group ->
                    section(group.nameValue, tagsOf(group).map { row(it.nameValue, it, baseQuery().equalTo("tags.id", it.idValue)) })
                }
            }
            StatsPropertyType.Occasion -> {
                none(baseQuery().isEmpty("occasions"))
                section(null, realm.where(Occasion::class.java).sort("position").findAll().map {
                    row(it.nameValue, it, baseQuery().equalTo("occasions.id", it.idValue))
                })
            }
            StatsPropertyType.Album -> {
                none(baseQuery().isNull("album"))
                section(null, realm.where(Album2::class.java).sort("position").findAll().map {
                    row(it.nameValue, it, baseQuery().equalTo("album.id", it.idValue))
                })
            }
            StatsPropertyType.Purchase -> {
                none(baseQuery().isNull("purchasedAt"))
                // One row per year with purchases, newest first; the target is the year.
                val dated = baseQuery().isNotNull("purchasedAt").sort("purchasedAt", Sort.DESCENDING).findAll()
                    .mapNotNull { (it as Item2).purchasedAt }
                // The list is sorted newest first, so first() and last() give the year range; with
                // no dated content only the none row is shown.
                if (dated.isNotEmpty()) {
                    val newest = DateUtils.yearOf(dated.first(), true)
                    val oldest = DateUtils.yearOf(dated.last(), true)
                    // Years run inclusive from newest down to oldest, so Y down to Y-3 gives four
                    // candidates, and each query spans from the start of its year to the start of
                    // the next. Years without purchases are filtered out before section(), so
                    // corners fit only the kept rows.
                    section(null, (newest downTo oldest).map { year ->
                        row(year.toString(), year, baseQuery()
                            .greaterThanOrEqualTo("purchasedAt", DateUtils.yearRange(year).start)
                            .lessThan("purchasedAt", DateUtils.yearRange(year + 1).start))
                    }.filter { (it.query as RealmQuery<*>).count() > 0 })
                }
            }
            StatsPropertyType.Price -> {
                // A price at or below zero counts as none, and every range starts strictly above
                // its low bound, so a zero price never lands in a range.
                none(baseQuery().lessThanOrEqualTo("price", 0f))
                // Ranges of the stored price, from 0 up; the last one has no upper bound.
                val symbol = DBHelper.currencySymbol
                // Six bounds make six ranges: index 1 gives price > 100 and <= 300, titled 100 -
                // 300 with the symbol, while index 5 has no high bound and becomes 2000+.
                val bounds = listOf(0f, 100f, 300f, 500f, 1000f, 2000f)
                section(getFormattedString(R.string.price_range_currency, symbol), bounds.mapIndexed { index, low ->
                    val high = bounds.getOrNull(index + 1)
                    val query = baseQuery().greaterThan("price", low)
                    val title = if (high == null) {
                        low.formatValueWithSymbol(symbol) + "+"
                    } else {
                        // This adds the upper bound to the same query object in place, so it must
                        // run before row() counts that query.
                        query.lessThanOrEqualTo("price", high)
                        low.formatValueWithSymbol(symbol) + " - " + high.formatValueWithSymbol(symbol)
                    }
                    row(title, StatsPriceRangeTarget(low, high), query)
                })
            }
            StatsPropertyType.Undefined -> {}
        }
        return rows
    }
}

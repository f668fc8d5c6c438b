/*
 * Reads and writes the per-content-type list display settings held in SharedPreferencesUtils
 * (layout and chosen property columns) and combines them with the current sort to decide where
 * each property is shown. loadProperties and saveProperties share one stored string per type that
 * has two "+"-separated halves. The layout read at call time picks which half is used, and
 * saveProperties keeps the other half. arrangeProperties builds its result from loadProperties and
 * loadLayout, so a layout change between a load and a save makes the save write the other half.
 */
package tech.weldator.simplecloset.feature

import app.model.SortState
import tech.weldator.simplecloset.enums.ContentListLayout
import tech.weldator.simplecloset.enums.ContentListProperty
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.utils.SharedPreferencesUtils

object ContentListSettingHelper {
    /**
     * Any type other than Item and Outfit falls through to the idea layout setting.
     */
    fun loadLayout(contentType: ContentType): ContentListLayout {
        val layoutIntPref = when (contentType) {
            ContentType.Item -> SharedPreferencesUtils.itemContentListLayout2
            ContentType.Outfit -> SharedPreferencesUtils.outfitContentListLayout2
            else -> SharedPreferencesUtils.ideaContentListLayout2
        }

        return ContentListLayout.fromValue(layoutIntPref)
    }

    // For the list layout the result is [first line, second line text, second line list, note],
    // with "" standing for an empty slot; otherwise it is the plain property list.
    fun arrangeProperties(
        contentType: ContentType,
        sortState: SortState,
    ): MutableList<Any> {
        // Types without a branch keep these defaults, so the sort property is never added for
        // them. Idea has visibility but no available keys, so it can only show a sort property it
        // already has configured.
        var sortPropertyVisible = false
        var availableSortKeys = listOf<SortKey>()

        when (contentType) {
            ContentType.Item -> {
                sortPropertyVisible = SharedPreferencesUtils.itemContentListShowSortProperty2
                availableSortKeys = listOf(
                    SortKey.Name,
                    SortKey.Price,
                    SortKey.PurchasedAt,
                    SortKey.WearDays,
                    SortKey.LastWornAt,
                    SortKey.OutfitCount,
                    SortKey.CPW,
                    SortKey.WearRatio,
                )
            }

            ContentType.Outfit -> {
                sortPropertyVisible = SharedPreferencesUtils.outfitContentListShowSortProperty2
                availableSortKeys = listOf(
                    SortKey.Price,
                    SortKey.WearDays,
                    SortKey.LastWornAt,
                )
            }

            ContentType.Idea -> {
                sortPropertyVisible = SharedPreferencesUtils.ideaContentListShowSortProperty2
            }

            else -> {}
        }

        val properties = loadProperties(contentType)

        // Sort keys not listed map to Unknown. Later indexOf and contains checks then normally
        // find nothing to move.
        val sortProperty =
            when (sortState.key) {
                SortKey.PurchasedAt -> ContentListProperty.PurchaseDate
                SortKey.LastWornAt -> ContentListProperty.LastWorn
                SortKey.WearDays -> ContentListProperty.WearDays
                SortKey.OutfitCount -> ContentListProperty.Outfits
                SortKey.Category -> ContentListProperty.Category
                SortKey.CPW -> ContentListProperty.CPW
                SortKey.Price -> ContentListProperty.Price
                SortKey.Name -> ContentListProperty.Name
                SortKey.WearRatio -> ContentListProperty.WearRatio
                else -> ContentListProperty.Unknown
            }


        // Non-list layouts return a flat list with the sort property at the front. Example: Item,
        // sort shown, properties [Price, Name], sort by WearDays gives [WearDays, Price, Name].
        // Sorting by Name gives [Name, Price].
        if (loadLayout(contentType) != ContentListLayout.List) {
            val a = properties.toMutableList<Any>()
            if (sortPropertyVisible && availableSortKeys.contains(sortState.key) && !properties.contains(sortProperty)) {
                a.add(sortProperty)
            }
            // This runs even when nothing was added, so a configured property matching the sort
            // key moves to the front even while the sort property is hidden.
            val firstLineAttr = a.indexOf(sortProperty)
            if (firstLineAttr != -1) {
                a.removeAt(firstLineAttr)
                a.add(0, sortProperty)
            }
            return a
        }

        val firstLineAttr: Any
        val secondLineTextAttr: Any
        val secondLineListAttr: MutableList<ContentListProperty>
        val noteAttr: Any

        secondLineListAttr = properties.toMutableList()

        // In the list layout the sort property joins the candidates at the front when it is shown
        // and allowed.
        if (sortPropertyVisible && availableSortKeys.contains(sortState.key)) {
            if (!secondLineListAttr.contains(sortProperty)) {
                secondLineListAttr.add(0, sortProperty)
            }
        }

        val note = ContentListProperty.Note
        // Note is taken out of the candidates so it can only fill the last slot, never the first
        // line or the second line text.
        val noteIndex = secondLineListAttr.indexOf(note)
        val hasNote = noteIndex != -1

        if (hasNote) {
            secondLineListAttr.removeAt(noteIndex)
        }

        // Guards against moving a lone property to the first line, which would leave the second
        // line empty.
        val sortPropertyIsFirstAndTheOnlyProperty =
            sortProperty == secondLineListAttr.firstOrNull() && secondLineListAttr.size == 1

        // Example: Item, sort by Price shown, properties [Name, Note]. Candidates become [Price,
        // Name], Price goes to the first line, Name becomes the second line text, and the result
        // is [Price, Name, [], Note]. Sorting by Name never fills the first line.
        if (((sortPropertyVisible && availableSortKeys.contains(sortState.key)) ||
                    secondLineListAttr.contains(sortProperty)) &&
            sortState.key != SortKey.Name &&
            !sortPropertyIsFirstAndTheOnlyProperty
        ) {
            firstLineAttr = sortProperty
            secondLineListAttr.remove(sortProperty)
        } else {
            firstLineAttr = ""
        }

        // The first remaining candidate becomes the second line text, and the rest stay in the
        // second line list.
        val firstProperty = secondLineListAttr.firstOrNull()
        if (firstProperty != null) {
            secondLineTextAttr = firstProperty
            secondLineListAttr.removeAt(0)
        } else {
            secondLineTextAttr = ""
        }

        noteAttr = if (hasNote) note else ""

        return mutableListOf(
            firstLineAttr,
            secondLineTextAttr,
            secondLineListAttr,
            noteAttr,
        )
    }

    // The setting is stored as "<non-list layout properties>+<list layout properties>",
    // each part a comma-separated list of property names.
    fun loadProperties(contentType: ContentType): MutableList<ContentListProperty> {
        // An empty setting becomes "+", which splits into two empty halves. A string without "+"
        // yields only a first half, and the size check below treats the second half as empty.
        val propertiesSetting =
            when (contentType) {
                ContentType.Item -> SharedPreferencesUtils.itemContentListProperties
                ContentType.Outfit -> SharedPreferencesUtils.outfitContentListProperties
                ContentType.Idea -> SharedPreferencesUtils.ideaContentListProperties
                else -> ""
            }.let { it.ifEmpty { "+" } }.split("+")

        val firstLinePropertiesSetting =
            if (propertiesSetting.isNotEmpty() && propertiesSetting[0].isNotEmpty()) {
                // valueOf throws IllegalArgumentException for any name that is not a
                // ContentListProperty constant.
                propertiesSetting[0].split(",").map { ContentListProperty.valueOf(it) }
            } else {
                listOf()
            }

        val secondLinePropertiesSetting =
            if (propertiesSetting.size >= 2 && propertiesSetting[1].isNotEmpty()) {
                propertiesSetting[1].split(",").map { ContentListProperty.valueOf(it) }
            } else {
                listOf()
            }

        return when (loadLayout(contentType)) {
            ContentListLayout.List -> secondLinePropertiesSetting
            else -> firstLinePropertiesSetting
        }.toMutableList()
    }

    fun saveProperties(
        contentType: ContentType,
        properties: List<ContentListProperty>,
    ) {
        val propertiesSetting =
            when (contentType) {
                ContentType.Item -> SharedPreferencesUtils.itemContentListProperties
                ContentType.Outfit -> SharedPreferencesUtils.outfitContentListProperties
                ContentType.Idea -> SharedPreferencesUtils.ideaContentListProperties
                else -> ""
            }.let { it.ifEmpty { "+" } }.split("+")

        // Both stored halves are read first so the half not tied to the current layout is written
        // back unchanged.
        var firstLinePropertiesSetting = if (propertiesSetting.isNotEmpty()) propertiesSetting[0] else ""
        var secondLinePropertiesSetting = if (propertiesSetting.size >= 2) propertiesSetting[1] else ""

        if (loadLayout(contentType) == ContentListLayout.List) {
            secondLinePropertiesSetting = properties.joinToString(",") { it.name }
        } else {
            firstLinePropertiesSetting = properties.joinToString(",") { it.name }
        }

        // Example: stored "Name,Price+Price", List layout, saving [WearDays] gives
        // "Name,Price+WearDays".
        val raw = "$firstLinePropertiesSetting+$secondLinePropertiesSetting"

        // Other content types write nothing; loadProperties reads "+" for them, so they always
        // load an empty list.
        when (contentType) {
            ContentType.Item -> SharedPreferencesUtils.itemContentListProperties = raw
            ContentType.Outfit -> SharedPreferencesUtils.outfitContentListProperties = raw
            ContentType.Idea -> SharedPreferencesUtils.ideaContentListProperties = raw
            else -> {}
        }
    }
}

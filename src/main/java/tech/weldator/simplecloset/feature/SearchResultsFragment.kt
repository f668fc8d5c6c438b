package tech.weldator.simplecloset.feature

import android.view.View
import app.callbacks.SearchPopupListener
import io.realm.RealmModel
import io.realm.Sort
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.models.SortKey
import app.model2.Item2 as Item
import app.model2.Occasion
import app.model2.Outfit2 as Outfit
import app.model2.Tag
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.widget.ContentFilterCustomType
import tech.weldator.simplecloset.widget.ContentFilterPopup
import tech.weldator.simplecloset.widget.ContentOrderPopup

class SearchResultsFragment {
    internal object ReloadSortKey5 : Function1<RealmModel, Comparable<*>> {
        override fun invoke(it: RealmModel): Comparable<*> {
            // Fails with ClassCastException for any model that is not an Item.
            val item = it as Item
            // Items without any source sort last
            return if (item.sources.isNotEmpty()) {
                item.sources[0].sortOrder
            } else {
                Int.MAX_VALUE
            }
        }
    }

    internal object ReloadSortKey6 : Function1<RealmModel, Comparable<*>> {
        override fun invoke(it: RealmModel): Comparable<*> {
            val item = it as Item
            // Items with fewer than two sources get -1, unlike the first-source key, which pushes
            // missing sources to the end.
            return if (item.sources.size > 1) {
                item.sources[1].sortOrder
            } else {
                -1
            }
        }
    }

    internal object ReloadSortKey7 : Function1<RealmModel, Comparable<*>> {
        override fun invoke(it: RealmModel): Comparable<*> {
            val item = it as Item
            // Third source's sort order, or -1 when an item has fewer than three sources.
            return if (item.sources.size > 2) {
                item.sources[2].sortOrder
            } else {
                -1
            }
        }
    }

    internal object ReloadSortKey8 : Function1<RealmModel, Comparable<*>> {
        override fun invoke(it: RealmModel): Comparable<*> {
            val item = it as Item
            // Fourth source's sort order, or -1 when an item has fewer than four sources.
            return if (item.sources.size > 3) {
                item.sources[3].sortOrder
            } else {
                -1
            }
        }
    }

    internal class ItemIndexComparator<T> : Comparator<T> {
        override fun compare(
            a: T,
            b: T,
        ): Int {
            // Items without a brand sort last
            val brandA = (a as Item).brand
            val keyA = brandA?.sortOrder ?: Int.MAX_VALUE
            val brandB = (b as Item).brand
            return compareValues(keyA, brandB?.sortOrder ?: Int.MAX_VALUE)
        }
    }

    internal class NameTiebreakComparator<T>(
        val comparator: Comparator<T>,
    ) : Comparator<T> {
        override fun compare(
            a: T,
            b: T,
        ): Int {
            var result = comparator.compare(a, b)
            // A tie is broken by lowercased price text, so case never separates two items;
            // compareValues puts a null priceText before any text.
            if (result == 0) {
                val itemA = a as Item
                println(itemA.priceText?.lowercase())
                val keyA = itemA.priceText?.lowercase()
                val itemB = b as Item
                println(itemB.priceText?.lowercase())
                val keyB = itemB.priceText?.lowercase()
                result = compareValues(keyA, keyB)
            }
            return result
        }
    }

    internal class ItemRelevanceComparator<T> : Comparator<T> {
        override fun compare(
            a: T,
            b: T,
        ): Int {
            val sort = Sort.DESCENDING
            // Descending order: b's key is compared against a's
            val keyB = DBHelper.getWearRatioSortKey(b as Item, sort)
            return compareValues(keyB, DBHelper.getWearRatioSortKey(a as Item, sort))
        }
    }

    internal class SecondaryIndexComparator<T>(
        val comparator: Comparator<T>,
    ) : Comparator<T> {
        override fun compare(
            a: T,
            b: T,
        ): Int {
            var result = comparator.compare(a, b)
            // A tie on the wrapped comparator falls back to the category position; items without a
            // category go last.
            if (result == 0) {
                val categoryA = (a as Item).category
                val keyA = categoryA?.position ?: Int.MAX_VALUE
                val categoryB = (b as Item).category
                result = compareValues(keyA, categoryB?.position ?: Int.MAX_VALUE)
            }
            return result
        }
    }

    internal class ItemOutfitKeyComparator<T> : Comparator<T> {
        override fun compare(
            a: T,
            b: T,
        ): Int {
            val modelA = a as RealmModel
            // Items rank by cost per wear, outfits by worn ratio, and any other model gets a
            // constant 0.
            val keyA: Comparable<*> = if (modelA is Item) {
                DBHelper.getCostPerWearSortKey(modelA, Sort.ASCENDING)
            } else if (modelA is Outfit) {
                DBHelper.getWornRatioSortKey(modelA, Sort.ASCENDING)
            } else {
                0
            }
            val modelB = b as RealmModel
            // Both arguments should be the same kind of model: compareValues casts one key to the
            // other's type, so mixing item and outfit keys can throw ClassCastException.
            val keyB: Comparable<*> = if (modelB is Item) {
                DBHelper.getCostPerWearSortKey(modelB, Sort.ASCENDING)
            } else if (modelB is Outfit) {
                DBHelper.getWornRatioSortKey(modelB, Sort.ASCENDING)
            } else {
                0
            }
            return compareValues(keyA, keyB)
        }
    }

    /**
     * Maps an occasion to its display name, for joining names into text.
     */
    private object OccasionNameText13 : Function1<Occasion, CharSequence> {
        override fun invoke(it: Occasion): CharSequence {
            return it.readName
        }
    }

    /**
     * Maps a tag to its display name, for joining names into text.
     */
    private object TagNameText11 : Function1<Tag, CharSequence> {
        override fun invoke(it: Tag): CharSequence {
            return it.readName
        }
    }

    private object TagNameText4 : Function1<Tag, CharSequence> {
        override fun invoke(it: Tag): CharSequence {
            return it.readName
        }
    }

    private object TagNameText5 : Function1<Tag, CharSequence> {
        override fun invoke(it: Tag): CharSequence {
            return it.readName
        }
    }

    private object TagNameText14 : Function1<Tag, CharSequence> {
        override fun invoke(it: Tag): CharSequence {
            return it.readName
        }
    }

    private class OrderPopupClick(
        val fragment: SearchResultsFragment,
    ) : Function1<View, Unit> {
        override fun invoke(it: View) {
            // The popup is built on the first click and reused afterwards, so the listener and
            // anchor are set only once.
            if (fragment.orderPopup == null) {
                val builder = ContentOrderPopup.createBuilder(fragment.requireContext(), fragment.binding.settingBar)
                builder.a.h = SearchPopupListener(fragment)
                val popup = ContentOrderPopup(fragment.requireContext(), fragment)
                builder.asCustom(popup)
                fragment.orderPopup = popup
            }
            fragment.orderPopup?.y()
        }
    }

    private class SortToggleClick(
        val fragment: SearchResultsFragment,
    ) : Function1<View, Unit> {
        override fun invoke(it: View) {
            // The flipped direction is saved for the current content type before the results are
            // reloaded and the list redrawn.
            fragment.sortState.toggleDirection()
            fragment.sortState.save(fragment.contentType)
            fragment.reload()
            fragment.contentListFragment.refresh()
        }
    }

    private class SettingClick(
        val fragment: SearchResultsFragment,
    ) : Function1<View, Unit> {
        override fun invoke(it: View) {
            ContentListSettingActivity.start(fragment.requireContext(), fragment.contentType)
        }
    }

    private class MoreFilterClick(
        val fragment: SearchResultsFragment,
    ) : Function1<View, Unit> {
        override fun invoke(it: View) {
            // Created lazily and kept, so the filter state shown stays the same across openings.
            if (fragment.moreFilterPopup == null) {
                val popup = ContentFilterPopup.create(fragment.requireContext(), fragment.contentType, fragment.filterOptions)
                popup.setFilterChangedCallback(MoreFilterChanged(fragment))
                fragment.moreFilterPopup = popup
            }
            val popup = fragment.moreFilterPopup
            if (popup != null) {
                // The date-range header is offered only while sorting by wear days; it is reset on
                // every open because the sort key can change after the popup was cached.
                popup.setHeaderDataItems(if (fragment.sortState.key == SortKey.WearDays) listOf(ContentFilterCustomType.DateRange) else emptyList())
                popup.y()
            }
        }
    }

    private class CategoryFilterClick(
        val fragment: SearchResultsFragment,
    ) : Function1<View, Unit> {
        override fun invoke(it: View) {
            val type = ContentType.Item
            // Category filtering exists only for items; for any other content type the click does
            // nothing.
            if (fragment.contentType == type) {
                if (fragment.categoryFilterPopup == null) {
                    val popup = ContentFilterPopup.create(fragment.requireContext(), type, fragment.filterOptions, true, true)
                    popup.setFilterChangedCallback(CategoryFilterChanged(fragment))
                    fragment.categoryFilterPopup = popup
                }
                fragment.categoryFilterPopup?.y()
            }
        }
    }

    private class CategoryFilterChanged(
        val fragment: SearchResultsFragment,
    ) : Function1<Any, Unit> {
        /**
         * The changed filter value is ignored; reload reads the current filter options itself.
         */
        override fun invoke(it: Any) {
            fragment.reload()
        }
    }

    private class MoreFilterChanged(
        val fragment: SearchResultsFragment,
    ) : Function1<Any, Unit> {
        override fun invoke(it: Any) {
            fragment.reload()
        }
    }
}

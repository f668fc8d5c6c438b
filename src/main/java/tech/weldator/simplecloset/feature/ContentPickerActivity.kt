package tech.weldator.simplecloset.feature

import accessors.ModelAccessors
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.callbacks.ContentModel
import io.realm.Sort
import io.realm.y_2
import app.model2.ColorTag
import app.model2.Item2
import app.model2.Outfit2
import viewutil.ViewFinder
import tech.weldator.simplecloset.utils.DBHelper

class ContentPickerActivity {
    /**
     * Restores the done button at the same time the preview is hidden.
     */
    fun closePreview() {
        binding.previewLayout.visibility = View.GONE
        binding.doneButton.visibility = View.VISIBLE
    }

    // Orders items and outfits by their ascending sort key; anything else sorts as 0.
    class SortComparator<T>(): Comparator<y_2> {
        /**
         * Keys are recomputed on every comparison, so sorting n elements calls the DBHelper key
         * functions about n log n times.
         */
        override fun compare(o1: y_2, o2: y_2): Int {
            val keyA = when {
                o1 is Item2 -> DBHelper.getWearRatioSortKey(o1, Sort.ASCENDING)
                o1 is Outfit2 -> DBHelper.getOutfitPriceSortKey(o1, Sort.ASCENDING)
                else -> 0
            }
            val keyB = when {
                o2 is Item2 -> DBHelper.getWearRatioSortKey(o2, Sort.ASCENDING)
                o2 is Outfit2 -> DBHelper.getOutfitPriceSortKey(o2, Sort.ASCENDING)
                else -> 0
            }
            return compareValues(keyA, keyB);
        }
    }

    class HeaderSpanSizeLookup(
            private val list: ArrayList<Any>
    ) : GridLayoutManager.SpanSizeLookup() {
        /**
         * String entries take 4 spans and everything else takes 1. The position must be a valid
         * index into list, or the lookup throws.
         */
        override fun getSpanSize(position: Int): Int {
            return when (list[position]) {
                is String -> 4
                else -> 1
            }
        }
    }

    class ClosePreviewClick(
            private val activity: ContentPickerActivity
    ) : (View) -> Unit {
        override fun invoke(it: View) {
            activity.closePreview()
        }
    }

    class ToggleSelectionClick(
            private val activity: ContentPickerActivity
    ) : (View) -> Unit {
        override fun invoke(it: View) {
            // Does nothing when there is no current item.
            val item = activity.currentItem ?: return
            if (activity.isPickOnly) {
                // In pick-only mode the activity finishes even when no callback is set. The
                // callback receives the wrapped target, not the ContentModel.
                activity.onPickCallback?.let { it(ViewFinder.wrap(item.target)) }
                activity.finish()
            } else {
                activity.toggleSelectedItem(item.target)
                // The flag is read back from selectedItems instead of being flipped, so it always
                // matches the set after the toggle.
                item.selected = activity.selectedItems.contains(item.target)
                activity.contentAdapter.notifyDataSetChanged()
                // Refreshes the count for whichever page the pager is showing now.
                activity.updatePreviewCount(activity.binding.previewPager.currentItem)
            }
        }
    }

    class ItemSelectClick(
            private val activity: ContentPickerActivity,
            private val contentItem: ContentModel
    ) : (View) -> Unit {
        override fun invoke(it: View) {
            // Rebuilds all content through loadContent instead of updating only this model.
            activity.toggleSelectedItem(contentItem.target)
            activity.loadContent()
        }
    }

    object IdeasSortKey5 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            // Throws ClassCastException when item is not an Item2.
            val content = item as Item2

            // With no sources the key is Int.MAX_VALUE, which puts such items at the end of an
            // ascending sort.
            if (content.sources.isNotEmpty()) {
                return (ModelAccessors.elementAt(content, 0) as ColorTag).sortOrder
            }

            return Int.MAX_VALUE
        }
    }

    object IdeasSortKey6 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            val content = item as Item2

            // A missing second source gives -1, which sorts ahead of any tag with a non-negative
            // sortOrder.
            if (content.sources.size > 1) {
                return (ModelAccessors.elementAt(content, 1) as ColorTag).sortOrder
            }

            return -1
        }
    }

    object IdeasSortKey7 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            val content = item as Item2

            if (content.sources.size > 2) {
                return (ModelAccessors.elementAt(content, 2) as ColorTag).sortOrder
            }

            return -1
        }
    }

    object IdeasSortKey8 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            val content = item as Item2

            if (content.sources.size > 3) {
                return (ModelAccessors.elementAt(content, 3) as ColorTag).sortOrder
            }

            return -1
        }
    }

    object ItemsSortKey5 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            val content = item as Item2

            // Same rule as IdeasSortKey5: the tag at index 0 when present, else Int.MAX_VALUE.
            if (content.sources.isNotEmpty()) {
                return (ModelAccessors.elementAt(content, 0) as ColorTag).sortOrder
            }

            return Int.MAX_VALUE
        }
    }

    object ItemsSortKey6 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            val content = item as Item2

            // Same rule as IdeasSortKey6: -1 when there is no second source.
            if (content.sources.size > 1) {
                return (ModelAccessors.elementAt(content, 1) as ColorTag).sortOrder
            }

            return -1
        }
    }

    object ItemsSortKey7 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            val content = item as Item2

            if (content.sources.size > 2) {
                return (ModelAccessors.elementAt(content, 2) as ColorTag).sortOrder
            }

            return -1
        }
    }

    object ItemsSortKey8 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            val content = item as Item2

            if (content.sources.size > 3) {
                return (ModelAccessors.elementAt(content, 3) as ColorTag).sortOrder
            }

            return -1
        }
    }

    object OutfitsSortKey5 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            val content = item as Item2

            // Casts to Item2 and follows the same index 0 rule as IdeasSortKey5.
            if (content.sources.isNotEmpty()) {
                return (ModelAccessors.elementAt(content, 0) as ColorTag).sortOrder
            }

            return Int.MAX_VALUE
        }
    }

    object OutfitsSortKey6 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            val content = item as Item2

            if (content.sources.size > 1) {
                return (ModelAccessors.elementAt(content, 1) as ColorTag).sortOrder
            }

            return -1
        }
    }

    object OutfitsSortKey7 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            val content = item as Item2

            if (content.sources.size > 2) {
                return (ModelAccessors.elementAt(content, 2) as ColorTag).sortOrder
            }

            return -1
        }
    }

    object OutfitsSortKey8 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            val content = item as Item2

            if (content.sources.size > 3) {
                return (ModelAccessors.elementAt(content, 3) as ColorTag).sortOrder
            }

            return -1
        }
    }
}

package tech.weldator.simplecloset.feature

import app.model.OutfitFilter
import helpers.ItemSources
import helpers.Positions
import helpers.SortKeyCompare
import io.realm.Realm
import io.realm.RealmModel
import io.realm.Sort
import java.util.Comparator
import app.model2.ColorTag
import app.model2.Item2
import app.model2.Outfit2
import app.model2.Positioned
import compare.CompareUtils
import tech.weldator.simplecloset.utils.DBHelper
import app.closet.support.ReplaceListsTransaction

class OutfitsActivity
{

    // Moves an outfit to a new position and shifts every outfit in between by one step.
    class ReorderTransaction(val fromPosition: Int, val toPosition: Int, val movedItem: RealmModel) : Realm.Transaction {
        override fun execute(realm: Realm) {
            // Moving forward (e.g. 2 to 5) shifts the outfits in between by -1 to close the gap;
            // moving back (5 to 2) shifts them by +1 to make room.
            val changeValue = if (fromPosition < toPosition) -1 else 1

            val affectedOutfits: MutableList<RealmModel>
            if (fromPosition < toPosition) {
                affectedOutfits = realm.where(Outfit2::class.java).apply {
                    q(fromPosition)
                    D(toPosition)
                }.n().toMutableList<RealmModel>()
            } else {
                affectedOutfits = realm.where(Outfit2::class.java).apply {
                    s(toPosition)
                    B(fromPosition)
                }.n().toMutableList<RealmModel>()
            }

            val tagLinksToDelete: MutableList<Any?> = ArrayList()
            affectedOutfits.forEach { m ->
                if (m is Positioned) {
                    Positions.shift(m, changeValue)
                    if (m is ColorTag) {
                        val list = m.getTagLinks()?.toList()
                        if (list != null) tagLinksToDelete.addAll(list)
                    }
                }
            }

            // Throws ClassCastException unless movedItem is Positioned; the cast also smart-casts
            // it for the calls below.
            movedItem as Positioned
            // Set after the shift loop, so the moved outfit ends at toPosition even if the query
            // also returned it.
            movedItem.setPosition(toPosition)
            if (movedItem is ColorTag) {
                val list = movedItem.getTagLinks()?.toList()
                if (list != null) tagLinksToDelete.addAll(list)
            }

            // Added so the moved outfit goes into the same call as the shifted ones.
            affectedOutfits.add(movedItem)
            realm.U(affectedOutfits)

        }

    }

    class MoreFilterAction1(private val activity: OutfitsActivity) : Function1<OutfitFilter, Unit> {
        override fun invoke(it: OutfitFilter) {
            activity.filter = it
            activity.refreshList()
            activity.updateFilterIcon()
            activity.updateResetButton()
        }
    }

    class MoveItemsToOccasion2(private val activity: OutfitsActivity) : Function1<ArrayList<Any>, Unit> {
        override fun invoke(it: ArrayList<Any>) {
            // An empty selection returns early, starting no transaction and leaving selection mode
            // on.
            if (it.isEmpty()) return

            // toList() passes a copy, so later changes to the caller's list don't reach the
            // transaction.
            DBHelper.getCurrentRealm().E(ReplaceListsTransaction(activity.outfits, it.toList(), 0))
            activity.setSelectionMode(false)
        }
    }

    object SortContentItems5 : Function1<Item2, Comparable<Any?>?> {
        override fun invoke(it: Item2): Comparable<Any?> {
            // An item with no sources gets Int.MAX_VALUE and sorts after the others; throws
            // ClassCastException if the first source isn't a ColorTag.
            return if (it.getSources().count() > 0) (ItemSources.sourceAt(it, 0) as ColorTag).getSortOrder() as Comparable<Any?> else Int.MAX_VALUE as Comparable<Any?>
        }
    }

    object SortContentItems6 : Function1<Item2, Comparable<Any?>?> {
        override fun invoke(it: Item2): Comparable<Any?> {
            // A missing second source gives -1, so such items come before any whose sort order is
            // above -1; the third and fourth keys follow the same rule.
            return if (it.getSources().count() > 1) (ItemSources.sourceAt(it, 1) as ColorTag).getSortOrder() as Comparable<Any?> else -1 as Comparable<Any?>
        }
    }

    object SortContentItems7 : Function1<Item2, Comparable<Any?>?> {
        override fun invoke(it: Item2): Comparable<Any?> {
            return if (it.getSources().count() > 2) (ItemSources.sourceAt(it, 2) as ColorTag).getSortOrder() as Comparable<Any?> else -1 as Comparable<Any?>
        }
    }

    object SortContentItems8 : Function1<Item2, Comparable<Any?>?> {
        override fun invoke(it: Item2): Comparable<Any?> {
            return if (it.getSources().count() > 3) (ItemSources.sourceAt(it, 3) as ColorTag).getSortOrder() as Comparable<Any?> else -1 as Comparable<Any?>
        }
    }

    object SortContentItems25 : Function1<Item2, Comparable<Any?>?> {
        override fun invoke(it: Item2): Comparable<Any?> {
            // Same key as SortContentItems5: an item with no sources sorts last.
            return if (it.getSources().count() > 0) (ItemSources.sourceAt(it, 0) as ColorTag).getSortOrder() as Comparable<Any?> else Int.MAX_VALUE as Comparable<Any?>
        }
    }

    object SortContentItems26 : Function1<Item2, Comparable<Any?>?> {
        override fun invoke(it: Item2): Comparable<Any?> {
            // Same key as SortContentItems6: a missing source gives -1.
            return if (it.getSources().count() > 1) (ItemSources.sourceAt(it, 1) as ColorTag).getSortOrder() as Comparable<Any?> else -1 as Comparable<Any?>
        }
    }

    object SortContentItems27 : Function1<Item2, Comparable<Any?>?> {
        override fun invoke(it: Item2): Comparable<Any?> {
            return if (it.getSources().count() > 2) (ItemSources.sourceAt(it, 2) as ColorTag).getSortOrder() as Comparable<Any?> else -1 as Comparable<Any?>
        }
    }

    object SortContentItems28 : Function1<Item2, Comparable<Any?>?> {
        override fun invoke(it: Item2): Comparable<Any?> {
            return if (it.getSources().count() > 3) (ItemSources.sourceAt(it, 3) as ColorTag).getSortOrder() as Comparable<Any?> else -1 as Comparable<Any?>
        }
    }

    class TieBreakComparator<T>(private val comparator: Comparator<Any?>) : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            val result = comparator.compare(a, b)
            // Equal primary results fall back to the category order index, with an uncategorized
            // item counted as Int.MAX_VALUE.
            if (result == 0) {
                val c1 = (a as Item2).getCategory()?.getOrderIndex() ?: Int.MAX_VALUE
                val c2 = (b as Item2).getCategory()?.getOrderIndex() ?: Int.MAX_VALUE
                return CompareUtils.compareValues(c1, c2)
            }
            return result
        }
    }

    class BlankTextComparator<T> : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            // Both arguments must be non-null Item2; only whether the price text is null or empty
            // is compared.
            val t1 = (a as Item2).getPriceText().isNullOrEmpty()
            val t2 = (b as Item2).getPriceText().isNullOrEmpty()
            return CompareUtils.compareValues(t1, t2)
        }
    }

    class BlankTextDescComparator<T> : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            val t1 = (a as Item2).getPriceText().isNullOrEmpty()
            val t2 = (b as Item2).getPriceText().isNullOrEmpty()
            return CompareUtils.compareValues(t1, t2)
        }
    }

    class AscendingRankComparator<T> : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            val d1 = DBHelper.getWearRatioSortKey((a as Item2), Sort.ASCENDING)
            // Only a's key is computed and b is passed with it; the descending variant swaps the
            // roles of a and b.
            return SortKeyCompare.compareLastWorn(DBHelper, (b as Item2), Sort.ASCENDING, d1)
        }
    }

    class DescendingRankComparator<T> : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            val d2 = DBHelper.getWearRatioSortKey((b as Item2), Sort.DESCENDING)
            return SortKeyCompare.compareLastWorn(DBHelper, (a as Item2), Sort.DESCENDING, d2)
        }
    }

    class AscendingFloatComparator<T> : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            val d1 = DBHelper.getPriceSortKey((a as Item2), Sort.ASCENDING)
            return ai.onnxruntime.a_2.c(DBHelper, (b as Item2), Sort.ASCENDING, d1)
        }
    }

    class DescendingFloatComparator<T> : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            val d2 = DBHelper.getPriceSortKey((b as Item2), Sort.DESCENDING)
            return ai.onnxruntime.a_2.c(DBHelper, (a as Item2), Sort.DESCENDING, d2)
        }
    }

    class ItemCountComparator<T> : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            // size is null when getLinkedOutfits returns null, so compareValues can receive null
            // counts.
            val c1 = (a as Item2).getLinkedOutfits()?.size
            val c2 = (b as Item2).getLinkedOutfits()?.size
            return CompareUtils.compareValues(c1, c2)
        }
    }

    class ReverseItemCountComparator<T> : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            // Operands are swapped relative to ItemCountComparator to reverse the order.
            val c1 = (b as Item2).getLinkedOutfits()?.size
            val c2 = (a as Item2).getLinkedOutfits()?.size
            return CompareUtils.compareValues(c1, c2)
        }
    }

    class SortKeyComparator<T> : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            a as RealmModel
            // Types other than Item2 and Outfit2 get key 0; a null argument throws at the cast
            // above.
            val key1 = if (a is Item2) DBHelper.getWearRatioSortKey(a, Sort.ASCENDING)
            else if (a is Outfit2) DBHelper.getOutfitPriceSortKey(a, Sort.ASCENDING)
            else 0

            b as RealmModel
            val key2 = if (b is Item2) DBHelper.getWearRatioSortKey(b, Sort.ASCENDING)
            else if (b is Outfit2) DBHelper.getOutfitPriceSortKey(b, Sort.ASCENDING)
            else 0

            return CompareUtils.compareValues(key1, key2)
        }
    }

}

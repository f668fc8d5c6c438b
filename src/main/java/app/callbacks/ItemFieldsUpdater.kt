package app.callbacks

import app.model2.Brand
import app.model2.Subcategory as Category
import app.model2.Item2 as Item
import app.model2.Location
import app.model2.Item as Subcategory
import app.model2.Tag
import io.realm.Realm
import io.realm.RealmResults
import tech.weldator.simplecloset.feature.ComposeItemFragment
import java.util.ArrayList
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * Copies edited fields onto `photo`. A non-empty value overwrites the stored one. An empty value
 * resets a field only when the fragment flags that field as cleared, and otherwise keeps it.
 */
class ItemFieldsUpdater(private val title: String?,
                        private val photo: Item,
                        private val category: Ref.ObjectRef<Category?>,
                        private val subcategory: Ref.ObjectRef<Subcategory?>,
                        private val fragment: ComposeItemFragment,
                        private val link: String,
                        private val seasons: ArrayList<String>,
                        private val location: Ref.ObjectRef<Location?>,
                        private val brand: Ref.ObjectRef<Brand?>,
                        private val price: String?,
                        private val amount: Float,
                        private val isClearNote: Boolean,
                        private val note: String?,
                        private val sizeTags: RealmResults<Tag>,
                        private val cover: String?,
                        private val purchaseDate: Date?,
                        private val tags: RealmResults<Tag>,
                        private val colorCode: String?
): Realm.Transaction {

    override fun execute(realm: Realm) {
        if (!title.isNullOrEmpty()) {
            photo.setName(title)
        } // end of if title

        // Category and subcategory are written as a pair, so setting only one stores null for the
        // other.
        if (null != category.element || null != subcategory.element) {
            photo.setCategory(category.element)
            photo.setSubcategory(subcategory.element)
        } else if (fragment.isCategoryCleared) {
            photo.setCategory(null)
            photo.setSubcategory(null)
        } // end of if else

        if (link.isNotEmpty()) {
            photo.setLink(link)
        } else if (fragment.isLinkCleared) {
            photo.setLink(null)
        }

        if (seasons.isNotEmpty()) {
            photo.setSeasons(seasons)
        } else if (fragment.isSeasonCleared) {
            photo.setSeasons(arrayListOf())
        }

        if (null != location.element) {
            photo.setLocation(location.element)
        } else if (fragment.isLocationCleared) {
            photo.setLocation(null)
        } // end of if else

        if (null != brand.element) {
            photo.setBrand(brand.element)
        } else if (fragment.isBrandCleared) {
            photo.setBrand(null)
        } // end of if else


        // Price and amount change together and only when a price is given. Neither can be cleared
        // here.
        if (!price.isNullOrEmpty()) {
            photo.setPrice(price)
            photo.setAmount(amount)
        } // end of if price

        // isClearNote takes precedence over any new note text.
        if (isClearNote) {
            photo.setNote(null)
        } else if (!note.isNullOrEmpty()) {
            photo.setNote(note)
        } // end of if note

        // A non-empty selection replaces the whole list rather than merging into it.
        if (!sizeTags.isEmpty()) {
            photo.sizeTags().clear()
            photo.sizeTags().addAll(sizeTags)
        } else if (fragment.isSizeCleared) {
            photo.sizeTags().clear()
        } // end of if else

        // Cover, title and color code are only ever overwritten, never cleared.
        if (!cover.isNullOrEmpty()) {
            photo.setCover(cover)
        } // end of if

        if (null != purchaseDate) {
            photo.setPurchaseDate(purchaseDate)
        } else if (fragment.isPurchaseDateCleared) {
            photo.setPurchaseDate(null)
        } // end of if else

        if (!tags.isEmpty()) {
            photo.tags().clear()
            photo.tags().addAll(tags)
        } else if (fragment.isTagCleared) {
            photo.tags().clear()
        } // end of if else

        if (!colorCode.isNullOrEmpty()) {
            photo.setColorCode(colorCode)
        } // end of if
    }
}

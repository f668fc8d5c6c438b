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
        // Item2's fields are named off by one: brand holds the category, category the
        // subcategory, photo the brand, material the link, remark the seasons, primaryTag the
        // location, size the price text, price the number, color the note, groups the sizes,
        // barcode the cover image and sources the colours.
        if (!title.isNullOrEmpty()) {
            photo.applyPriceText(title)
        } // end of if title

        // Category and subcategory are written as a pair, so setting only one stores null for the
        // other.
        if (null != category.element || null != subcategory.element) {
            photo.setBrand(category.element)
            photo.setCategory(subcategory.element)
        } else if (fragment.isCategoryCleared) {
            photo.setBrand(null)
            photo.setCategory(null)
        } // end of if else

        if (link.isNotEmpty()) {
            photo.setMaterial(link)
        } else if (fragment.isLinkCleared) {
            photo.setMaterial(null)
        }

        if (seasons.isNotEmpty()) {
            photo.setRemark(seasons.joinToString(","))
        } else if (fragment.isSeasonCleared) {
            photo.setRemark("")
        }

        if (null != location.element) {
            photo.setPrimaryTag(location.element)
        } else if (fragment.isLocationCleared) {
            photo.setPrimaryTag(null)
        } // end of if else

        if (null != brand.element) {
            photo.setPhoto(brand.element)
        } else if (fragment.isBrandCleared) {
            photo.setPhoto(null)
        } // end of if else


        // Price and amount change together and only when a price is given. Neither can be cleared
        // here.
        if (!price.isNullOrEmpty()) {
            photo.setSize(price)
            photo.setPrice(amount)
        } // end of if price

        // isClearNote takes precedence over any new note text.
        if (isClearNote) {
            photo.setColor(null)
        } else if (!note.isNullOrEmpty()) {
            photo.setColor(note)
        } // end of if note

        // A non-empty selection replaces the whole list rather than merging into it.
        if (!sizeTags.isEmpty()) {
            photo.groups!!.clear()
            photo.groups!!.addAll(sizeTags)
        } else if (fragment.isSizeCleared) {
            photo.groups!!.clear()
        } // end of if else

        // Cover, title and color code are only ever overwritten, never cleared.
        if (!cover.isNullOrEmpty()) {
            photo.setBarcode(cover)
        } // end of if

        if (null != purchaseDate) {
            photo.setPurchasedAt(purchaseDate)
        } else if (fragment.isPurchaseDateCleared) {
            photo.setPurchasedAt(null)
        } // end of if else

        if (!tags.isEmpty()) {
            photo.tags.clear()
            photo.tags.addAll(tags)
        } else if (fragment.isTagCleared) {
            photo.tags.clear()
        } // end of if else

        if (!colorCode.isNullOrEmpty()) {
            photo.replaceSources(fragment.saveColorsByHex(realm, listOf(colorCode)))
        } // end of if
    }
}

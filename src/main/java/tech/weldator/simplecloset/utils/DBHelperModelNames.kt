package tech.weldator.simplecloset.utils

import app.model2.Category
import app.model2.CollageElement
import app.model2.CollageSlot
import app.model2.Combination
import app.model2.Group
import app.model2.Item
import app.model2.Item2
import app.model2.Outfit2
import app.model2.Section
import app.model2.Settings2
import app.model2.Subcategory
import app.model2.Tag
import app.model.PriceDisplayAmount
import io.realm.RealmList
import io.realm.RealmResults

// The model members DBHelper reads under its own names, over the fields the models hold (the
// Realm schema's names in brackets).

/** A closet's currency code [Closet.currencyCode], held in its iconName field. */
var Category.currencyCode: String?
    get() = iconName
    set(value) { iconName = value }

/** A currency's symbol [Currency.symbol]. */
val Settings2.symbol: String? get() = phone

/** A combination's category names joined by " + " [OutfitRandomRule.name]. */
var Combination.name: String
    get() = label
    set(value) { label = value }

/** A combination's category ids joined by "," [OutfitRandomRule.categoryIds]. */
var Combination.categoryIds: String
    get() = idsString
    set(value) { idsString = value }

/** The categories and subcategories a combination's ids name. */
val Combination.categoryList: List<Any> get() = categories

/** A tag group's tags [TagGroup.tags]. */
val Group.tags: RealmResults<Tag> get() = backlinks

/** A category's subcategories [Category.subcategories]. */
val Subcategory.subcategories: RealmResults<Item> get() = subcategoryItems

/** A body measurement's kind, 0 body or 1 clothing [BodySize.type], held in its count field. */
var Section.type: Int
    get() = count
    set(value) { count = value }

/** An outfit's collage elements [Outfit.collageElements]. */
val Outfit2.collageElements: RealmList<CollageElement> get() = itemRefs

/** An outfit's item labels [Outfit.labels]. */
val Outfit2.labels: RealmList<CollageSlot> get() = activeItems

/** The item a label points at. */
val CollageSlot.item: Item2? get() = p()

/** The item a collage element shows. */
val CollageElement.item: Item2? get() = p()

/** An item's price in the main currency where it converts, else in its own. */
val Item2.priceInfo: PriceDisplayAmount get() = getPriceInfo()

// Item2 keeps the price text in its size field [Item.price] and the price as a number in its price
// field [Item.priceNumber].

/** An item's price as a number [Item.priceNumber]. */
val Item2.priceNumber: Float get() = price

/** An outfit's price as a number [Outfit.priceNumber]: the sum of its items' prices (its price field holds its creation time). */
val Outfit2.priceNumber: Float? get() = totalPrice

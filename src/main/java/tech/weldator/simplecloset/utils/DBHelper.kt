/*
 * Central Realm access for the closet app: each closet id maps to its own Realm file under the
 * app's files directory, main-thread instances are cached, and the current closet is the id stored
 * in SharedPreferencesUtils.currentClosetId. initializeDatabase has to run before the rest,
 * because it seeds the default realm, runs the one-time migrations flagged in preferences and
 * creates closet 1, which getMainCloset and getDefaultRealm depend on. Most reads go to the
 * current closet's realm, while closet records, photos and currency records are read from the
 * default realm. Writes are handed to transaction objects through executeTransaction, and
 * instances opened off the main thread are uncached, so the writers close them themselves.
 * Sort-key helpers turn item and outfit values into floats that place missing values last in
 * either direction.
 */
package tech.weldator.simplecloset.utils

import actions.BlockTransaction
import sticker.drawable.DispatchingCallback as ObjectTransaction
import app.collage.CollageLoader as CollageInfo
import compaction.CompactOnLaunchPolicy
import app.model2.Album2 as Album
import app.model2.Subcategory as Category
import app.model2.Category as Closet
import app.model2.ColorTag
import app.model2.Combination
import app.model2.Settings2 as CurrencyInfo
import app.model2.Diary
import app.model2.Event
import app.model2.Group
import app.model2.Outfit as Idea
import app.model2.Item2 as Item
import app.model2.CollageSlot as LabelElement
import app.model2.Occasion
import app.model2.Outfit2 as Outfit
import app.model2.Photo
import app.model2.PinyinName
import app.model2.LegacyMigrationTask as RefreshListsTransaction
import app.model2.Section
import app.model2.Item as Subcategory
import app.model2.Tag
import app.model2.WearLog
import app.model2.Weather
import helpers.addDays
import helpers.daysBetween
import helpers.inList
import helpers.now
import helpers.startOfDay
import helpers.today
import io.realm.Case
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmModel
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Sort
import io.realm.internal.RealmObjectProxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import appstate.MessageEvent
import org.greenrobot.eventbus.EventBus
import sorting.OrderComparator
import sorting.SortComparator
import support.ClearMainTemporaryTransaction
import support.ClearTemporaryTransaction
import app.closet.support.RealmSchemaMigration as ClosetMigration
import app.closet.support.ReplaceClosetTransaction as ClosetTransaction
import app.closet.support.RealmTransaction2 as CreateTransaction
import app.closet.support.DateMigrationTransaction
import app.closet.support.RealmTransactionTask as DefaultsTransaction
import support.DeleteTransaction
import app.closet.support.LocaleUtils as LanguageManager
import app.closet.support.TransactionRunner as ListTransaction
import app.closet.support.ReferenceDataSeeder as PropertyCopyTransaction
import app.closet.support.RuleSeedData as PropertyPopulationTransaction
import app.closet.support.RealmTransactionAction as RenameTransaction
import app.closet.support.ReplaceIdInListTransaction
import app.closet.support.ReplaceListsTransaction
import app.callbacks.ActionDispatcher
import app.callbacks.RealmTransaction
import app.dispatch.ActionCallback
import app.closet.support.CategoryTransaction as SetupTransaction
import app.closet.support.TrashTransaction as UpdateTransaction
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.App
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EventType
import tech.weldator.simplecloset.enums.ItemStatus
import tech.weldator.simplecloset.enums.Season
import tech.weldator.simplecloset.enums.TagGroupType
import tech.weldator.simplecloset.feature.ClosetCustomDataSource
import android.net.Uri
import app.model.SortState
import tech.weldator.simplecloset.models.SortDir
import tech.weldator.simplecloset.models.SortKey
import java.io.File
import java.util.Currency
import java.util.Date
import kotlin.jvm.internal.Ref

object DBHelper {
    /** The object itself, as callers name it: DBHelper.instance from Kotlin and Java. */
    @JvmField
    val instance: DBHelper = this

    /**
     * Open main-thread Realm instances keyed by closet id. getRealmForCloset fills it, and
     * deleteCloset closes an entry's instance and then removes it. Instances opened on other
     * threads never enter this map.
     */
    val realmCache: HashMap<Int, Realm> = hashMapOf()

    /**
     * One compact-on-launch policy, shared by every closet configuration that
     * buildRealmConfiguration creates.
     */
    val compactPolicy: CompactOnLaunchPolicy = CompactOnLaunchPolicy.INSTANCE

    /**
     * Reads the current closet's realm and re-sorts the results by position descending, so the
     * highest position comes first.
     */
    fun queryAlbumsByPosition(): RealmResults<Idea> {
        val query = getCurrentRealm().where(Idea::class.java)
        query.A("album")
        return query.findAll().sort("position", Sort.DESCENDING)
    }

    /**
     * Returns items with status Normal from the given realm, highest position first. When
     * shouldFilterBySeason is true and SharedPreferencesUtils.seasonFilter is non-empty, one
     * season condition is added per entry. An empty filter adds no season condition, so every
     * Normal item matches.
     */
    fun queryActiveItems(shouldFilterBySeason: Boolean = false, realm: Realm = getCurrentRealm()): RealmResults<Item> {
        val query = realm.where(Item::class.java)
        query.equalTo("status", ItemStatus.Normal.value)
        query.A("category")
        if (shouldFilterBySeason) {
            val seasons = SharedPreferencesUtils.seasonFilter
            if (!seasons.isEmpty()) {
                query.b()

                // Each entry value picks a condition. -1 adds the seasonsString calls below.
                // Season.All.value requires seasonsString to equal the string
                // Season.toSeasonsString builds from all four seasons. Any other value passes its
                // decimal text to c. For example, a filter of [2, -1] adds c("2"), then I(), then
                // the -1 calls.
                seasons.forEachIndexed { index, season ->
                    if (index > 0) {
                        query.I()
                    }
                    // -1 stands for items without any season
                    if (season == -1) {
                        query.A("seasonsString")
                        query.I()
                        query.x("seasonsString")
                    } else if (season == Season.All.value) {
                        val allSeasons = arrayListOf(Season.Spring, Season.Summer, Season.Autumn, Season.Winter)
                        query.equalTo("seasonsString", Season.toSeasonsString(allSeasons))
                    } else {
                        query.c(season.toString())
                    }
                }
                query.g()
            }
        }

        return query.findAll().sort("position", Sort.DESCENDING)
    }

    /**
     * Same query and season handling as queryActiveItems, but without the A("category") call, so
     * the results are not limited by that condition.
     */
    fun queryActiveItemsIn(shouldFilterBySeason: Boolean = false, realm: Realm = getCurrentRealm()): RealmResults<Item> {
        val query = realm.where(Item::class.java)
        query.equalTo("status", ItemStatus.Normal.value)
        if (shouldFilterBySeason) {
            val seasons = SharedPreferencesUtils.seasonFilter
            if (!seasons.isEmpty()) {
                query.b()

                seasons.forEachIndexed { index, season ->
                    if (index > 0) {
                        query.I()
                    }
                    // -1 stands for items without any season
                    if (season == -1) {
                        query.A("seasonsString")
                        query.I()
                        query.x("seasonsString")
                    } else if (season == Season.All.value) {
                        val allSeasons = arrayListOf(Season.Spring, Season.Summer, Season.Autumn, Season.Winter)
                        query.equalTo("seasonsString", Season.toSeasonsString(allSeasons))
                    } else {
                        query.c(season.toString())
                    }
                }
                query.g()
            }
        }

        return query.findAll().sort("position", Sort.DESCENDING)
    }

    /**
     * Returns groups of one type from the current realm, lowest position first. The item and idea
     * queries above sort the other way.
     */
    fun queryTagGroupsOfType(type: Int): RealmResults<Group> {
        return getCurrentRealm().where(Group::class.java)
            .equalTo("type", type)
            .findAll().sort("position", Sort.ASCENDING)
    }

    /**
     * Cost per wear is the price amount divided by the number of wear dates. It is computed only
     * when item.size is non-empty and at least one wear date exists. For example, an amount of 120
     * with 4 wear dates gives 30. With no wear dates or a null amount, the value counts as missing
     * and sortValueOrDefault supplies the placeholder for the order.
     */
    fun getCostPerWearSortKey(item: Item, order: Sort): Float {
        val wearLogSize = item.wearDates.size
        val price = if (!(item.size.isNullOrEmpty()) && wearLogSize > 0) {
            item.priceInfo.amount?.div(wearLogSize)
        } else {
            null
        }

        val safePrice = if (price == null || price.isNaN() || price.isInfinite()) {
            null
        } else {
            price
        }
        return sortValueOrDefault(safePrice, order)
    }

    /**
     * Uses priceNumber only when item.size is non-empty. Otherwise the item counts as having no
     * price and gets the order's placeholder.
     */
    fun getPriceSortKey(item: Item, order: Sort): Float {
        val priceNumber = if (item.size.isNullOrEmpty()) null else item.priceNumber
        return sortValueOrDefault(priceNumber, order)
    }

    /**
     * Outfits have no size condition, so only a null, NaN or infinite priceNumber leads to the
     * placeholder.
     */
    fun getOutfitPriceSortKey(outfit: Outfit, order: Sort): Float {
        return sortValueOrDefault(outfit.priceNumber, order)
    }

    /**
     * Computes wears per day since purchase: the wear dates from the purchase date through today,
     * divided by daysBetween(purchaseDate, now()) + 1. The + 1 avoids a division by zero when
     * daysBetween returns 0 for a same-day purchase. For example, if daysBetween returns 9 and
     * three wear dates fall in range, the key is 3 / 10 = 0.3. Only a missing purchase date goes
     * through sortValueOrDefault.
     */
    fun getWearRatioSortKey(item: Item, order: Sort): Float {
        val purchaseDate = item.purchaseDate ?: return sortValueOrDefault(null, order)
        val today = today()

        // Count the wear dates between the purchase date and today.
        var pastOrTodayCount = 0
        for (wornDate in item.wearDates) {
            // A wear date counts when it is not after today (diffMillis <= 0) and not before the
            // purchase (sincePurchaseMillis >= 0). Both bounds are inclusive, so a wear on the
            // purchase date counts.
            val diffMillis = wornDate.time - today.time
            val sincePurchaseMillis = wornDate.time - purchaseDate.time
            if (diffMillis <= 0 && sincePurchaseMillis >= 0) {
                pastOrTodayCount++
            }
        }
        return pastOrTodayCount.toFloat() / (daysBetween(purchaseDate, now()) + 1)
    }

    /**
     * Gives missing values a placeholder that sorts them last: Float.MAX_VALUE for ascending, -1F
     * for descending. For example, null in ascending order sorts after any finite value, and null
     * in descending order sorts after anything above -1. NaN and infinities count as missing too.
     */
    fun sortValueOrDefault(value: Float?, order: Sort): Float {
        val safeValue = if (value == null || value.isNaN() || value.isInfinite()) {
            null
        } else {
            value
        }
        return safeValue ?: if (order == Sort.ASCENDING) Float.MAX_VALUE else -1F
    }

    /**
     * Startup sequence, and the order matters. Base data comes first, then the preference-flagged
     * one-time jobs, then the guarantee that a closet record exists, and the currency last,
     * because it needs getMainCloset to find closet 1. Each flag is cleared after its job, so
     * later launches skip that job.
     */
    fun initializeDatabase() {
        val realm = getDefaultRealm()
        setupBaseDataInRealm(realm)

        // Covers a default realm that setupBaseDataInRealm skipped because it was not empty.
        // setupBodyMeasurements returns at once when any Section exists.
        if (SharedPreferencesUtils.shouldSetupBodyMeasurements) {
            setupBodyMeasurements(realm)
            SharedPreferencesUtils.shouldSetupBodyMeasurements = false
        }
        // Date migration runs on every closet's realm. Events, items filtered by
        // z("purchaseDate"), diaries and weathers go to one DateMigrationTransaction per realm,
        // and closets whose realm cannot be opened are skipped. If there are no closet records
        // yet, the loop does nothing and the flag is still cleared.
        if (SharedPreferencesUtils.shouldMigrateDates) {
            var realmInstance: Realm
            getAllClosets().forEach {
                realmInstance = getRealmForCloset(it.id) ?: return@forEach
                val events = realmInstance.where(Event::class.java).findAll()
                val itemQuery = realmInstance.where(Item::class.java)
                itemQuery.z("purchaseDate")
                val items = itemQuery.findAll()
                val diaries = realmInstance.where(Diary::class.java).findAll()
                val weathers = realmInstance.where(Weather::class.java).findAll()
                realmInstance.executeTransaction(DateMigrationTransaction(events, items, diaries, weathers))
            }
            SharedPreferencesUtils.shouldMigrateDates = false
        }
        // Each closet's items, outfits and ideas are read with J("id") applied. They are handed to
        // RefreshListsTransaction kind 1, one transaction per realm. The flag is cleared
        // afterwards regardless of how many closets were processed.
        if (SharedPreferencesUtils.shouldSortById) {
            var realmInstance: Realm
            getAllClosets().forEach {
                realmInstance = getRealmForCloset(it.id) ?: return@forEach
                val itemQuery = realmInstance.where(Item::class.java)
                itemQuery.J("id")
                val items = itemQuery.findAll()
                val outfitQuery = realmInstance.where(Outfit::class.java)
                outfitQuery.J("id")
                val outfits = outfitQuery.findAll()
                val ideaQuery = realmInstance.where(Idea::class.java)
                ideaQuery.J("id")
                val ideas = ideaQuery.findAll()
                realmInstance.executeTransaction(RefreshListsTransaction(items, outfits, ideas, 1))
            }
            SharedPreferencesUtils.shouldSortById = false
        }

        // Creates the first closet when the default realm has none. With no records, both max
        // calls return null, so the id and the position both become 0 + 1 = 1, the id that
        // getMainCloset and getDefaultRealm rely on. The data-changed time is then reset to 0.
        if (realm.where(Closet::class.java).count() == 0L) {
            val newClosetId = (realm.where(Closet::class.java).max("id")?.toInt() ?: 0) + 1
            val newClosetPosition = (realm.where(Closet::class.java).max("position")?.toInt() ?: 0) + 1
            val defaultClosetName = App.instance.resources.getText(R.string.main_closet_name).toString()
            val newCloset = Closet(
                newClosetId,
                defaultClosetName,
                newClosetPosition
            )
            realm.executeTransaction(
                ClosetTransaction(
                    newCloset,
                    1
                )
            )
            setRealmDataChangedTime(null)
        }

        // An empty currency code on the main closet is filled from the system locale's currency,
        // for example "JPY" for a locale in Japan. Currency.getInstance throws
        // IllegalArgumentException when the locale's country is not a supported ISO 3166 code.
        val mainCloset = getMainCloset()
        if (mainCloset.currencyCode.isNullOrEmpty()) {
            val currencyCode = Currency.getInstance(LanguageManager.getSystemLocale()).currencyCode
            realm.executeTransaction(
                SetupTransaction(
                    mainCloset,
                    currencyCode,
                    1
                )
            )
        }
    }

    /**
     * Closet 1 maps to "default.realm" and every other id to "c<id>.realm", so 7 gives "c7.realm".
     * buildRealmConfiguration and createCloset's image folder both build on this name.
     */
    fun getRealmFileName(id: Int): String {
        val realmName = if (id == 1) {
            "default"
        } else {
            "c$id"
        }
        return "$realmName.realm"
    }

    /**
     * Off the main thread, each call opens a new instance that is not cached and gets no change
     * listener, so the caller owns it and must close it; deleteItems, deleteOutfits, deleteIdeas,
     * markItemsCleaned and addItemLogs do so. On the main thread, the first call for an id opens
     * the instance, caches it and registers the listener, and later calls return the cached
     * instance.
     */
    fun getRealmForCloset(id: Int): Realm? {
        val configuration = buildRealmConfiguration(id)
        // Realm instances are only cached on the main thread.
        if (!isMainThread()) {
            return Realm.getInstance(buildRealmConfiguration(id))
        }
        val cache = realmCache
        val cachedRealm = cache[id]
        if (cachedRealm == null) {
            val realm: Realm? = Realm.getInstance(configuration)
            if (realm != null) {
                cache[id] = realm
                // Every change of a main-thread realm marks the data as changed for backups.
                realm.addChangeListener(app.closet.support.TimestampUpdater.INSTANCE)
            } else {
                cache.remove(id)
            }
            return realm
        }
        return cachedRealm
    }

    /**
     * Looks up the stored closet id in the default realm. If that closet no longer exists, the
     * preference is reset to 1 and the main closet is returned. The !! throws if closet 1 is also
     * missing, which initializeDatabase prevents.
     */
    fun getCurrentCloset(): Closet {
        var closet = getDefaultRealm().where(Closet::class.java)
            .equalTo("id", SharedPreferencesUtils.currentClosetId).findFirst()
        if (closet == null) {
            SharedPreferencesUtils.currentClosetId = 1
            closet = getDefaultRealm().where(Closet::class.java).equalTo("id", 1).findFirst()!!
        }
        return closet
    }

    /**
     * Falls back to the default realm when the current closet's realm cannot be opened, without
     * changing the stored closet id.
     */
    fun getCurrentRealm(): Realm {
        return getRealmForCloset(SharedPreferencesUtils.currentClosetId) ?: getDefaultRealm()
    }

    /**
     * Returns closet 1's realm and throws on a null instance instead of falling back.
     */
    fun getDefaultRealm(): Realm {
        return getRealmForCloset(1)!!
    }

    fun getCurrentClosetId(): Int {
        return SharedPreferencesUtils.currentClosetId
    }

    /**
     * Seeds only an empty realm; a non-empty realm is returned untouched. It builds categories,
     * subcategories, groups and tags, occasions, idea albums and one combination. It also runs
     * DefaultsTransaction when no ColorTag exists. Lists built from resource arrays number ids
     * from 1 and positions from 0. Size and location groups continue from the realm's current
     * maximums. Only the default realm also gets body measurements and a reset of the data-changed
     * time.
     */
    fun setupBaseDataInRealm(realm: Realm) {
        if (!realm.isEmpty) {
            return
        }

        val resources = App.instance.resources

        // Each category index must have a subcategory array at the same index below. Five arrays
        // are listed, so a sixth category name would make subcategoryResList[index] throw
        // IndexOutOfBoundsException.
        val categoryNames = resources.getStringArray(R.array.default_item_categories).toList()

        val subcategoryResList = listOf(
                R.array.default_item_subcategories_tops,
                R.array.default_item_subcategories_bottoms,
                R.array.default_item_subcategories_shoes,
                R.array.default_item_subcategories_bags,
                R.array.default_item_subcategories_accessories
        )
                .map { arrayRes ->
                    resources.getStringArray(arrayRes).toList()
                }

        val itemCategoryList = mutableListOf<Category>()
        val subcategoryList = mutableListOf<Subcategory>()
        // Category k gets id k + 1 and position k. Subcategory numbering runs on across
        // categories, because positionOffset is the number built so far. For example, with 4 tops,
        // the first bottom gets position 4 and id 5.
        categoryNames.forEachIndexed { index, categoryName ->
            val newCategory = Category(
                index + 1,
                categoryName,
                index
            )
            itemCategoryList.add(newCategory)
            val positionOffset = subcategoryList.size
            subcategoryResList[index].forEachIndexed { j, subcategoryName ->
                val position = j + positionOffset
                val newSubcategory = Subcategory(
                    position + 1,
                    subcategoryName,
                    position,
                    newCategory
                )
                subcategoryList.add(newSubcategory)
            }
        }

        // The combination lists every default category. Its id continues from the realm's maximum,
        // its name joins the category names with " + ", and categoryIds joins the ids with ",",
        // giving "1,2,3,4,5" for five categories. A null name contributes an empty string.
        val combinationItem = Combination()
        combinationItem.id = (realm.where(Combination::class.java).max("id")?.toInt() ?: 0) + 1
        combinationItem.name = itemCategoryList.joinToString(separator = " + ") { it.name ?: "" }
        combinationItem.categoryIds = itemCategoryList.joinToString(separator = ",") { it.id.toString() }

        // Occasions and albums use the same numbering: id index + 1 and position index.
        val outfitOccasionList = resources.getStringArray(R.array.default_outfit_occasions).mapIndexed { index, occasionName ->
            Occasion(
                index + 1,
                occasionName,
                index
            )
        }

        val defaultIdeaAlbums = resources.getStringArray(R.array.default_idea_albums).mapIndexed { index, albumName ->
            Album(
                index + 1,
                albumName,
                index
            )
        }

        // Default groups and tags are added only when the realm has neither. Fabric tags go to
        // group 1 at position 0. Then one style group per content type (Item, Outfit, Idea) gets
        // ids 2, 3 and 4 at positions 1, 2 and 3, each with its own copy of every style tag. Tag
        // ids keep counting across groups. With 5 fabrics and 4 styles, fabric tags are 1 to 5,
        // Item styles 6 to 9, Outfit styles 10 to 13 and Idea styles 14 to 17, each at position id
        // - 1.
        if (
                realm.where(Group::class.java).count() <= 0 &&
                realm.where(Tag::class.java).count() <= 0) {
            val fabricTagStringList = resources.getStringArray(R.array.default_item_fabrics)
            val designElementTagStringList = resources.getStringArray(R.array.default_styles)
            val defaultGroupList = mutableListOf<Group>()
            val defaultTagList = mutableListOf<Tag>()
            var tempTagPosition = 0
            val defaultFabricGroup = Group(
                1,
                resources.getString(R.string.default_tag_group_fabric),
                0,
                ContentType.Item.value
            )
            defaultGroupList.add(defaultFabricGroup)

            fabricTagStringList.forEach {
                val newFabricTag = Tag(
                    tempTagPosition + 1,
                    it,
                    tempTagPosition,
                    defaultFabricGroup
                )
                defaultTagList.add(newFabricTag)
                tempTagPosition++
            }

            var tempGroupPosition = 1
            listOf(ContentType.Item, ContentType.Outfit, ContentType.Idea).forEach { contentType ->
                val newDesignElementGroup = Group(
                    tempGroupPosition + 1,
                    resources.getString(R.string.default_tag_group_style),
                    tempGroupPosition,
                    contentType.value
                )
                defaultGroupList.add(newDesignElementGroup)
                designElementTagStringList.forEach {
                    val newDesignElementTag = Tag(
                        tempTagPosition + 1,
                        it,
                        tempTagPosition,
                        newDesignElementGroup
                    )
                    defaultTagList.add(newDesignElementTag)
                    tempTagPosition++
                }
                tempGroupPosition++
            }

            realm.executeTransaction(ReplaceListsTransaction(defaultGroupList, defaultTagList, 1))
        }

        // Size groups are added only when there is no group of type Size and no tag in such a
        // group. Ids and positions continue from the current maximums, which by now include the
        // groups and tags above. For example, with a maximum group id of 4 and a maximum position
        // of 3, clothing becomes group 5 at position 4 and shoes group 6 at position 5. The 6
        // clothing tags and 16 shoe tags then take consecutive ids after the tag maximum.
        if (
                realm.where(Group::class.java)
                .equalTo("type", TagGroupType.Size.value).count() <= 0
                && realm.where(Tag::class.java)
                        .equalTo("group.type", TagGroupType.Size.value).count() <= 0) {
            val clothingSizes = listOf("XS", "S", "M", "L", "XL", "XXL")
            val shoeSizes = listOf("35", "36", "36.5", "37", "37.5", "38", "39", "39.5", "40", "41", "42", "42.5", "43", "44", "44.5", "45")
            var nextGroupId = (realm.where(Group::class.java).max("id")?.toInt() ?: 0) + 1
            var nextGroupPosition = (realm.where(Group::class.java).max("position")?.toInt() ?: 0) + 1
            var nextTagId = (realm.where(Tag::class.java).max("id")?.toInt() ?: 0) + 1
            var nextTagPosition = (realm.where(Tag::class.java).max("position")?.toInt() ?: 0) + 1
            val defaultGroupList = mutableListOf<Group>()
            val defaultTagList = mutableListOf<Tag>()

            val defaultClothingSizeGroup = Group(
                    nextGroupId,
                    resources.getString(R.string.default_size_group_clothing),
                    nextGroupPosition,
                    TagGroupType.Size.value
            )
            defaultGroupList.add(defaultClothingSizeGroup)

            nextGroupId++
            nextGroupPosition++
            clothingSizes.forEach {
                val newTag = Tag(
                    nextTagId,
                    it,
                    nextTagPosition,
                    defaultClothingSizeGroup
                )
                defaultTagList.add(newTag)
                nextTagId++
                nextTagPosition++
            }

            val defaultShoeSizeGroup = Group(
                    nextGroupId,
                    resources.getString(R.string.default_size_group_shoes),
                    nextGroupPosition,
                    TagGroupType.Size.value
            )
            defaultGroupList.add(defaultShoeSizeGroup)

            shoeSizes.forEach {
                val newTag = Tag(
                    nextTagId,
                    it,
                    nextTagPosition,
                    defaultShoeSizeGroup
                )
                defaultTagList.add(newTag)
                nextTagId++
                nextTagPosition++
            }

            realm.executeTransaction(SetupTransaction(defaultGroupList, defaultTagList, 2))
        }

        // The location group and its tags from R.array.default_locations follow the same rule.
        // They are added only when nothing of type Location exists, and they are numbered from the
        // current maximums.
        if (
                realm.where(Group::class.java)
                .equalTo("type", TagGroupType.Location.value).count() <= 0
                && realm.where(Tag::class.java)
                        .equalTo("group.type", TagGroupType.Location.value).count() <= 0) {
            val nextGroupId = (realm.where(Group::class.java).max("id")?.toInt() ?: 0) + 1
            val nextGroupPosition = (realm.where(Group::class.java).max("position")?.toInt() ?: 0) + 1
            val defaultLocationGroup = Group(
                    nextGroupId,
                    resources.getString(R.string.default_location_group),
                    nextGroupPosition,
                    TagGroupType.Location.value
            )

            var nextTagId = (realm.where(Tag::class.java).max("id")?.toInt() ?: 0) + 1
            var nextTagPosition = (realm.where(Tag::class.java).max("position")?.toInt() ?: 0) + 1
            val defaultLocationTagList = mutableListOf<Tag>()
            val defaultLocations = resources.getStringArray(R.array.default_locations)
            defaultLocations.forEach {
                val newLocationTag = Tag(
                    nextTagId,
                    it,
                    nextTagPosition,
                    defaultLocationGroup
                )
                defaultLocationTagList.add(newLocationTag)
                nextTagId++
                nextTagPosition++
            }
            realm.executeTransaction(CreateTransaction(defaultLocationGroup, defaultLocationTagList, 5))
        }

        if (realm.where(ColorTag::class.java).count() <= 0) {
            realm.executeTransaction(DefaultsTransaction(realm, 3))
        }
        // Runs whenever seeding reaches this point, whatever the checks above decided. It receives
        // the categories, subcategories, occasions, albums and combination built from resources.
        realm.executeTransaction(PropertyPopulationTransaction(itemCategoryList, subcategoryList, outfitOccasionList, defaultIdeaAlbums, combinationItem))

        // Only the default realm gets body measurements and the data-changed reset, so a closet
        // seeded through createCloset gets neither.
        if (realm == getDefaultRealm()) {
            setupBodyMeasurements(realm)
            setRealmDataChangedTime(null)
        }
    }

    /**
     * Builds a subcategory under category with id and position -1, values that no seeded
     * subcategory uses because those start at id 1 and position 0. Its name is the
     * no_property_value_name text formatted with the item_category string.
     */
    fun createNoValueSubcategory(category: Category): Subcategory {
        val categoryName = getString(R.string.item_category)
        return Subcategory(
                -1,
                getString(R.string.no_property_value_name, categoryName),
                -1,
                category
        )
    }

    /**
     * Uses a different constructor that takes the name, the category and 0, so its id is whatever
     * that constructor assigns.
     */
    fun createAllSubcategory(category: Category): Subcategory {
        return Subcategory(
                getString(R.string.category_all_name),
                category,
                0
        )
    }

    /**
     * Returns at once when any Section exists. Otherwise twelve body names and four clothing names
     * become sections with ids 1 to 16 and positions 0 to 15: ids 1 to 12 are body sections and 13
     * to 16 clothing sections.
     */
    fun setupBodyMeasurements(realm: Realm) {
        if (realm.where(Section::class.java).count() > 0) {
            return
        }

        val defaultBodyMeasurementNames = listOf(
                R.string.body_height,
                R.string.body_weight,
                R.string.body_chest,
                R.string.body_waist,
                R.string.body_hip,
                R.string.body_thigh,
                R.string.body_calf,
                R.string.body_arm,
                R.string.body_shoulder,
                R.string.body_leg,
                R.string.body_foot,
                R.string.body_head
        ).map {
            getString(it)
        }
        val defaultClothingMeasurementNames = listOf(
                R.string.clothing_top,
                R.string.clothing_bottom,
                R.string.clothing_shoe,
                R.string.clothing_underwear
        ).map {
            getString(it)
        }

        var tempId = 1
        val measurementSectionList = mutableListOf<Section>()

        // Section type 0 holds body measurements, type 1 clothing sizes.
        defaultBodyMeasurementNames.forEach {
            val newSection = Section(
                tempId,
                it,
                tempId - 1
            )
            newSection.type = 0
            measurementSectionList.add(newSection)
            tempId++
        }

        defaultClothingMeasurementNames.forEach {
            val newSection = Section(
                tempId,
                it,
                tempId - 1
            )
            newSection.type = 1
            measurementSectionList.add(newSection)
            tempId++
        }
        realm.executeTransaction(ListTransaction(
                measurementSectionList,
                2
        ))
    }

    /**
     * Returns closet 1 from the default realm. The !! throws if initializeDatabase has not created
     * it.
     */
    fun getMainCloset(): Closet {
        return getDefaultRealm().where(Closet::class.java)
                .equalTo("id", 1).findFirst()!!
    }

    /**
     * Returns every closet record when considerAllClosets is true; otherwise a one-element list
     * with the current closet. The add and rename methods below loop over this list.
     */
    fun getClosetsToProcess(considerAllClosets: Boolean): List<Closet> {
        return if (considerAllClosets) getAllClosets().toList() else listOf(getCurrentCloset())
    }

    /**
     * For each closet, finds the group by name and type. The closet is skipped when the group is
     * missing or already has a tag with this name. Otherwise the tag is added with an id and
     * position one past that realm's maximums, so the same tag can get different ids in different
     * closets.
     */
    fun addTagToGroup(name: String, parentName: String, groupType: Int, considerAllClosets: Boolean) {
        getClosetsToProcess(considerAllClosets).forEach {
            val realm = getRealmForCloset(it.id) ?: return@forEach
            val group = realm.where(Group::class.java)
                    .equalTo("name", parentName)
                    .equalTo("type", groupType)
                    .findFirst() ?: return@forEach
            val exist = realm.where(Tag::class.java)
                    .equalTo("group.id", group.id)
                    .equalTo("name", name)
                    .findFirst()
            if (exist == null) {
                val newTagId = (realm.where(Tag::class.java).max("id")?.toInt() ?: 0) + 1
                val newTagPosition = (realm.where(Tag::class.java).max("position")?.toInt() ?: 0) + 1
                val newTag = Tag(
                    newTagId,
                    name,
                    newTagPosition,
                    group
                )
                realm.executeTransaction(ObjectTransaction(newTag, 4))
            }
        }
    }

    /**
     * An existing color blocks the insert when it has the same hex and, if name is non-empty, the
     * same name. With an empty name, any color with that hex counts as a match.
     */
    fun addColor(name: String, colorHexString: String?, considerAllClosets: Boolean) {
        getClosetsToProcess(considerAllClosets).forEach {
            val realm = getRealmForCloset(it.id) ?: return@forEach
            val exist = realm.where(ColorTag::class.java)
                    .equalTo("hex", colorHexString)
                    .let { query ->
                        if (name.isNotEmpty()) {
                            query.equalTo("name", name)
                        } else {
                            query
                        }
                    }
                    .findFirst()
            if (exist == null) {
                realm.executeTransaction(CreateTransaction(name, colorHexString, 4))
            }
        }
    }

    /**
     * The color to rename is matched by hex, and also by originalName unless that is null or
     * blank. It changes only when it is found and no color already has both toName and
     * newHexString. A rename onto an existing pair is therefore skipped in that closet.
     */
    fun renameColor(originalName: String?, toName: String, hex: String, newHexString: String?, considerAllClosets: Boolean) {
        getClosetsToProcess(considerAllClosets).forEach {
            val realm = getRealmForCloset(it.id) ?: return@forEach
            val originalExist = realm.where(ColorTag::class.java)
                    .equalTo("hex", hex)
                    .let { query ->
                        if (!originalName.isNullOrBlank()) {
                            query.equalTo("name", originalName)
                        } else {
                            query
                        }
                    }
                    .findFirst()
            val newExist = realm.where(ColorTag::class.java)
                    .equalTo("hex", newHexString)
                    .equalTo("name", toName)
                    .findFirst()

            if (originalExist != null && newExist == null) {
                realm.executeTransaction(UpdateTransaction(originalExist, toName, newHexString, 2))
            }
        }
    }

    /**
     * Renames within one group per closet. A closet is left alone when it lacks the group or the
     * old name, or when it already holds toName in that group.
     */
    fun renameTagInGroup(name: String, toName: String, parentName: String, groupType: Int, considerAllClosets: Boolean) {
        getClosetsToProcess(considerAllClosets).forEach {
            val realm = getRealmForCloset(it.id) ?: return@forEach
            realm.where(Group::class.java)
                    .equalTo("name", parentName)
                    .equalTo("type", groupType)
                    .findFirst()?.let { group ->
                        val originalExist = realm.where(Tag::class.java)
                                .equalTo("group.id", group.id)
                                .equalTo("name", name)
                                .findFirst()
                        val newExist = realm.where(Tag::class.java)
                                .equalTo("group.id", group.id)
                                .equalTo("name", toName)
                                .findFirst()
                        if (originalExist != null && newExist == null) {
                            realm.executeTransaction(RenameTransaction(originalExist, toName, 2))
                        }
                    }
        }
    }

    /**
     * True when at least one event survives collectEventsOnDate's filtering. An item event whose
     * item has status Abandon therefore does not count.
     */
    fun hasEventsOn(date: Date, contentType: ContentType, targetId: Int): Boolean {
        return collectEventsOnDate(date, contentType, targetId).isNotEmpty()
    }

    /**
     * Returns one day's events, grouped by type in the order stored in
     * SharedPreferencesUtils.eventTypeOrder. When realmQuery is passed, the date, type and
     * targetId conditions are added to that caller's query object. Events are first ordered by id
     * descending. Item events are then re-sorted with SortComparator and outfit events with
     * OrderComparator, while diary events keep the id order.
     */
    fun collectEventsOnDate(
        date: Date,
        type: ContentType? = null,
        targetId: Int? = null,
        realmQuery: RealmQuery<Event>? = null
    ): ArrayList<Any> {
        // startDate is the start of date's day and endDate is one day later. u and C receive them
        // for the "date" field.
        val startDate = date.startOfDay()
        val endDate = startDate.addDays(1)
        val query: RealmQuery<Event> = realmQuery ?: getCurrentRealm().where(Event::class.java)
        query.u("date", startDate)
        query.C("date", endDate)
        if (type != null) {
            query.equalTo("type", type.value)
        }
        if (targetId != null) {
            query.equalTo("targetId", targetId)
        }
        val eventList = query.findAll().sort("id", Sort.DESCENDING)

        val diaryList = ArrayList<Event>()
        val itemEventList = ArrayList<Event>()
        val outfitEventList = ArrayList<Event>()

        // Events whose type is not Item, Outfit or Diary are dropped here.
        for (event in eventList) {
            when (event.type) {
                EventType.Item.value -> itemEventList.add(event)
                EventType.Outfit.value -> outfitEventList.add(event)
                EventType.Diary.value -> diaryList.add(event)
            }
        }

        val realm = getCurrentRealm()
        itemEventList.sortWith(SortComparator(realm, 1))
        outfitEventList.sortWith(OrderComparator(realm, 1))

        val sortedList = ArrayList<Any>()
        // The user-defined display order of event types, e.g. "1,2,3".
        val eventTypes = SharedPreferencesUtils.eventTypeOrder.split(",").map {
            EventType.fromValue(it.toInt())
        }

        eventTypes.forEach {
            when (it) {
                EventType.Item -> {
                    // An item event is kept when its item is not found or has any status other
                    // than Abandon. The lookup always uses the current realm.
                    val filteredItemEventList = itemEventList.filter { singleItemEvent ->
                        val singleItem = getCurrentRealm().where(Item::class.java)
                                .equalTo("id", singleItemEvent.targetId).findFirst()
                        singleItem == null || singleItem.status != ItemStatus.Abandon.value
                    }
                    sortedList.addAll(filteredItemEventList)
                }
                EventType.Outfit -> sortedList.addAll(outfitEventList)
                EventType.Diary -> sortedList.addAll(diaryList)
                else -> {}
            }
        }
        return sortedList
    }

    /**
     * Empty input returns before any realm is opened. The results are queried before the block so
     * that the block only deletes. When realm.z() is true the block runs directly; otherwise it is
     * wrapped in a transaction. An instance opened off the main thread is closed at the end,
     * because getRealmForCloset did not cache it.
     */
    fun deleteItems(itemIds: List<Int>) {
        if (itemIds.isEmpty()) { return }
        val realm = getCurrentRealm()
        val selectedItems = realm.where(Item::class.java)
            .inList("id", itemIds.toTypedArray()).findAll()
        val deleteBlock: (Realm) -> Unit = {
            selectedItems.deleteAllFromRealm()
        }

        if (realm.z()) {
            deleteBlock(realm)
        } else {
            realm.executeTransaction(CreateTransaction(deleteBlock, realm))
        }
        if (!isMainThread()) {
            realm.close()
        }
    }

    /**
     * Same flow as deleteItems. The deletion is delegated to DeleteOutfitsBlock and wrapped in a
     * RenameTransaction when realm.z() is false.
     */
    fun deleteOutfits(outfitIds: List<Int>) {
        if (outfitIds.isEmpty()) { return }
        val realm = getCurrentRealm()
        val selectedOutfits = realm.where(Outfit::class.java)
            .inList("id", outfitIds.toTypedArray()).findAll()
        // Item links, pictures and images go with the outfits; their worn dates stay as item events.
        val deleteBlock: (Realm) -> Unit = DeleteOutfitsBlock(selectedOutfits, realm)

        if (realm.z()) {
            deleteBlock(realm)
        } else {
            realm.executeTransaction(RenameTransaction(deleteBlock, realm))
        }
        if (!isMainThread()) {
            realm.close()
        }
    }

    /**
     * Always wraps BlockTransaction in executeTransaction, with no realm.z() branch like the item
     * and outfit deletes have.
     */
    fun deleteIdeas(ideaIds: List<Int>) {
        if (ideaIds.isEmpty()) { return }
        val realm = getCurrentRealm()
        val selectedIdeas = realm.where(Idea::class.java)
            .inList("id", ideaIds.toTypedArray()).findAll()
        realm.executeTransaction(BlockTransaction(selectedIdeas, 2))
        if (!isMainThread()) {
            realm.close()
        }
    }

    /**
     * Works in two passes. First, item and outfit events in the current realm whose targetId
     * matches no Item or Outfit there are deleted in one transaction; diary and other events are
     * never selected. Second, for every closet, items with priceNumber 0 that also pass the
     * z("price") and y() calls are handed to ObjectTransaction kind 3.
     */
    fun cleanupOrphanEvents() {
        val allEvents = getCurrentRealm().where(Event::class.java).findAll()
        // Item and outfit events whose target no longer exists.
        val orphanEventList = allEvents.filter {
            val target = if (it.type == EventType.Item.value) {
                it.realm.where(Item::class.java)
                    .equalTo("id", it.targetId).findFirst()
            } else if (it.type == EventType.Outfit.value) {
                it.realm.where(Outfit::class.java)
                    .equalTo("id", it.targetId).findFirst()
            } else {
                null
            }
            target == null && (it.type == EventType.Item.value || it.type == EventType.Outfit.value)
        }

        if (orphanEventList.isNotEmpty()) {
            // filter returns a plain List, so the matching ids are queried again to get
            // RealmResults for DeleteTransaction.
            val ids = ArrayList<Int>()
            for (ev in orphanEventList) {
                ids.add(ev.id)
            }
            val events = getCurrentRealm().where(Event::class.java)
                .`in`("id", ids.toTypedArray()).findAll()
            getCurrentRealm().executeTransaction(DeleteTransaction(events, 1))
        }
        for (closet in getAllClosets()) {
            val thisRealm = getRealmForCloset(closet.id) ?: continue
            val query = thisRealm.where(Item::class.java)
            query.equalTo("priceNumber", 0f)
            query.z("price")
            query.y()
            val clothingList = query.findAll()
            if (clothingList.isNotEmpty()) {
                thisRealm.executeTransaction(ObjectTransaction(clothingList, 3))
            }
        }
    }

    /**
     * Passes only the ids to ListTransaction kind 1. Nothing is read here and the realm is never
     * closed, unlike in the two methods below.
     */
    fun markItemsWorn(itemIds: List<Int>) {
        if (itemIds.isEmpty()) { return }
        getCurrentRealm().executeTransaction(ListTransaction(itemIds, 1))
    }

    /**
     * Each selected item with status Normal gets a WearLog stamped with the current time. All
     * selected items, including those without a log, go to the transaction together with the
     * original ids and mode 0. Ids with no matching item are simply absent from the results.
     */
    fun markItemsCleaned(itemIds: List<Int>) {
        if (itemIds.isEmpty()) { return }
        val realm = getCurrentRealm()
        val selectedItems = realm.where(Item::class.java)
            .inList("id", itemIds.toTypedArray()).findAll()
        val itemsToClean = selectedItems.filter { item ->
            item.status == ItemStatus.Normal.value
        }.map { item ->
            WearLog(item, Date())
        }
        realm.executeTransaction(UpdateTransaction(itemsToClean, selectedItems, itemIds, 0))
        if (!isMainThread()) {
            realm.close()
        }
    }

    /**
     * Same steps as markItemsCleaned, except that the transaction gets mode 1.
     */
    fun addItemLogs(itemIds: List<Int>) {
        if (itemIds.isEmpty()) { return }
        val realm = getCurrentRealm()
        val selectedItems = realm.where(Item::class.java)
            .inList("id", itemIds.toTypedArray()).findAll()
        val itemLogs = selectedItems.filter { item ->
            item.status == ItemStatus.Normal.value
        }.map { item ->
            WearLog(item, Date())
        }
        realm.executeTransaction(UpdateTransaction(itemLogs, selectedItems, itemIds, 1))
        if (!isMainThread()) {
            realm.close()
        }
    }

    /**
     * A null value stores 0L; a date stores its epoch milliseconds. Either way a RealmDataChanged
     * message is posted on the default EventBus, so subscribers are notified even when the time is
     * reset.
     */
    fun setRealmDataChangedTime(value: Date?) {
        SharedPreferencesUtils.realmDataChangedTime = value?.time ?: 0L
        val messageEvent = MessageEvent(
            MessageType.RealmDataChanged
        )
        EventBus.getDefault().post(messageEvent)
    }

    /**
     * Closet records are always read from the default realm, whichever closet is current.
     */
    fun getAllClosets(): RealmResults<Closet> {
        return getDefaultRealm().where(Closet::class.java).findAll()
    }

    /**
     * Every closet realm lives in filesDir/realm under its own file name. ClosetMigration receives
     * whether the id is 1. Realm runs the migration when it opens a file whose schema version is
     * below 35.
     */
    fun buildRealmConfiguration(id: Int): RealmConfiguration {
        val fileName = getRealmFileName(id)
        val isMainCloset = id == 1
        val directory = File(getRealmDirectoryPath())
        return RealmConfiguration.Builder()
            .directory(directory)
            .name(fileName)
            .compactOnLaunch(compactPolicy)
            .schemaVersion(35L)
            .migration(ClosetMigration(isMainCloset))
            .build()
    }

    /**
     * Shared by buildRealmConfiguration and the per-closet image folders, for example
     * <filesDir>/realm/c3.realm-images for closet 3.
     */
    fun getRealmDirectoryPath(): String {
        return appContext.filesDir.absolutePath + File.separator + "realm"
    }

    fun getRealmTempPath(): String {
        return appContext.filesDir.absolutePath + File.separator + "realm_temp"
    }

    /**
     * Ids whose realm cannot be opened fall back to closet 1. V() runs on the old realm before the
     * preference changes, because afterwards getCurrentRealm would return the new one. After the
     * switch, a RealmChanged message is posted and the temporary records of the new current closet
     * are cleared.
     */
    fun switchCloset(newClosetId: Int) {
        val newClosetIdSafe = if (getRealmForCloset(newClosetId) != null) {
            newClosetId
        } else {
            1
        }
        val oldRealm = getCurrentRealm()
        oldRealm.V()
        SharedPreferencesUtils.currentClosetId = newClosetIdSafe
        // Opens the realm of the newly selected closet.
        getCurrentRealm()
        EventBus.getDefault().post(MessageEvent(
                MessageType.RealmChanged
        ))
        clearTemporaryRecords()
    }

    /**
     * Adds the closet record to the default realm with id and position one past the maximums, so
     * closets 1 and 2 give id 3. It then opens the new realm file and creates its image folder.
     * The new id is returned even when the new realm or the source realm cannot be opened; the new
     * realm then stays empty. System seeds defaults, OtherCloset copies from fromId, and any other
     * source, or OtherCloset without fromId, leaves the realm empty.
     */
    fun createCloset(name: String, source: ClosetCustomDataSource, fromId: Int?): Int? {
        val defaultRealm = getDefaultRealm()
        val closetId = (defaultRealm.where(Closet::class.java).max("id")?.toInt() ?: 0) + 1
        val closetPosition = (defaultRealm.where(Closet::class.java).max("position")?.toInt() ?: 0) + 1
        val newCloset = Closet(closetId, name, closetPosition)
        defaultRealm.executeTransaction(CreateTransaction(
            defaultRealm,
            newCloset,
            3
        ))
        val newRealm = getRealmForCloset(newCloset.id) ?: return newCloset.id
        val newClosetId = newCloset.id
        val dir = File(getRealmDirectoryPath() + "/" + getRealmFileName(newClosetId) + "-images")
        dir.mkdirs()

        if (source == ClosetCustomDataSource.System) {
            // The new id is at least 2, so this realm is not the default realm and
            // setupBaseDataInRealm skips body measurements.
            setupBaseDataInRealm(newRealm)
        } else if (source == ClosetCustomDataSource.OtherCloset && fromId != null) {
            val originalRealm = getRealmForCloset(fromId) ?: return newCloset.id
            // Only reference data is copied; items, outfits and events are not. Copies keep the
            // source's ids and positions, while colors are rebuilt from name, hex and position
            // through a constructor without an id. Subcategories and tags are rebuilt under the
            // new parent copies, and a category or group whose child list is null is copied
            // without children.
            val itemCategoryList = mutableListOf<Category>()
            val subcategoryList = mutableListOf<Subcategory>()

            val originalCategories = originalRealm.where(Category::class.java).findAll()
            originalCategories.forEach {
                val newCategory = Category(
                    it.id,
                    it.name,
                    it.position
                )
                itemCategoryList.add(newCategory)
                val originalSubcategories = it.subcategories ?: return@forEach
                originalSubcategories.forEach { subcategory ->
                    val newSubcategory = Subcategory(
                        subcategory.id,
                        subcategory.name,
                        subcategory.position,
                        newCategory
                    )
                    subcategoryList.add(newSubcategory)
                }
            }
            val colorList = mutableListOf<ColorTag>()
            val originalColors = originalRealm.where(ColorTag::class.java).findAll()
            originalColors.forEach {
                val newColor = ColorTag(
                    it.name,
                    it.hex,
                    it.position
                )
                colorList.add(newColor)
            }
            val pinyinNameList = mutableListOf<PinyinName>()
            val originalPinyinNames = originalRealm.where(PinyinName::class.java).findAll()
            originalPinyinNames.forEach {
                val newPinyinName = PinyinName(
                    it.id,
                    it.name,
                    it.pinyin
                )
                pinyinNameList.add(newPinyinName)
            }
            val occasionList = mutableListOf<Occasion>()
            val originalOccasions = originalRealm.where(Occasion::class.java).findAll()
            originalOccasions.forEach {
                val newOccasion = Occasion(
                    it.id,
                    it.name,
                    it.position
                )
                occasionList.add(newOccasion)
            }
            val albumList = mutableListOf<Album>()
            val originalAlbums = originalRealm.where(Album::class.java).findAll()
            originalAlbums.forEach {
                val newAlbum = Album(
                    it.id,
                    it.name,
                    it.position
                )
                albumList.add(newAlbum)
            }
            val groupList = mutableListOf<Group>()
            val tagList = mutableListOf<Tag>()
            val originalGroups = originalRealm.where(Group::class.java).findAll()
            originalGroups.forEach {
                val newGroup = Group(
                    it.id,
                    it.name,
                    it.position,
                    it.type
                )
                groupList.add(newGroup)
                val originalTags = it.tags ?: return@forEach
                originalTags.forEach { tag ->
                    val newTag = Tag(
                        tag.id,
                        tag.name,
                        tag.position,
                        newGroup
                    )
                    tagList.add(newTag)
                }
            }
            // All copied lists go to PropertyCopyTransaction in a single transaction on the new
            // realm.
            newRealm.executeTransaction(PropertyCopyTransaction(
                itemCategoryList,
                subcategoryList,
                colorList,
                pinyinNameList,
                occasionList,
                albumList,
                groupList,
                tagList
            ))
        }

        return newCloset.id
    }

    /**
     * The primary closet is never deleted. If the closet being deleted is current, the app
     * switches to closet 1 first, so the current realm is never the one being closed.
     * ClosetTransaction kind 0 then runs on the closet's realm, the cached instance is closed and
     * removed from the map, and DeleteClosetFiles for the id runs on an IO coroutine after that
     * close.
     */
    fun deleteCloset(closet: Closet) {
        if (closet.isPrimary) { return }

        val closetId = closet.id
        if (closetId == SharedPreferencesUtils.currentClosetId) {
            switchCloset(1)
        }

        closet.realm.executeTransaction(ClosetTransaction(
            closet,
            0
        ))

        val realmToClose = realmCache[closetId]
        realmToClose?.close()
        realmCache.remove(closetId)

        GlobalScope.launch(Dispatchers.IO) {
            DeleteClosetFiles(closetId)()
        }
    }

    /**
     * Only the ids cross to the background coroutine, because managed Realm objects may only be
     * used on the thread that read them. The ids are read here, on the caller's thread.
     */
    fun moveItemsToCloset(items: List<Item>, closetId: Int, removeFromSource: Boolean, onSuccess: (() -> Unit)?) {
        val itemIds = items.map { it.id }.toTypedArray()
        GlobalScope.launch(Dispatchers.Default) {
            // Each item is copied with its pictures into the other closet's realm and image folder
            // (new ids there; its options are found by name or made), then deleted here on a move.
            // onSuccess runs on the main thread when the copy is done.
            MoveItemsToCloset(itemIds, closetId, removeFromSource) { onSuccess?.invoke() }()
        }
    }

    /**
     * Collects the distinct items of the collage elements in first-seen order, skipping elements
     * without an item; contains relies on Item equality. A managed outfit, recognised as a
     * RealmObjectProxy, is rewritten inside a transaction on its own realm. An unmanaged outfit is
     * changed directly.
     */
    fun saveCollageOutfit(outfit: Outfit, info: CollageInfo) {
        val items = ArrayList<Item>()
        for (element in info.elements) {
            val item = element.item
            if (item == null || items.contains(item)) {
                continue
            }
            items.add(item)
        }
        val block: () -> Unit = {
            outfit.items.clear()
            outfit.items.addAll(items)
            outfit.collageElements.clear()
            outfit.collageElements.addAll(info.elements)
        }
        if (outfit is RealmObjectProxy) {
            outfit.realm.executeTransaction(BlockTransaction(block, 1))
        } else {
            block()
        }
    }

    /**
     * Same steps as saveCollageOutfit, for label elements, with ObjectTransaction wrapping the
     * block.
     */
    fun saveLabelOutfit(outfit: Outfit, labels: List<LabelElement>) {
        val items = ArrayList<Item>()
        for (label in labels) {
            val item = label.item
            if (item == null || items.contains(item)) {
                continue
            }
            items.add(item)
        }
        val block: () -> Unit = {
            outfit.items.clear()
            outfit.items.addAll(items)
            outfit.labels.clear()
            outfit.labels.addAll(labels)
        }
        if (outfit is RealmObjectProxy) {
            outfit.realm.executeTransaction(ObjectTransaction(block, 1))
        } else {
            block()
        }
    }

    /**
     * Rebuilds each combination's labels and id strings from its categoryList. A Subcategory
     * element adds its name and "<category id>-<id>", such as "2-7", or "null-7" when it has no
     * category. A Category element adds its name and its id, such as "2". Elements of neither type
     * are skipped. Each combination gets its own transaction on its realm.
     */
    fun refreshOutfitCategoryNames(realm: Realm = getCurrentRealm()) {
        val selectedCombinations = realm.where(Combination::class.java).findAll()
        selectedCombinations.forEach {
            val combinationElements = it.categoryList
            val labelList = arrayListOf<String?>()
            val categoryIdList = arrayListOf<String>()
            combinationElements.forEach { element ->
                when (element) {
                    is Subcategory -> {
                        labelList.add(element.name)
                        categoryIdList.add("${element.category?.id}-${element.id}")
                    }
                    is Category -> {
                        labelList.add(element.name)
                        categoryIdList.add(element.id.toString())
                    }
                }
            }

            it.realm.executeTransaction(RefreshListsTransaction(
                it, labelList, categoryIdList, 0
            ))
        }
    }

    /**
     * Selects combinations whose categoryIds contains oldId as a case-sensitive substring, so "1"
     * also selects "12,3"; ReplaceIdInListTransaction decides what changes in them. Labels are
     * then rebuilt for the current realm.
     */
    fun replaceCategoryId(oldId: String, newId: String) {
        val realm = getCurrentRealm()
        val combinationList = realm.where(Combination::class.java)
            .contains("categoryIds", oldId, Case.SENSITIVE).findAll()
        realm.executeTransaction(ReplaceIdInListTransaction(
            combinationList,
            oldId,
            newId
        ))
        refreshOutfitCategoryNames()
    }

    fun updateDiary(diary: Diary) {
        diary.realm
            .executeTransaction(ObjectTransaction(diary, 2))
    }

    /**
     * Runs V() and then B() with ClearTemporaryTransaction on the current realm. When the current
     * closet is not closet 1, the default realm also gets V() and B() with
     * ClearMainTemporaryTransaction. When closet 1 is current, it receives only the first
     * transaction.
     */
    fun clearTemporaryRecords() {
        val currentRealm = getCurrentRealm()
        currentRealm.V()
        currentRealm.B(
                ClearTemporaryTransaction.INSTANCE
        )
        if (getCurrentClosetId() != 1) {
            val defaultRealm = getDefaultRealm()
            defaultRealm.V()
            defaultRealm.B(
                ClearMainTemporaryTransaction.INSTANCE
            )
        }
    }

    /**
     * Returns the first group of type Location in the current realm. When none exists, it builds
     * one with id and position one past the maximums. The ObjectRef goes to DefaultsTransaction,
     * so whatever it holds after the transaction is returned, and the !! throws if that is null.
     */
    fun getOrCreateLocationGroup(): Group {
        val realm = getCurrentRealm()
        val locationGroup = Ref.ObjectRef<Group?>()
        locationGroup.element = realm.where(Group::class.java)
            .equalTo("type", TagGroupType.Location.value).findFirst()
        if (locationGroup.element == null) {
            val newGroupId = (realm.where(Group::class.java).max("id")?.toInt() ?: 0) + 1
            val nextGroupPosition = (realm.where(Group::class.java).max("position")?.toInt() ?: 0) + 1
            val defaultLocationGroupName = App.instance.resources.getString(R.string.default_location_group)
            locationGroup.element = Group(
                newGroupId, defaultLocationGroupName,
                nextGroupPosition, TagGroupType.Location.value
            )
            realm.executeTransaction(DefaultsTransaction(locationGroup, 1))
        }
        return locationGroup.element!!
    }

    /**
     * Uses the main closet's stored code, falling back to the system locale's currency without
     * storing it.
     */
    fun getCurrencyCode(): String {
        val currencyCode = getMainCloset().currencyCode
        if (currencyCode.isNullOrEmpty()) {
            return Currency.getInstance(LanguageManager.getSystemLocale()).currencyCode
        } else {
            return currencyCode
        }
    }

    /**
     * Reads the symbol of the default realm's CurrencyInfo record with that code. A missing
     * record, or a null or empty symbol, falls back to the symbol of the system locale's currency.
     */
    fun getCurrencySymbol(): String {
        val code = getCurrencyCode()
        val currencyInfo = getDefaultRealm().where(CurrencyInfo::class.java)
            .equalTo("code", code).findFirst()
        return if (currencyInfo != null) {
            currencyInfo.symbol ?: ""
        } else {
            ""
        }.let {
            if (it.isEmpty()) {
                Currency.getInstance(LanguageManager.getSystemLocale()).symbol
            } else {
                it
            }
        }
    }

    /**
     * Photos are looked up in the default realm whichever closet is current. A null imageName
     * matches a photo whose imageName is null.
     */
    fun getPhoto(imageName: String?): Photo? {
        return getDefaultRealm().where(Photo::class.java)
            .equalTo("imageName", imageName).findFirst()
    }

    // The names and forms other callers use for the members above.
    @get:JvmName("realmValue")
    val realm: Realm get() = getCurrentRealm()
    fun realm(): Realm = getCurrentRealm()
    fun getRealm(): Realm = getCurrentRealm()
    val util: Realm get() = getCurrentRealm()
    val sizeRealm: Realm get() = getCurrentRealm()
    /**
     * Each JvmName keeps a property getter from clashing on the JVM with a function of the same
     * signature. For example, defaultRealm's default getter name would be getDefaultRealm(), which
     * already exists above.
     */
    @get:JvmName("defaultRealmValue")
    val defaultRealm: Realm get() = getDefaultRealm()
    @get:JvmName("currentClosetIdValue")
    val currentClosetId: Int get() = getCurrentClosetId()
    fun currentClosetId(): Int = getCurrentClosetId()
    // The closet id ImageSource loads from, which the content picker's thumbnails call userId
    fun getUserId(): Int = getCurrentClosetId()
    fun openRealm(id: Int): Realm? = getRealmForCloset(id)
    @get:JvmName("currentClosetValue")
    val currentCloset: Closet get() = getCurrentCloset()
    @get:JvmName("mainClosetValue")
    val mainCloset: Closet get() = getMainCloset()
    @get:JvmName("allClosetsValue")
    val allClosets: RealmResults<Closet> get() = getAllClosets()
    fun closets(): RealmResults<Closet> = getAllClosets()
    @get:JvmName("currencyCodeValue")
    val currencyCode: String get() = getCurrencyCode()
    fun getCurrencyCode2(): String = getCurrencyCode()
    @get:JvmName("currencyCode2Value")
    val currencyCode2: String get() = getCurrencyCode()
    @get:JvmName("currencySymbolValue")
    val currencySymbol: String get() = getCurrencySymbol()
    /**
     * currency and currencyRate both return the currency symbol.
     */
    val currency: String get() = getCurrencySymbol()
    fun currencyRate(): String = getCurrencySymbol()
    fun queryTagGroups(type: Int): RealmResults<Group> = queryTagGroupsOfType(type)
    /**
     * Calls queryActiveItems with its defaults: no season filter and the current realm.
     */
    fun queryItems(): RealmResults<Item> = queryActiveItems()
    /**
     * getItemPrice, itemPrice and itemSortValue all return getPriceSortKey, so changing that key
     * changes all three.
     */
    fun getItemPrice(item: Item, order: Sort): Float = getPriceSortKey(item, order)
    fun itemPrice(item: Item, order: Sort): Float = getPriceSortKey(item, order)
    fun itemSortValue(item: Item, order: Sort): Float = getPriceSortKey(item, order)
    fun getOutfitPrice(outfit: Outfit, order: Sort): Float = getOutfitPriceSortKey(outfit, order)
    fun outfitPrice(outfit: Outfit, order: Sort): Float = getOutfitPriceSortKey(outfit, order)
    fun outfitSortValue(outfit: Outfit, order: Sort): Float = getOutfitPriceSortKey(outfit, order)
    fun getCostPerWear(item: Item, order: Sort): Float = getCostPerWearSortKey(item, order)
    fun costPerWear(item: Item, order: Sort): Float = getCostPerWearSortKey(item, order)
    fun getWearRatio(item: Item, order: Sort): Float = getWearRatioSortKey(item, order)
    fun wearRatio(item: Item, order: Sort): Float = getWearRatioSortKey(item, order)
    fun getWornRatioSortKey(item: Item, order: Sort): Float = getWearRatioSortKey(item, order)
    fun findImageByName(imageName: String?): Photo? = getPhoto(imageName)
    fun updateCollageOutfit(outfit: Outfit, info: CollageInfo) = saveCollageOutfit(outfit, info)
    fun updateOutfitLabels(outfit: Outfit, labels: List<LabelElement>) = saveLabelOutfit(outfit, labels)
    // updateDiary runs the diary's delete (ObjectTransaction kind 2).
    fun deleteDiary(diary: Diary) = updateDiary(diary)
    // markItemsCleaned abandons (TrashTransaction mode 0), addItemLogs archives (mode 1) and
    // markItemsWorn restores (TransactionRunner mode 1).
    fun abandonItems(itemIds: List<Int>) = markItemsCleaned(itemIds)
    fun archiveItems(itemIds: List<Int>) = addItemLogs(itemIds)
    fun recoverItems(itemIds: List<Int>) = markItemsWorn(itemIds)

    // Copies an event to the date unless the target already has one there (ActionCallback kind 0).
    fun copyItemEvent(event: Any, date: Date) {
        getCurrentRealm().executeTransaction(ActionCallback(arrayListOf(event), date, 0))
    }

    // Moves the events to the date; a diary moves with its event (RealmTransaction kind 0).
    fun moveItemEvent(events: ArrayList<Any>, date: Date) {
        getCurrentRealm().executeTransaction(RealmTransaction(events, date, 0))
    }

    // A diary event goes with its diary; any other event alone (ActionDispatcher kind 0).
    fun deleteEvent(event: Event, isDiary: Boolean) {
        // With isDiary false the diary is never looked up. With isDiary true but no diary
        // attached, the event is deleted on its own.
        val diary = if (isDiary) event.diary else null
        if (diary != null) {
            deleteDiary(diary)
        } else {
            event.realm.executeTransaction(ActionDispatcher(event, 0))
        }
    }

    // One outfit event on each date (RealmTransaction kind 4); runs inside the caller's transaction.
    fun addOutfitEvents(outfit: Outfit?, dates: List<Date>) {
        if (outfit == null) return
        // A null outfit is ignored. The dates are copied into an ArrayList for the transaction,
        // which executes on the current realm.
        RealmTransaction(ArrayList(dates), outfit, 4).execute(getCurrentRealm())
    }

    fun realmOf(closetId: Int): Realm? = getRealmForCloset(closetId)
    // queryActiveItems keeps the items with no category, queryAlbumsByPosition the ideas with no
    // album.
    fun queryItemsWithoutCategory(shouldFilterBySeason: Boolean = false): RealmResults<Item> = queryActiveItems(shouldFilterBySeason)
    fun queryIdeasWithoutAlbum(): RealmResults<Idea> = queryAlbumsByPosition()
    /**
     * Returns the wear-ratio key.
     */
    fun itemFloatValue(item: Item, order: Sort): Float = getWearRatioSortKey(item, order)

    /**
     * reified lets T::class.java come from the call site's type argument. field must name a field
     * of T that Realm can sort on, otherwise Realm rejects the sort.
     */
    inline fun <reified T : RealmModel> queryByClass(field: String, order: Sort): RealmResults<T> {
        return getCurrentRealm().where(T::class.java).findAll().sort(field, order)
    }

    // Deletes the image resources (kept in the main closet's realm) and their files.
    fun deleteImageResources(resources: List<Photo>) {
        // Image files are deleted by name before their rows. The photos are then deleted in one
        // transaction on the default realm, so they must be managed objects of that realm.
        if (resources.isEmpty()) return
        resources.forEach { ImageManager.deleteImageByName(it.imageName) }
        getDefaultRealm().executeTransaction { resources.forEach { photo -> photo.deleteFromRealm() } }
    }

    // Runs inside the caller's transaction: each idea gets the outfit once.
    fun linkIdeasToOutfit(ideas: List<*>, outfit: Outfit) {
        // Each element is cast to Idea, so any other type throws ClassCastException. An outfit
        // already in an idea's accessories, compared by id, is not added again.
        for (idea in ideas) {
            val outfits = (idea as Idea).accessories
            if (outfits.none { it.id == outfit.id }) {
                outfits.add(outfit)
            }
        }
    }

    // Runs inside the caller's transaction: the picked image becomes the outfit's cover
    // (ActionCallback kind 5).
    fun updateOutfitCover(outfit: Outfit, imageUri: Uri) {
        ActionCallback(outfit, imageUri, 5).execute(getCurrentRealm())
    }

    // Combination labels follow the categories they name.
    fun notifyCategoriesChanged() = refreshOutfitCategoryNames()

    // The package poster draws its images from the current closet.
    fun getSnapshotStyle(): Int = getCurrentClosetId()

    /**
     * The outfits of results in sortOption's order (the outfit list's keys). Every key starts from
     * position descending, the manual order, and sortedWith is stable, so ties keep it.
     */
    fun sortContentItems(results: RealmResults<Outfit>, sortOption: SortState): List<Outfit> {
        val sorted = results.sort("position", Sort.DESCENDING)
        val asc = sortOption.dir == SortDir.Asc
        return when (sortOption.key) {
            SortKey.CreatedAt -> sorted.sort("createTime", if (asc) Sort.ASCENDING else Sort.DESCENDING).toList()
            // In ascending order, outfits without a usable price get Float.MAX_VALUE and go last.
            // In descending order they get -1 and also go last.
            SortKey.Price -> if (asc) {
                sorted.sortedBy { getOutfitPriceSortKey(it, Sort.ASCENDING) }
            } else {
                sorted.sortedByDescending { getOutfitPriceSortKey(it, Sort.DESCENDING) }
            }
            SortKey.WearDays -> if (asc) sorted.sortedBy { it.wearDays } else sorted.sortedByDescending { it.wearDays }
            // Never-worn outfits sort last in both directions.
            SortKey.LastWornAt -> if (asc) {
                sorted.sortedBy { it.lastWornDate?.time ?: Long.MAX_VALUE }
            } else {
                sorted.sortedByDescending { it.lastWornDate?.time ?: 0L }
            }
            else -> sorted.toList()
        }
    }

    enum class NoPropertyChecker {
        Undefined, Empty, Null, EmptyOrNull
    }
}

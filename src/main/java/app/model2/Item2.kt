/*
 * Holds an item's stored fields and derives prices, wear dates and sort keys from them and from
 * realm queries. Many fields are read under other names: properties such as location, seasons,
 * link, note, picture and createdAt map onto primaryTag, remark, material, color, barcode and
 * amount, and QUERY_NAMES does the same for query field names. Price work starts at
 * resolveCurrency, whose result getPriceInfo, convertPrice and costPerWear turn into a
 * PriceDisplayAmount that formatPrice renders. Wear data starts at collectDates, which
 * findNextDate, wearDays and lastWornDate build on, and nothing is cached, so each read repeats
 * the lookups.
 */
package app.model2

import appinfo.ChangeSetChecker
import com.github.promeg.pinyinhelper.Pinyin
import dates.DateUtils
import app.model.PriceConversionResult
import app.model.PriceDisplayAmount
import app.util.ToastUtil
import io.realm.a0_2
import io.realm.d0_2
import io.realm.internal.l_2
import io.realm.l1_2
import io.realm.w_2
import java.util.Date
import tech.weldator.simplecloset.enums.EventType
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.extensions.withHashPrefix

open class Item2 : a0_2, Named2, Positioned, Identified, l1_2, entities.ImageOwner {
    
    @JvmField
    var id: Int = 0
    
    @JvmField
    var brand: Subcategory? = null
    
    @JvmField
    var category: Item? = null
    
    @JvmField
    var position: Int = 0
    
    @JvmField
    var name: String? = null
    
    /**
     * applyPriceText fills this with the pinyin of the name, so it serves as a search key rather
     * than a price string.
     */
    @JvmField
    var priceText: String? = null
    
    @JvmField
    var material: String? = null
    
    @JvmField
    var color: String? = null
    
    @JvmField
    var size: String? = null
    
    /**
     * The price in the item's own currency code; resolveCurrency reads it through getPriceValue.
     */
    @JvmField
    var price: Float = 0f
    
    @JvmField
    var currencyCode: String? = null
    
    @JvmField
    var remark: String? = null
    
    @JvmField
    var primaryTag: Tag? = null
    
    @JvmField
    var photo: PinyinName? = null
    
    /**
     * Also the picture name: picture, getName2 and updateMaterial all read or write this field.
     */
    @JvmField
    var barcode: String = ""
    
    @JvmField
    var purchasedAt: Date? = null
    
    @JvmField
    var tags: w_2<Tag> = w_2()
    
    /**
     * Nullable, though the constructor sets an empty list; sizes and sizeTags read it with !!, so
     * after setGroups(null) they throw NullPointerException.
     */
    @JvmField
    var groups: w_2<Tag>? = null
    
    @JvmField
    var sources: w_2<ColorTag> = w_2()
    
    @JvmField
    var photos: w_2<Category2> = w_2()
    
    @JvmField
    var updatedAt: Date? = null
    
    /**
     * Creation time in seconds since 1970 as a Double; createdAt converts it to and from a Date.
     */
    @JvmField
    var amount: Double = 0.0
    
    @JvmField
    var status: Int = 0
    
    /**
     * Every field set here gets a fresh value, including new empty lists for tags, groups, sources
     * and photos, so no two instances share a list; the no-arg constructor delegates with id and
     * position 0.
     */
    constructor(
        id: Int = 0,
        position: Int = 0
    ) {
        // Managed Realm proxies need their object context injected
        val isRealmInternal = this is l_2
        if (isRealmInternal) {
            (this as l_2).p0()
        }
        writeId(id)
        setBrand(null)
        setCategory(null)
        writePosition(position)
        setBarcode("")
        setTags(w_2())
        setGroups(w_2())
        setSources(w_2())
        setPhotos(w_2())
        if (isRealmInternal) {
            (this as l_2).p0()
        }
    }
    
    constructor() : this(0, 0) {
        if (this is l_2) {
            (this as l_2).p0()
        }
    }
    
    override fun getPriceValue(): Float {
        return price
    }
    
    /**
     * Null when resolveCurrency yields no main-currency amount; getPriceInfo then falls back to
     * the original amount.
     */
    fun getMainCurrencyPrice(): Float? {
        return resolveCurrency().amountInMainCurrency
    }
    
    // Splits the price into the given number of parts; null when the count is not positive
    fun convertPrice(amount: Int, preferOriginal: Boolean): PriceDisplayAmount? {
        // resolveCurrency runs before the count check, so its lookups happen even when null is
        // returned.
        val result = resolveCurrency()
        
        if (amount <= 0) {
            return null
        }
        
        // With preferOriginal the original amount stays in its interpreted currency, and isMain
        // records whether that code equals the main one; otherwise the choice is the same as
        // getPriceInfo.
        val displayAmount = if (preferOriginal) {
            val currencyCode = result.interpretedCurrencyCode
            val isMain = currencyCode == result.mainCurrencyCode
            PriceDisplayAmount(
                result.originalAmount,
                currencyCode,
                isMain
            )
        } else {
            val mainAmount = result.amountInMainCurrency
            if (mainAmount != null) {
                PriceDisplayAmount(
                    mainAmount,
                    result.mainCurrencyCode,
                    true
                )
            } else {
                PriceDisplayAmount(
                    result.originalAmount,
                    result.interpretedCurrencyCode,
                    false
                )
            }
        }
        
        // Example: an amount of 90 over a count of 3 gives 30 in the same currency. Since the
        // count is already positive, only a NaN or infinite amount makes this NaN or infinite and
        // returns null.
        val convertedAmount = displayAmount.amount / amount
        return if (convertedAmount.isNaN() || convertedAmount.isInfinite()) {
            null
        } else {
            PriceDisplayAmount(
                convertedAmount,
                displayAmount.currencyCode,
                displayAmount.isMainCurrencyAmount
            )
        }
    }
    
    /**
     * Passes the Item event type and this item's id under the field names type and targetId;
     * collectDates adds the outfit events on top of these.
     */
    fun queryEvents(): d0_2<Event> {
        val realm = DBHelper.getCurrentRealm()
        val query = realm.X(Event::class.java)
        query.h("type", EventType.Item.value)
        query.h("targetId", readId())
        return query.n()
    }
    
    fun formatPrice(displayAmount: PriceDisplayAmount): String {
        val amount = displayAmount.amount
        var currencyCode = displayAmount.currencyCode
        val dbHelper = DBHelper
        
        // The main currency shows as DBHelper's symbol; any other code is replaced by the getPhone
        // value of its Settings2 row when that value is non-empty, and is otherwise passed on as
        // the code itself.
        if (currencyCode == dbHelper.getCurrencyCode()) {
            currencyCode = dbHelper.getCurrencySymbol()
        } else {
            val realm = dbHelper.getDefaultRealm()
            val query = realm.X(Settings2::class.java)
            query.i("code", currencyCode)
            val settings = query.o() as Settings2?
            if (settings != null) {
                val phone = settings.getPhone()
                if (phone != null) {
                    val phoneStr = if (phone.length > 0) phone else null
                    if (phoneStr != null) {
                        currencyCode = phoneStr
                    }
                }
            }
        }
        
        return ChangeSetChecker.formatAmount(amount, currencyCode)
    }
    
    // Most recent date that is not in the future
    fun findNextDate(): Date? {
        // collectDates is ascending, so reversing it and taking the first date at or before now
        // gives the latest past date; with no dates, or only future ones, the result is null. The
        // clock is read again for each date checked.
        val dates = collectDates()
        return dates.reversed().firstOrNull { date ->
            val currentTime = DateUtils.currentDate().getTime()
            date.getTime() <= currentTime
        }
    }
    
    fun resolveCurrency(): PriceConversionResult {
        val dbHelper = DBHelper
        val mainCurrencyCode = dbHelper.getCurrencyCode()
        val itemCurrencyCode = getCurrencyCode()
        
        // The item's currency code counts only when non-empty; null or empty falls back to the
        // main code.
        val interpretedCurrencyCode = if (itemCurrencyCode != null) {
            val code = if (itemCurrencyCode.length > 0) itemCurrencyCode else null
            code ?: mainCurrencyCode
        } else {
            mainCurrencyCode
        }
        
        // Example: with main code A, an item code of null gives A and this branch, which passes
        // null for both settings values. An item code of B takes the other branch, which fetches
        // the Settings2 rows for B and A by code and passes their getAvatarUrl values, null where
        // no row exists. Both branches pass the raw item code, not the interpreted one.
        return if (interpretedCurrencyCode == mainCurrencyCode) {
            com.google.firebase.a_2.B(
                getPriceValue(),
                itemCurrencyCode,
                mainCurrencyCode,
                null,
                null
            )
        } else {
            val realm = dbHelper.getDefaultRealm()
            val interpretedSettings = ToastUtil.findFirstBy(
                realm,
                Settings2::class.java,
                "code",
                interpretedCurrencyCode
            ) as Settings2?
            val mainSettings = ToastUtil.findFirstBy(
                realm,
                Settings2::class.java,
                "code",
                mainCurrencyCode
            ) as Settings2?
            
            com.google.firebase.a_2.B(
                getPriceValue(),
                itemCurrencyCode,
                mainCurrencyCode,
                interpretedSettings?.getAvatarUrl(),
                mainSettings?.getAvatarUrl()
            )
        }
    }
    
    /**
     * Prefers the main-currency amount and marks it as main; when there is none, it returns the
     * original amount in the interpreted code, flagged false.
     */
    fun getPriceInfo(): PriceDisplayAmount {
        val result = resolveCurrency()
        val mainAmount = result.amountInMainCurrency
        
        return if (mainAmount != null) {
            PriceDisplayAmount(
                mainAmount,
                result.mainCurrencyCode,
                true
            )
        } else {
            PriceDisplayAmount(
                result.originalAmount,
                result.interpretedCurrencyCode,
                false
            )
        }
    }
    
    override fun getExtra(): String? {
        return null
    }
    
    override fun getDescription(): String? {
        return null
    }
    
    /**
     * The linked getters other than getLinkedOutfits return null.
     */
    fun getLinkedResults(): d0_2<*>? {
        return null
    }
    
    fun getLinkedEntries(): d0_2<*>? {
        return null
    }
    
    fun getLinkedGroups(): d0_2<*>? {
        return null
    }
    
    // The outfits that hold this item: Realm's backlink, read by a query
    fun getLinkedOutfits(): d0_2<Outfit2>? {
        return DBHelper.getCurrentRealm().X(Outfit2::class.java).h("items.id", readId()).n()
    }
    
    // The ideas that hold this item (ideas, from the items branch)
    fun queryOutfitsB(): d0_2<Outfit> = ideas

    val cover: String? get() = imageName

    override val thumbnailName: String get() = imageName

    // Sort keys of the content picker: category and subcategory position (none sorts last), the
    // number of linked outfits, and the first colour's position, then its hue, saturation and
    // brightness
    val categoryPosition: Int get() = brand?.position ?: Int.MAX_VALUE

    val subCategoryPosition: Int get() = category?.position ?: Int.MAX_VALUE

    /**
     * Each read runs getLinkedOutfits again; a null result counts as 0.
     */
    val outfitCount: Int get() = getLinkedOutfits()?.size ?: 0

    /**
     * The first ColorTag's position in sources; an item with no colours sorts last at
     * Int.MAX_VALUE.
     */
    val colorGroup: Int get() = sources.firstOrNull()?.position ?: Int.MAX_VALUE

    val colorHue: Float get() = firstColorHsv()[0]

    val colorSaturation: Float get() = firstColorHsv()[1]

    val colorBrightness: Float get() = firstColorHsv()[2]

    /**
     * With no colours the array stays zero, so hue, saturation and brightness all read 0; a colour
     * string that Color.parseColor cannot read throws IllegalArgumentException. Each of the three
     * properties recomputes the array.
     */
    private fun firstColorHsv(): FloatArray = FloatArray(3).also { hsv ->
        sources.firstOrNull()?.let { android.graphics.Color.colorToHSV(android.graphics.Color.parseColor(it.e0().withHashPrefix()), hsv) }
    }

    fun getLinkedSets(): d0_2<*>? {
        return null
    }
    
    fun getLinkedRecords(): d0_2<*>? {
        return null
    }
    
    override fun getVersion(): Int {
        return 0
    }
    
    override fun getStatusCode(): Int {
        return 0
    }
    
    /**
     * The same text is stored as name, and its pinyin (the search key) is stored as priceText.
     * Null clears both.
     */
    fun applyPriceText(priceText: String?) {
        setName(priceText)
        
        // An empty separator makes Pinyin.toPinyin join the syllables without spaces.
        val formattedPrice = if (priceText == null) null else Pinyin.toPinyin(priceText, "")
        setPriceText(formattedPrice)
    }
    
    /**
     * Null clears both purchasedAt and updatedAt; otherwise each one gets its own DateUtils
     * conversion of the same date.
     */
    fun applyPurchasedAt(date: Date?) {
        setPurchasedAt(
            if (date == null) null else DateUtils.toPurchaseDate(date)
        )
        
        setUpdatedAt(
            if (date != null) DateUtils.toUpdateDate(date) else null
        )
    }
    
    /**
     * Empties the current list and refills it in place, keeping the same list object instead of
     * assigning a new one.
     */
    fun replaceSources(sources: ArrayList<ColorTag>) {
        getSources()!!.clear()
        getSources()!!.addAll(sources)
    }
    
    // Dates of events for this item and for the outfits containing it, distinct and sorted
    fun collectDates(): List<Date> {
        // Item events and outfit events share this list before deduplication. Example: item events
        // at t1 and t2 and an outfit event at t2 give [t1, t2]. distinct compares Date values to
        // the millisecond, so two events on one day at different times remain two entries and
        // count twice in wearDays.
        val list = ArrayList<Date>()
        
        val events = queryEvents()
        val eventDates = events.map { it.date }
        list.addAll(eventDates)
        
        val outfits = getLinkedOutfits()
        // With no linked outfits an empty array is passed to DateUtils.whereIn.
        val outfitIds = if (outfits != null) {
            outfits.map { it.getIdValue() }.toTypedArray()
        } else {
            null
        }
        
        val dbHelper = DBHelper
        val realm = dbHelper.getCurrentRealm()
        val query = realm.X(Event::class.java)
        query.h("type", EventType.Outfit.value)
        
        val filteredEvents = DateUtils.whereIn(
            query,
            "targetId",
            outfitIds ?: arrayOf<Int>()
        ).n()
        
        val outfitEventDates = filteredEvents.map { it.date }
        list.addAll(outfitEventDates)
        
        val distinctList = list.distinct()
        return distinctList.sorted()
    }
    
    /**
     * Returns null even when primaryTag is set; getPrimaryTag and location read the field.
     */
    override fun readPrimaryTag(): Tag? {
        return null
    }
    
    /**
     * Returns 0 whatever the id; getId and readId return the stored id.
     */
    override fun getIdentifier(): Int {
        return 0
    }
    
    override fun readImage(): ByteArray? {
        return null
    }
    
    fun updateMaterial(material: String) {
        // Writes barcode, the same field that picture and getName2 use.
        setBarcode(material)
    }
    
    override fun getSizeValue(): String? {
        return size
    }
    
    override fun getBrandValue(): Subcategory? {
        return brand
    }
    
    override fun getPhotoValue(): PinyinName? {
        return photo
    }
    
    override fun getEntries(): w_2<Tag>? {
        return groups
    }
    
    override fun getPrimaryTag(): Tag? {
        return primaryTag
    }
    
    override fun getBarcode(): String {
        return barcode
    }
    
    override fun getPhotos(): w_2<Category2> {
        return photos
    }
    
    override fun getSources(): w_2<ColorTag> {
        return sources
    }
    
    override fun getTags(): w_2<Tag> {
        return tags
    }
    
    override fun getCategory(): Item? {
        return category
    }
    
    override fun getName(): String? {
        return name
    }
    
    override fun getColor(): String? {
        return color
    }
    
    override fun getRemark(): String? {
        return remark
    }
    
    override fun getMaterial(): String? {
        return material
    }
    
    override fun getPriceText(): String? {
        return priceText
    }
    
    override fun getCurrencyCode(): String? {
        return currencyCode
    }
    
    override fun getAmount(): Double {
        return amount
    }
    
    override fun getStatus(): Int {
        return status
    }
    
    override fun getUpdatedAt(): Date? {
        return updatedAt
    }
    
    override fun getPurchasedAt(): Date? {
        return purchasedAt
    }
    
    override fun getId(): Int {
        return readId()
    }
    
    /**
     * Returns barcode, the picture name.
     */
    override fun getName2(): String {
        return getBarcode()
    }
    
    override fun getPosition(): Int {
        return readPosition()
    }
    
    override fun setId(id: Int) {
        writeId(id)
    }
    
    override fun setPosition(position: Int) {
        writePosition(position)
    }
    
    override fun readId(): Int {
        return id
    }
    
    fun writeId(value: Int) {
        id = value
    }
    
    fun setAmount(value: Double) {
        amount = value
    }
    
    fun setPrice(value: Float) {
        price = value
    }
    
    fun setSources(value: w_2<ColorTag>) {
        sources = value
    }
    
    fun setPrimaryTag(value: Tag?) {
        primaryTag = value
    }
    
    fun setSize(value: String?) {
        size = value
    }
    
    fun setMaterial(value: String?) {
        material = value
    }
    
    fun setBarcode(value: String) {
        barcode = value
    }
    
    fun setTags(value: w_2<Tag>) {
        tags = value
    }
    
    fun setBrand(value: Subcategory?) {
        brand = value
    }
    
    fun setCurrencyCode(value: String?) {
        currencyCode = value
    }
    
    fun setPurchasedAt(value: Date?) {
        purchasedAt = value
    }
    
    fun setRemark(value: String?) {
        remark = value
    }
    
    fun setStatus(value: Int) {
        status = value
    }
    
    fun setPhotos(value: w_2<Category2>) {
        photos = value
    }
    
    fun setUpdatedAt(value: Date?) {
        updatedAt = value
    }
    
    fun setName(value: String?) {
        name = value
    }
    
    override fun readPosition(): Int {
        return position
    }
    
    fun writePosition(value: Int) {
        position = value
    }
    
    fun setGroups(value: w_2<Tag>?) {
        groups = value
    }
    
    fun setCategory(value: Item?) {
        category = value
    }
    
    fun setColor(value: String?) {
        color = value
    }
    
    fun setPhoto(value: PinyinName?) {
        photo = value
    }
    
    fun setPriceText(value: String?) {
        priceText = value
    }

    // Wear dates and their count, last worn date and purchase date, under the names the callers use
    val wearDates: List<Date> get() = collectDates()

    /**
     * Counts distinct event timestamps, so each read repeats both of collectDates' queries;
     * sizeOfList and sizeOfList() return the same count.
     */
    val wearDays: Int get() = collectDates().size

    val sizeOfList: Int get() = wearDays

    fun sizeOfList(): Int = wearDays

    val lastWornDate: Date? get() = findNextDate()

    val subcategory: Item? get() = category

    val priceCurrency: String? get() = currencyCode

    var priceNumber: Float
        get() = price
        set(value) { price = value }

    val currency: String? get() = currencyCode

    var colors: w_2<ColorTag>
        get() = sources
        set(value) { sources = value }

    val pictures: w_2<Category2> get() = photos

    val outfits: d0_2<Outfit2>? get() = getLinkedOutfits()

    val outfitRefs: d0_2<Outfit2>? get() = getLinkedOutfits()

    var subCategory: Item?
        get() = category
        set(value) { category = value }

    fun getBrand(): Subcategory? = brand

    var purchaseDate: Date?
        get() = purchasedAt
        set(value) { purchasedAt = value }

    // The fields the compose page reads and writes: location in primaryTag, size tags in groups,
    // seasons (comma-separated values) in remark, link in material, note in color, image name in
    // barcode, creation time (seconds) in amount.
    // barcode, creation time (seconds) in amount
    // The storage location (a Location tag) and the sizes (Size tags), kept in primaryTag and groups
    var location: Location?
        get() = primaryTag
        set(value) { primaryTag = value }

    val sizes: w_2<Tag> get() = groups!!

    val sizeTags: w_2<Tag> get() = groups!!

    var seasons: String?
        get() = remark
        set(value) { remark = value }

    var season: String?
        get() = remark
        set(value) { remark = value }

    var link: String?
        get() = material
        set(value) { material = value }

    var note: String?
        get() = color
        set(value) { color = value }

    var picture: String
        get() = barcode
        set(value) { barcode = value }

    /**
     * Example: an amount of 1.5 reads as 1500 ms after the epoch, and setting a Date of 1234 ms
     * stores 1.234. Reading truncates with toLong, so sub-millisecond fractions are dropped, and
     * the default 0.0 reads as the epoch itself.
     */
    var createdAt: Date
        get() = Date((amount * 1000).toLong())
        set(value) { amount = value.time / 1000.0 }

    var priceCurrencyCode: String?
        get() = currencyCode
        set(value) { currencyCode = value }

    val lastWearDate: Date? get() = lastWornDate

    // Cost per wear: the price split over the wear count
    fun costPerWear(wearCount: Int, preferOriginal: Boolean): PriceDisplayAmount? = convertPrice(wearCount, preferOriginal)

    fun formatCost(cost: PriceDisplayAmount): String = formatPrice(cost)

    // The ideas that hold this item, read by a query
    val ideas: d0_2<Outfit> get() = DBHelper.getCurrentRealm().X(Outfit::class.java).h("items.id", readId()).n()

    fun queryOutfits(): d0_2<Outfit2>? = getLinkedOutfits()

    fun queryIdeas(): d0_2<Outfit> = ideas

    companion object {
        // The stored fields a query name means where the fields' own names are off by one (the
        // queries' "category" is kept in brand, their "brand" in photo) or absent
        @JvmField
        val QUERY_NAMES = mapOf(
            "category" to "brand",
            "brand" to "photo",
            "seasonsString" to "remark",
            "createTime" to "amount",
            "locationTag" to "primaryTag",
        )
    }
}

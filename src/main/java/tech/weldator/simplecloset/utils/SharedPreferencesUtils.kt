/*
 * Stores the app's settings and screen flags in one private SharedPreferences file, each flag a
 * delegated or hand-written property of a single object. Int flags go through the nested IntPref,
 * which keys by property name, so renaming such a property moves it to a fresh key and its old
 * value reads as the default. Lists and detail display configs are kept as JSON strings and parsed
 * again on every read, with a blank string standing for the empty list or the default config. Most
 * other members are aliases that read or write one of these properties, and @JvmName gives a
 * separate JVM name to those whose generated accessor names would otherwise collide.
 */
package tech.weldator.simplecloset.utils

import android.content.Context
import android.content.SharedPreferences
import android.widget.ImageView
import app.closet.support.BooleanPrefDelegate
import app.closet.support.LongPrefDelegate
import app.closet.support.StringPrefDelegate
import app.model.DetailConfigManager
import app.model.IdeaDetailDefaults
import app.model.IdeaDetailDisplayConfig
import app.model.ItemDetailDisplayConfig
import app.model.OutfitDetailConfigStore
import app.model.OutfitDetailDisplayConfig
import com.google.gson.Gson
import tech.weldator.simplecloset.enums.ContentOrder
import tech.weldator.simplecloset.enums.EventType
import tech.weldator.simplecloset.feature.CoverSize
import java.util.Date
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The app's UI and settings flags, kept in the "tech.weldator.simplecloset.settings" preferences.
 * Each key is the name of the property that holds it. The callers know some flags under more than
 * one name; those names are listed under the flag and read or write the same key.
 */
object SharedPreferencesUtils {
    /**
     * Gives callers an instance field; it is the object itself, so whichever name is used there is
     * one set of flags.
     */
    @JvmField
    val instance: SharedPreferencesUtils = this

    // Android keeps one instance per name and context.
    val sharedPreferences: SharedPreferences
        get() = appContext.getSharedPreferences("tech.weldator.simplecloset.settings", Context.MODE_PRIVATE)

    /**
     * One Gson instance parses the season filter and the three detail configs, and writes the
     * season filter.
     */
    private val gson = Gson()

    // MARK: - App

    // The closet shown; closet 1 is the main one.
    var currentClosetId: Int by IntPref(1)
    /**
     * currentClosetId2, currentClosetId() and the methods below all read or write the one key
     * "currentClosetId", so a fresh install reads 1 through any of them.
     */
    val currentClosetId2: Int get() = currentClosetId
    fun currentClosetId(): Int = currentClosetId
    @JvmName("currentClosetIdOf") fun getCurrentClosetId(): Int = currentClosetId
    @JvmName("currentClosetId2Of") fun getCurrentClosetId2(): Int = currentClosetId
    @JvmName("putCurrentClosetId") fun setCurrentClosetId(id: Int) { currentClosetId = id }

    // Legacy copies of the user and basic settings JSON; both now live in MMKV.
    var currentUser: String by StringPrefDelegate("")
    var basicSettingsString: String by StringPrefDelegate("")

    var agreeTerms: Boolean by BooleanPrefDelegate(false)
    /**
     * agreeTerms2, hasAgreedTerms and getAgreeTerms() only read the flag; it is written through
     * agreeTerms.
     */
    val agreeTerms2: Boolean get() = agreeTerms
    val hasAgreedTerms: Boolean get() = agreeTerms
    @JvmName("agreeTermsOf") fun getAgreeTerms(): Boolean = agreeTerms

    var trashCleaned: Boolean by BooleanPrefDelegate(false)

    // Set until the first update check has run.
    var updateCheckPending: Boolean by BooleanPrefDelegate(true)

    // An ApiEnv name.
    var apiEnv: String by StringPrefDelegate(ApiEnv.Prod.name)

    var selectedTab: Int by IntPref(0)

    // An AppearanceMode value.
    var appearance: Int by IntPref(0)
    /**
     * appearance2 and the two getters below read the same "appearance" key as the property.
     */
    val appearance2: Int get() = appearance
    @JvmName("appearanceOf") fun getAppearance(): Int = appearance
    @JvmName("appearance2Of") fun getAppearance2(): Int = appearance

    // An XlsxExportImageMode preference value.
    var xlsxExportImageMode: Int by IntPref(0)

    // A JSON string array, newest first.
    var searchHistory: String by StringPrefDelegate("")

    var syncOptions: Boolean by BooleanPrefDelegate(false)

    // The downloaded font list as JSON.
    var fontsJson: String by StringPrefDelegate("")

    var backupAlertShown: Boolean by BooleanPrefDelegate(false)

    // Set once the Pro screen has been offered after the first purchase record.
    var proPopupOpened: Boolean by BooleanPrefDelegate(false)

    var autoCutoutTipClosed: Boolean by BooleanPrefDelegate(false)

    // Whether the content picker shows item names.
    var isShowText: Boolean by BooleanPrefDelegate(true)
    /**
     * showItemNames() is another name for isShowText, so both follow the one stored flag and
     * default to true.
     */
    fun showItemNames(): Boolean = isShowText

    // Season ids of the random outfit filter, comma-separated.
    var outfitIds: String by StringPrefDelegate("")

    // The season filter as Season values; empty means no filter. Stored as a JSON array.
    private var settingSeasonsJson: String by StringPrefDelegate("")
    /**
     * An empty list is stored as "" rather than "[]", and a blank string reads back as an empty
     * list, so no filter round-trips as empty; setting [1, 3] stores "[1,3]" and reading it gives
     * [1, 3] again. A stored string that isn't a JSON array of numbers makes Gson throw from this
     * getter.
     */
    var settingSeasons: List<Int>
        get() = settingSeasonsJson.takeIf { it.isNotBlank() }
            ?.let { gson.fromJson(it, Array<Int>::class.java).toList() } ?: emptyList()
        set(value) { settingSeasonsJson = if (value.isEmpty()) "" else gson.toJson(value) }
    /**
     * These three properties and the two getters below all go through settingSeasons, so each call
     * reads the stored string again and returns a list built from it.
     */
    val settingSeasons2: List<Int> get() = settingSeasons
    val seasonFilter: List<Int> get() = settingSeasons
    val defaultFilterValues: List<Int> get() = settingSeasons
    @JvmName("settingSeasonsOf") fun getSettingSeasons(): List<Int> = settingSeasons
    @JvmName("settingSeasons2Of") fun getSettingSeasons2(): List<Int> = settingSeasons
    // null clears the filter.
    @JvmName("putSettingSeasons") fun setSettingSeasons(seasons: List<Int>?) { settingSeasons = seasons ?: emptyList() }

    // MARK: - Backup

    var autoBackup: Boolean by BooleanPrefDelegate(false)
    /**
     * autoBackup2 and isAutoBackupEnabled only read; turning auto backup on or off goes through
     * autoBackup.
     */
    val autoBackup2: Boolean get() = autoBackup
    val isAutoBackupEnabled: Boolean get() = autoBackup

    var autoBackupOnlyWifi: Boolean by BooleanPrefDelegate(true)

    // An auto backup is due at the next MainActivity resume.
    var autoBackupPending: Boolean by BooleanPrefDelegate(false)

    // Time of the last auto backup in ms; 0 means none.
    var autoBackupDate: Long by LongPrefDelegate()

    // Time of the last data change not yet backed up in ms; 0 means none.
    var realmDataChangedTime: Long by LongPrefDelegate()
    /**
     * A stored 0 maps to null and any other value to a Date at that many milliseconds;
     * hasRealmDataChangeDate() tests the same condition without building a Date.
     */
    fun getRealmDataChangeDate2(): Date? = realmDataChangedTime.takeIf { it != 0L }?.let { Date(it) }
    fun hasRealmDataChangeDate(): Boolean = realmDataChangedTime != 0L

    var hasOptimizedImages: Boolean by BooleanPrefDelegate(false)

    // Set by the Realm migration, cleared by DBHelper once the data is brought up to date.
    var shouldSetupBodyMeasurements: Boolean by BooleanPrefDelegate(false)
    var shouldMigrateDates: Boolean by BooleanPrefDelegate(false)
    var shouldSortById: Boolean by BooleanPrefDelegate(false)

    // MARK: - App lock

    var appLockEnabled: Boolean by BooleanPrefDelegate(false)
    /**
     * appLockEnabled2 reads, and isAppLockEnabled reads and writes, the same "appLockEnabled" key.
     */
    val appLockEnabled2: Boolean get() = appLockEnabled
    var isAppLockEnabled: Boolean
        get() = appLockEnabled
        /**
         * For a property named isAppLockEnabled Kotlin names the JVM setter setAppLockEnabled,
         * which appLockEnabled's own setter already takes, so this setter is renamed.
         */
        @JvmName("putAppLockEnabled") set(value) { appLockEnabled = value }

    var appLockPasscodeCredential: String by StringPrefDelegate("")
    /**
     * A blank or whitespace-only credential counts as none; the property and the function give the
     * same answer, under the JVM names getHasAppLockPasscodeCredential and
     * hasAppLockPasscodeCredential.
     */
    val hasAppLockPasscodeCredential: Boolean get() = appLockPasscodeCredential.isNotBlank()
    fun hasAppLockPasscodeCredential(): Boolean = appLockPasscodeCredential.isNotBlank()

    var appLockBiometricEnabled: Boolean by BooleanPrefDelegate(false)
    /**
     * isAppLockBiometricPreferred is a read-only alias of appLockBiometricEnabled.
     */
    val isAppLockBiometricPreferred: Boolean get() = appLockBiometricEnabled

    // Seconds in the background after which the lock shows.
    var appLockIntervalSeconds: Long by LongPrefDelegate()
    val appLockIntervalSeconds2: Long get() = appLockIntervalSeconds

    // When the app last went to the background in ms; null when unknown.
    var appLockLastBackgroundAtMillis: Long?
        get() = if (sharedPreferences.contains("appLockLastBackgroundAtMillis"))
            /**
             * contains() is checked first because getLong can't tell a stored 0 from a missing
             * key; only a missing key reads as null, while a stored 0 reads as 0.
             */
            sharedPreferences.getLong("appLockLastBackgroundAtMillis", 0L) else null
        set(value) {
            val editor = sharedPreferences.edit()
            // Writing null removes the key, so the next read returns null rather than 0.
            if (value == null) editor.remove("appLockLastBackgroundAtMillis")
            else editor.putLong("appLockLastBackgroundAtMillis", value)
            // apply() updates the in-memory preferences at once and writes the file in the
            // background, so a read straight after this set already sees the new value.
            editor.apply()
        }
    val appLockLastBackgroundAtMillis2: Long? get() = appLockLastBackgroundAtMillis
    @JvmName("putAppLockLastBackgroundAtMillis")
    fun setAppLockLastBackgroundAtMillis(millis: Long?) { appLockLastBackgroundAtMillis = millis }

    // MARK: - Reminder

    var reminderEnabled: Boolean by BooleanPrefDelegate(false)
    /**
     * reminderEnabled2 reads and writes the same key as reminderEnabled; the three getters below
     * only read it.
     */
    var reminderEnabled2: Boolean
        get() = reminderEnabled
        set(value) { reminderEnabled = value }
    fun isReminderEnabled(): Boolean = reminderEnabled
    @JvmName("reminderEnabledOf") fun getReminderEnabled(): Boolean = reminderEnabled
    @JvmName("reminderEnabled2Of") fun getReminderEnabled2(): Boolean = reminderEnabled

    // -1 until a time is picked.
    var reminderHour: Int by IntPref(-1)
    /**
     * reminderHour2 reads and writes the "reminderHour" key, so it too reads -1 before a time is
     * picked; reminderMinute2 below works the same way.
     */
    var reminderHour2: Int
        get() = reminderHour
        set(value) { reminderHour = value }
    @JvmName("reminderHourOf") fun getReminderHour(): Int = reminderHour

    var reminderMinute: Int by IntPref(-1)
    var reminderMinute2: Int
        get() = reminderMinute
        set(value) { reminderMinute = value }
    @JvmName("reminderMinuteOf") fun getReminderMinute(): Int = reminderMinute

    // MARK: - Calendar

    // 0 is Celsius, 1 Fahrenheit.
    var calendarTemperatureUnit: Int by IntPref(0)
    /**
     * All six names below read the one "calendarTemperatureUnit" key; only the property itself
     * writes it.
     */
    val calendarTemperatureUnit2: Int get() = calendarTemperatureUnit
    val temperatureUnit: Int get() = calendarTemperatureUnit
    fun calendarTemperatureUnit(): Int = calendarTemperatureUnit
    @JvmName("calendarTemperatureUnitOf") fun getCalendarTemperatureUnit(): Int = calendarTemperatureUnit
    @JvmName("calendarTemperatureUnit2Of") fun getCalendarTemperatureUnit2(): Int = calendarTemperatureUnit
    @JvmName("temperatureUnitOf") fun getTemperatureUnit(): Int = calendarTemperatureUnit

    // A TemperatureFlexibility value.
    var calendarTemperatureFlexibility: Int by IntPref(TemperatureFlexibility.Level2.value)
    /**
     * temperatureFlexibility writes through to calendarTemperatureFlexibility and flexibility only
     * reads it, so both start at TemperatureFlexibility.Level2's value.
     */
    var temperatureFlexibility: Int
        get() = calendarTemperatureFlexibility
        set(value) { calendarTemperatureFlexibility = value }
    val flexibility: Int get() = calendarTemperatureFlexibility

    // 0 starts weeks on Sunday, 1 on Monday.
    var calendarWeekStart: Int by IntPref(1)
    /**
     * Both functions read the same key, so they also return 1, Monday, until another start day is
     * stored.
     */
    fun calendarWeekStart(): Int = calendarWeekStart
    @JvmName("calendarWeekStartOf") fun getCalendarWeekStart(): Int = calendarWeekStart

    // EventType values in display order, comma-separated.
    var calendarContentOrder: String by StringPrefDelegate(
        listOf(EventType.Diary.value, EventType.Outfit.value, EventType.Item.value).joinToString(","))
    /**
     * The default is the Diary, Outfit and Item values joined with commas in that order;
     * eventTypeOrder returns the stored string without parsing it.
     */
    val eventTypeOrder: String get() = calendarContentOrder

    var isFirstContentDiary: Boolean by BooleanPrefDelegate(false)
    /**
     * The property's JVM getter is already named isFirstContentDiary, so this same-named function
     * takes another JVM name; from Kotlin both return the same flag.
     */
    @JvmName("isFirstContentDiaryOf") fun isFirstContentDiary(): Boolean = isFirstContentDiary

    var disableCalendarWeather: Boolean by BooleanPrefDelegate(false)
    /**
     * The three aliases only read; turning the weather off or on goes through
     * disableCalendarWeather.
     */
    val disableCalendarWeather2: Boolean get() = disableCalendarWeather
    val isDisableCalendarWeather: Boolean get() = disableCalendarWeather
    fun disableCalendarWeather(): Boolean = disableCalendarWeather

    var disableCalendarDiaryThumbnail: Boolean by BooleanPrefDelegate(false)
    /**
     * showDiaryThumbnail and getCalendarShowDiaryThumbnail2 invert the stored flag, so with the
     * default false both return true.
     */
    val showDiaryThumbnail: Boolean get() = !disableCalendarDiaryThumbnail
    fun disableCalendarDiaryThumbnail(): Boolean = disableCalendarDiaryThumbnail
    fun getCalendarShowDiaryThumbnail2(): Boolean = !disableCalendarDiaryThumbnail

    // The calendar shows full cells with images.
    var calendarShowImage: Boolean by BooleanPrefDelegate(false)
    /**
     * calendarShowImage2 reads and writes the same key as calendarShowImage.
     */
    var calendarShowImage2: Boolean
        get() = calendarShowImage
        set(value) { calendarShowImage = value }

    var calendarTimelineShowDiaryOnly: Boolean by BooleanPrefDelegate(false)
    var calendarTimelineShowByMonth: Boolean by BooleanPrefDelegate(false)

    // MARK: - Modules

    var isOutfitModuleHidden: Boolean by BooleanPrefDelegate(false)
    /**
     * Each module flag has a same-named function beside it, renamed on the JVM for the same reason
     * as isFirstContentDiary.
     */
    @JvmName("isOutfitModuleHiddenOf") fun isOutfitModuleHidden(): Boolean = isOutfitModuleHidden
    var isCalendarModuleHidden: Boolean by BooleanPrefDelegate(false)
    @JvmName("isCalendarModuleHiddenOf") fun isCalendarModuleHidden(): Boolean = isCalendarModuleHidden
    var isIdeaModuleHidden: Boolean by BooleanPrefDelegate(false)
    @JvmName("isIdeaModuleHiddenOf") fun isIdeaModuleHidden(): Boolean = isIdeaModuleHidden

    // MARK: - Home lists

    var itemHomeListMultipleColumns: Boolean by BooleanPrefDelegate(true)
    var itemHomeListContentFill: Boolean by BooleanPrefDelegate(true)
    var itemHomeListShowBorder: Boolean by BooleanPrefDelegate(false)
    var itemHomeShowEmptyCategory: Boolean by BooleanPrefDelegate(false)
    var outfitHomeListMultipleColumns: Boolean by BooleanPrefDelegate(true)
    var outfitHomeListContentFill: Boolean by BooleanPrefDelegate(true)
    var outfitHomeListShowBorder: Boolean by BooleanPrefDelegate(false)
    var outfitHomeShowEmptyOccasion: Boolean by BooleanPrefDelegate(false)
    var ideaHomeListMultipleColumns: Boolean by BooleanPrefDelegate(true)
    var ideaHomeListContentFill: Boolean by BooleanPrefDelegate(true)
    var ideaHomeListShowBorder: Boolean by BooleanPrefDelegate(false)
    var ideaHomeShowEmptyAlbum: Boolean by BooleanPrefDelegate(false)

    /**
     * These read-only aliases keep the get prefix in their property names, so their JVM getters
     * come out as getGet…2.
     */
    val getItemHomeListMultipleColumns2: Boolean get() = itemHomeListMultipleColumns
    val getItemHomeListContentFill2: Boolean get() = itemHomeListContentFill
    val getItemHomeListShowBorder2: Boolean get() = itemHomeListShowBorder
    val getItemHomeShowEmptyCategory2: Boolean get() = itemHomeShowEmptyCategory
    @JvmName("itemHomeListContentFill2Of") fun getItemHomeListContentFill2(): Boolean = itemHomeListContentFill
    @JvmName("putItemHomeListMultipleColumns")
    fun setItemHomeListMultipleColumns(value: Boolean) { itemHomeListMultipleColumns = value }
    /**
     * isHomeSelectable, isHomeReadOnly, isHomeMultiSelect and showEmptyCategories return, in that
     * order, the item home flags for multiple columns, content fill, border and empty categories.
     */
    fun isHomeSelectable(): Boolean = itemHomeListMultipleColumns
    fun isHomeReadOnly(): Boolean = itemHomeListContentFill
    fun isHomeMultiSelect(): Boolean = itemHomeListShowBorder
    fun showEmptyCategories(): Boolean = itemHomeShowEmptyCategory
    /**
     * The outfit and idea home flags have read-only aliases only; they are written through their
     * base properties.
     */
    val outfitHomeListMultipleColumns2: Boolean get() = outfitHomeListMultipleColumns
    val outfitHomeListContentFill2: Boolean get() = outfitHomeListContentFill
    val outfitHomeListShowBorder2: Boolean get() = outfitHomeListShowBorder
    val outfitHomeShowEmptyOccasion2: Boolean get() = outfitHomeShowEmptyOccasion
    val ideaHomeListMultipleColumns2: Boolean get() = ideaHomeListMultipleColumns
    val ideaHomeListContentFill2: Boolean get() = ideaHomeListContentFill
    val ideaHomeListShowBorder2: Boolean get() = ideaHomeListShowBorder
    val ideaHomeShowEmptyAlbum2: Boolean get() = ideaHomeShowEmptyAlbum

    // Content fill crops images to their cells.
    fun getItemHomeImageScaleType(): ImageView.ScaleType =
        if (itemHomeListContentFill) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
    /**
     * Same rule as the item version, read from the outfit content-fill flag: true gives
     * CENTER_CROP, false FIT_CENTER.
     */
    fun getOutfitHomeImageScaleType(): ImageView.ScaleType =
        if (outfitHomeListContentFill) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER

    // The layout of ItemsActivity's list: the item content-list layout that ContentListSettingHelper
    // and the list setting screen read.
    @JvmName("itemHomeListLayoutOf") fun getItemHomeListLayout(): Int = itemContentListLayout
    /**
     * Writing here changes itemContentListLayout, the one key both names share.
     */
    @JvmName("putItemHomeListLayout") fun setItemHomeListLayout(layout: Int) { itemContentListLayout = layout }

    // MARK: - Content lists

    // ContentListLayout values.
    var itemContentListLayout: Int by IntPref(0)
    var outfitContentListLayout: Int by IntPref(0)
    var ideaContentListLayout: Int by IntPref(0)
    /**
     * Content-fill flags default to true and show-sort-property flags to false for all three
     * content types.
     */
    var itemContentListContentFill: Boolean by BooleanPrefDelegate(true)
    var outfitContentListContentFill: Boolean by BooleanPrefDelegate(true)
    var ideaContentListContentFill: Boolean by BooleanPrefDelegate(true)
    var itemContentListShowSortProperty: Boolean by BooleanPrefDelegate(false)
    var outfitContentListShowSortProperty: Boolean by BooleanPrefDelegate(false)
    var ideaContentListShowSortProperty: Boolean by BooleanPrefDelegate(false)
    // ContentListProperty names joined by "+".
    var itemContentListProperties: String by StringPrefDelegate("")
    var outfitContentListProperties: String by StringPrefDelegate("")
    var ideaContentListProperties: String by StringPrefDelegate("")

    /**
     * Each layout has a read-only property and two getter aliases; only the idea layout also has a
     * setter alias, setIdeaContentListLayout2.
     */
    val itemContentListLayout2: Int get() = itemContentListLayout
    val outfitContentListLayout2: Int get() = outfitContentListLayout
    val ideaContentListLayout2: Int get() = ideaContentListLayout
    @JvmName("itemContentListLayoutOf") fun getItemContentListLayout(): Int = itemContentListLayout
    @JvmName("outfitContentListLayoutOf") fun getOutfitContentListLayout(): Int = outfitContentListLayout
    @JvmName("ideaContentListLayoutOf") fun getIdeaContentListLayout(): Int = ideaContentListLayout
    @JvmName("itemContentListLayout2Of") fun getItemContentListLayout2(): Int = itemContentListLayout
    @JvmName("outfitContentListLayout2Of") fun getOutfitContentListLayout2(): Int = outfitContentListLayout
    @JvmName("ideaContentListLayout2Of") fun getIdeaContentListLayout2(): Int = ideaContentListLayout
    fun setIdeaContentListLayout2(layout: Int) { ideaContentListLayout = layout }
    // Content types other than Item and Outfit use the idea layout.
    fun getDefaultContentListLayout2(): Int = ideaContentListLayout
    /**
     * outfitListLayout() is one more read of the outfit layout key.
     */
    fun outfitListLayout(): Int = outfitContentListLayout

    /**
     * A function named setItemContentListContentFill would clash with the property's generated JVM
     * setter, which the put… names below never do.
     */
    val itemContentListContentFill2: Boolean get() = itemContentListContentFill
    val outfitContentListContentFill2: Boolean get() = outfitContentListContentFill
    val ideaContentListContentFill2: Boolean get() = ideaContentListContentFill
    @JvmName("itemContentListContentFillOf") fun getItemContentListContentFill(): Boolean = itemContentListContentFill
    @JvmName("outfitContentListContentFillOf") fun getOutfitContentListContentFill(): Boolean = outfitContentListContentFill
    @JvmName("ideaContentListContentFillOf") fun getIdeaContentListContentFill(): Boolean = ideaContentListContentFill
    @JvmName("itemContentListContentFill2Of") fun getItemContentListContentFill2(): Boolean = itemContentListContentFill
    @JvmName("outfitContentListContentFill2Of") fun getOutfitContentListContentFill2(): Boolean = outfitContentListContentFill
    @JvmName("ideaContentListContentFill2Of") fun getIdeaContentListContentFill2(): Boolean = ideaContentListContentFill
    fun putItemContentListContentFill(value: Boolean) { itemContentListContentFill = value }
    fun putOutfitContentListContentFill(value: Boolean) { outfitContentListContentFill = value }
    fun putIdeaContentListContentFill(value: Boolean) { ideaContentListContentFill = value }
    /**
     * shouldShowItemInfo() returns the item content-fill flag, not a setting of its own.
     */
    fun shouldShowItemInfo(): Boolean = itemContentListContentFill

    val itemContentListShowSortProperty2: Boolean get() = itemContentListShowSortProperty
    val outfitContentListShowSortProperty2: Boolean get() = outfitContentListShowSortProperty
    val ideaContentListShowSortProperty2: Boolean get() = ideaContentListShowSortProperty
    @JvmName("itemContentListShowSortPropertyOf")
    fun getItemContentListShowSortProperty(): Boolean = itemContentListShowSortProperty
    @JvmName("outfitContentListShowSortPropertyOf")
    fun getOutfitContentListShowSortProperty(): Boolean = outfitContentListShowSortProperty
    @JvmName("ideaContentListShowSortPropertyOf")
    fun getIdeaContentListShowSortProperty(): Boolean = ideaContentListShowSortProperty
    fun putItemContentListShowSortProperty(value: Boolean) { itemContentListShowSortProperty = value }
    fun putOutfitContentListShowSortProperty(value: Boolean) { outfitContentListShowSortProperty = value }
    fun putIdeaContentListShowSortProperty(value: Boolean) { ideaContentListShowSortProperty = value }
    /**
     * isOutfitInfoVisible() returns the outfit show-sort-property flag.
     */
    fun isOutfitInfoVisible(): Boolean = outfitContentListShowSortProperty

    // MARK: - Sorting

    // A sort state as "KEY,DIR" (SortKey and SortDir names); empty when none is stored.
    var itemSortState: String by StringPrefDelegate("")
    var outfitSortState: String by StringPrefDelegate("")
    var ideaSortState: String by StringPrefDelegate("")
    /**
     * itemSortOption and itemSortOrder, like their outfit and idea counterparts, read and write
     * the one sort-state key of their content type, so a write through any of the three names is
     * seen by the other two.
     */
    var itemSortOption: String
        get() = itemSortState
        set(value) { itemSortState = value }
    var outfitSortOption: String
        get() = outfitSortState
        set(value) { outfitSortState = value }
    var ideaSortOption: String
        get() = ideaSortState
        set(value) { ideaSortState = value }
    var itemSortOrder: String
        get() = itemSortState
        set(value) { itemSortState = value }
    var outfitSortOrder: String
        get() = outfitSortState
        set(value) { outfitSortState = value }
    var ideaSortOrder: String
        get() = ideaSortState
        set(value) { ideaSortState = value }
    /**
     * The saved sort states are separate keys, so the live states can change without touching
     * them.
     */
    var itemSavedSortState: String by StringPrefDelegate("")
    var outfitSavedSortState: String by StringPrefDelegate("")
    var ideaSavedSortState: String by StringPrefDelegate("")

    // Legacy ContentOrder names, taken over into the sort states and then reset to Undefined.
    var itemContentOrder: String by StringPrefDelegate(ContentOrder.Undefined.name)
    var outfitContentOrder: String by StringPrefDelegate(ContentOrder.Undefined.name)
    var ideaContentOrder: String by StringPrefDelegate(ContentOrder.Undefined.name)
    var itemSavedContentOrder: String by StringPrefDelegate(ContentOrder.Undefined.name)
    var outfitSavedContentOrder: String by StringPrefDelegate(ContentOrder.Undefined.name)
    var ideaSavedContentOrder: String by StringPrefDelegate(ContentOrder.Undefined.name)

    // MARK: - Detail pages

    // The display configs are stored as JSON in their normalized form; a blank value reads as the
    // default config.
    private var itemDetailDisplayConfigJson: String by StringPrefDelegate("")
    private var outfitDetailDisplayConfigJson: String by StringPrefDelegate("")
    private var ideaDetailDisplayConfigJson: String by StringPrefDelegate("")

    /**
     * A stored config is parsed with Gson and then normalized by DetailConfigManager; a blank one
     * falls back to its defaultConfig(). Each read builds a new object from the string, so changes
     * to the returned config persist only once it is assigned back here.
     */
    var itemDetailDisplayConfig: ItemDetailDisplayConfig
        get() = itemDetailDisplayConfigJson.takeIf { it.isNotBlank() }
            ?.let { DetailConfigManager.INSTANCE.normalize(gson.fromJson(it, ItemDetailDisplayConfig::class.java)) }
            ?: DetailConfigManager.INSTANCE.defaultConfig()
        set(value) { itemDetailDisplayConfigJson = DetailConfigManager.INSTANCE.toJson(value) }
    /**
     * Same pattern with OutfitDetailConfigStore; the setter writes with the store's toJson while
     * the getter parses with Gson, so whatever toJson writes has to stay readable by Gson into
     * OutfitDetailDisplayConfig.
     */
    var outfitDetailDisplayConfig: OutfitDetailDisplayConfig
        get() = outfitDetailDisplayConfigJson.takeIf { it.isNotBlank() }
            ?.let { OutfitDetailConfigStore.INSTANCE.normalize(gson.fromJson(it, OutfitDetailDisplayConfig::class.java)) }
            ?: OutfitDetailConfigStore.INSTANCE.defaultConfig()
        set(value) { outfitDetailDisplayConfigJson = OutfitDetailConfigStore.INSTANCE.toJson(value) }
    /**
     * Same pattern with IdeaDetailDefaults for normalizing, the default and writing.
     */
    var ideaDetailDisplayConfig: IdeaDetailDisplayConfig
        get() = ideaDetailDisplayConfigJson.takeIf { it.isNotBlank() }
            ?.let { IdeaDetailDefaults.normalize(gson.fromJson(it, IdeaDetailDisplayConfig::class.java)) }
            ?: IdeaDetailDefaults.defaultConfig()
        set(value) { ideaDetailDisplayConfigJson = IdeaDetailDefaults.toJson(value) }
    /**
     * ideaDetailDisplayOrder returns the whole idea config, parsed like any other read.
     */
    val ideaDetailDisplayOrder: IdeaDetailDisplayConfig get() = ideaDetailDisplayConfig
    @JvmName("itemDetailDisplayConfigOf") fun getItemDetailDisplayConfig(): ItemDetailDisplayConfig = itemDetailDisplayConfig
    @JvmName("outfitDetailDisplayConfigOf") fun getOutfitDetailDisplayConfig(): OutfitDetailDisplayConfig = outfitDetailDisplayConfig
    @JvmName("ideaDetailDisplayConfigOf") fun getIdeaDetailDisplayConfig(): IdeaDetailDisplayConfig = ideaDetailDisplayConfig
    /**
     * Only the item and outfit configs have set… functions here; the idea config is written
     * through its property.
     */
    @JvmName("putItemDetailDisplayConfig")
    fun setItemDetailDisplayConfig(config: ItemDetailDisplayConfig) { itemDetailDisplayConfig = config }
    @JvmName("putOutfitDetailDisplayConfig")
    fun setOutfitDetailDisplayConfig(config: OutfitDetailDisplayConfig) { outfitDetailDisplayConfig = config }

    // CoverSize names.
    var itemCoverSize: String by StringPrefDelegate(CoverSize.Big.name)
    var outfitCoverSize: String by StringPrefDelegate(CoverSize.Big.name)
    var ideaCoverSize: String by StringPrefDelegate(CoverSize.Big.name)
    /**
     * coverSizeName reads the item cover size and coverSize2 the outfit one.
     */
    val coverSizeName: String get() = itemCoverSize
    val coverSize2: String get() = outfitCoverSize

    // Tags are shown in one section per tag group.
    var itemDetailShowTagsSeparately: Boolean by BooleanPrefDelegate(true)
    var outfitDetailShowTagsSeparately: Boolean by BooleanPrefDelegate(true)
    var ideaDetailShowTagsSeparately: Boolean by BooleanPrefDelegate(true)
    val itemDetailShowTagsSeparately2: Boolean get() = itemDetailShowTagsSeparately
    val outfitDetailShowTagsSeparately2: Boolean get() = outfitDetailShowTagsSeparately
    val ideaDetailShowTagsSeparately2: Boolean get() = ideaDetailShowTagsSeparately
    /**
     * showOutfitTagGroups reads the outfit flag and setting_tag_sort the idea flag.
     */
    val showOutfitTagGroups: Boolean get() = outfitDetailShowTagsSeparately
    val setting_tag_sort: Boolean get() = ideaDetailShowTagsSeparately

    // Every property is shown, whatever its visibility; false follows the visibility settings.
    var itemDetailShowAllProperties: Boolean by BooleanPrefDelegate(false)
    var outfitDetailShowAllProperties: Boolean by BooleanPrefDelegate(false)
    var ideaDetailShowAllProperties: Boolean by BooleanPrefDelegate(false)
    val outfitDetailShowAllProperties2: Boolean get() = outfitDetailShowAllProperties
    /**
     * setting_always_show_edit_view reads the idea show-all flag.
     */
    val setting_always_show_edit_view: Boolean get() = ideaDetailShowAllProperties
    /**
     * Inverts the item show-all flag both ways: setting detailFollowVisibility to true stores
     * false, and the default false reads as true.
     */
    var detailFollowVisibility: Boolean
        get() = !itemDetailShowAllProperties
        set(value) { itemDetailShowAllProperties = !value }

    // MARK: - Stats

    var statsPurchaseAscending: Boolean by BooleanPrefDelegate(false)
    var statsPriceAscending: Boolean by BooleanPrefDelegate(false)
    /**
     * purchaseAscending and priceAscending only read; the order is changed through the stats…
     * properties.
     */
    val purchaseAscending: Boolean get() = statsPurchaseAscending
    val priceAscending: Boolean get() = statsPriceAscending
    // Price stats leave out items priced 0 or less.
    var priceSortEnabled: Boolean by BooleanPrefDelegate(false)

    // MARK: - Collage text

    // The last text settings of the collage editor, used for new text.
    var textFont: String by StringPrefDelegate("")
    // RRGGBB without '#'.
    var textColor: String by StringPrefDelegate("000000")
    // The text has a background.
    var textColorReverse: Boolean by BooleanPrefDelegate(false)
    var textStroke: Boolean by BooleanPrefDelegate(false)
    var textAlign: Int by IntPref(0)
    // 1 while the keyboard is the text input, 0 while the style panel is.
    var textKeyboardState: Int by IntPref(0)
    /**
     * textInputMode reads textKeyboardState, so it is 1 while the keyboard is the text input.
     */
    val textInputMode: Int get() = textKeyboardState

    // An Int preference keyed by the property's name.
    private class IntPref(private val defaultValue: Int) : ReadWriteProperty<SharedPreferencesUtils, Int> {
        /**
         * getInt throws ClassCastException when the key holds a non-Int value, so a Boolean or
         * String flag can't become an Int under the same property name. thisRef is unused: every
         * IntPref reads the object's one preferences file.
         */
        override fun getValue(thisRef: SharedPreferencesUtils, property: KProperty<*>): Int =
            sharedPreferences.getInt(property.name, defaultValue)

        /**
         * Each write opens its own editor, so setting two Int flags in a row commits them
         * separately rather than as one batch.
         */
        override fun setValue(thisRef: SharedPreferencesUtils, property: KProperty<*>, value: Int) {
            sharedPreferences.edit().putInt(property.name, value).apply()
        }
    }
}

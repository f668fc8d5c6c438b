/*
 * Holds each screen input in one backing variable and layers alias properties over it. An alias
 * has no storage of its own: its getter returns the backing variable and its setter assigns it.
 * Storing through one name and reading through another therefore gives back the same object. A
 * screen that reads a slot which nothing stored to before it started gets whatever the last writer
 * left, or null if no writer has run since the process began. The values held include intent
 * extras, list filters, a bitmap cache, a content list model, a pending capture and two dates.
 */
package app.closet.support

import android.graphics.Bitmap
import android.util.LruCache
import app.callbacks.CalendarTimelineIntentExtra
import app.callbacks.CollageIntentExtra
import app.callbacks.ComposeIdeaIntentExtra
import app.callbacks.ComposeItemIntentExtra
import app.callbacks.ComposeOutfitIntentExtra
import app.callbacks.ComposeWeatherIntentExtra
import app.callbacks.ContentPickerIntentExtra
import app.callbacks.EditOptionIntentExtra
import app.callbacks.LabelEditingIntentExtra
import app.callbacks.OptionIntentExtra
import app.model.ItemFilter
import app.model.OutfitFilter
import app.model.PhotoFilter
import dates.DateUtils
import sorting.ContentListModel
import java.util.Date

/**
 * Process-wide holders that carry values between screens: a screen's input is stored here before
 * the screen starts. Every slot stays set until something overwrites it. The screens reach a slot
 * under several names; each name below the first of a slot reads and writes that slot. Slots that
 * Java code assigns as fields are @JvmField.
 */
object GlobalCache {
    /**
     * Backing slot of the option screen's input. Java code reads and writes this field directly,
     * and both alias properties below go through it, so every name stays in step.
     */
    @JvmField
    var optionIntentExtra: OptionIntentExtra? = null
    /**
     * Because this alias has no backing field, assigning userStore replaces optionIntentExtra, and
     * getUserStore then returns that same extra.
     */
    var userStore: OptionIntentExtra?
        get() = optionIntentExtra
        set(value) { optionIntentExtra = value }
    var getUserStore: OptionIntentExtra?
        get() = optionIntentExtra
        set(value) { optionIntentExtra = value }

    var editOptionIntentExtra: EditOptionIntentExtra? = null
    var settingsStore: EditOptionIntentExtra?
        get() = editOptionIntentExtra
        set(value) { editOptionIntentExtra = value }
    var intentExtra: EditOptionIntentExtra?
        get() = editOptionIntentExtra
        set(value) { editOptionIntentExtra = value }

    /**
     * Slot of the item composer's input, reachable under six alias names. Storing a new extra
     * through any of them replaces the one the composer reads next.
     */
    @JvmField
    var cardStore: ComposeItemIntentExtra? = null
    var composeItemIntentExtra: ComposeItemIntentExtra?
        get() = cardStore
        set(value) { cardStore = value }
    var composeItemExtra: ComposeItemIntentExtra?
        get() = cardStore
        set(value) { cardStore = value }
    var composeExtra: ComposeItemIntentExtra?
        get() = cardStore
        set(value) { cardStore = value }
    var composeItemState: ComposeItemIntentExtra?
        get() = cardStore
        set(value) { cardStore = value }
    var composeItemConfig: ComposeItemIntentExtra?
        get() = cardStore
        set(value) { cardStore = value }
    var itemIntent: ComposeItemIntentExtra?
        get() = cardStore
        set(value) { cardStore = value }

    /**
     * Slot of the outfit composer's input. Each of the four aliases below reads and writes this
     * one field.
     */
    @JvmField
    var accountStore: ComposeOutfitIntentExtra? = null
    var composeOutfitIntentExtra: ComposeOutfitIntentExtra?
        get() = accountStore
        set(value) { accountStore = value }
    var outfitIntentExtra: ComposeOutfitIntentExtra?
        get() = accountStore
        set(value) { accountStore = value }
    var composeOutfitExtra: ComposeOutfitIntentExtra?
        get() = accountStore
        set(value) { accountStore = value }
    var outfitIntent: ComposeOutfitIntentExtra?
        get() = accountStore
        set(value) { accountStore = value }

    /**
     * Idea composer input. orderStore, composeIdeaExtra and ideaIntentExtra all read and write it.
     */
    var composeIdeaIntentExtra: ComposeIdeaIntentExtra? = null
    var orderStore: ComposeIdeaIntentExtra?
        get() = composeIdeaIntentExtra
        set(value) { composeIdeaIntentExtra = value }
    var composeIdeaExtra: ComposeIdeaIntentExtra?
        get() = composeIdeaIntentExtra
        set(value) { composeIdeaIntentExtra = value }
    var ideaIntentExtra: ComposeIdeaIntentExtra?
        get() = composeIdeaIntentExtra
        set(value) { composeIdeaIntentExtra = value }

    /**
     * The outfit list's filter. Java code can assign it directly, and outfitFilter sees the change
     * at once.
     */
    @JvmField
    var brandStore: OutfitFilter? = null
    var outfitFilter: OutfitFilter?
        get() = brandStore
        set(value) { brandStore = value }

    /**
     * The photo list's filter, also shared with Java as a plain field.
     */
    @JvmField
    var tagStore: PhotoFilter? = null
    var photoFilter: PhotoFilter?
        get() = tagStore
        set(value) { tagStore = value }

    /**
     * The item list's filter. styleStore is only another name for it.
     */
    var itemFilter: ItemFilter? = null
    var styleStore: ItemFilter?
        get() = itemFilter
        set(value) { itemFilter = value }

    /**
     * Content picker input, with three aliases over this one field.
     */
    @JvmField
    var imageStore: ContentPickerIntentExtra? = null
    var contentPickerIntentExtra: ContentPickerIntentExtra?
        get() = imageStore
        set(value) { imageStore = value }
    var contentPickerExtra: ContentPickerIntentExtra?
        get() = imageStore
        set(value) { imageStore = value }
    var pickerIntent: ContentPickerIntentExtra?
        get() = imageStore
        set(value) { imageStore = value }

    /**
     * Collage screen input. Writing fontStore or collageExtra replaces it.
     */
    var collageIntentExtra: CollageIntentExtra? = null
    var fontStore: CollageIntentExtra?
        get() = collageIntentExtra
        set(value) { collageIntentExtra = value }
    var collageExtra: CollageIntentExtra?
        get() = collageIntentExtra
        set(value) { collageIntentExtra = value }

    /**
     * Label editor input. outfitStore and privoLixEditingExtra read and write this same field.
     */
    var labelEditingIntentExtra: LabelEditingIntentExtra? = null
    var outfitStore: LabelEditingIntentExtra?
        get() = labelEditingIntentExtra
        set(value) { labelEditingIntentExtra = value }
    var privoLixEditingExtra: LabelEditingIntentExtra?
        get() = labelEditingIntentExtra
        set(value) { labelEditingIntentExtra = value }

    /**
     * Starts null, so a cache must be created and stored before any alias returns a usable one.
     * imageCache and calendarCache are the same LruCache, so an entry put under either name is
     * seen by both and counts against the same size limit.
     */
    var bitmapCache: LruCache<String, Bitmap>? = null
    var imageCache: LruCache<String, Bitmap>?
        get() = bitmapCache
        set(value) { bitmapCache = value }
    var calendarCache: LruCache<String, Bitmap>?
        get() = bitmapCache
        set(value) { bitmapCache = value }

    /**
     * The content list model, also reached as statsGridDelegate, so assigning either name replaces
     * what both return.
     */
    @JvmField
    var syncStore: ContentListModel? = null
    var contentListModel: ContentListModel?
        get() = syncStore
        set(value) { syncStore = value }
    var statsGridDelegate: ContentListModel?
        get() = syncStore
        set(value) { syncStore = value }

    /** The camera capture in progress (Matisse's capture helper, which holds the photo's uri). */
    var pickedMedia: ae.a_2? = null
    /**
     * themeStore and pendingCapture both read and write pickedMedia.
     */
    var themeStore: ae.a_2?
        get() = pickedMedia
        set(value) { pickedMedia = value }
    var pendingCapture: ae.a_2?
        get() = pickedMedia
        set(value) { pickedMedia = value }

    /**
     * Calendar timeline input, also reached as calendarTimelineExtra.
     */
    var calendarTimelineIntentExtra: CalendarTimelineIntentExtra? = null
    var calendarTimelineExtra: CalendarTimelineIntentExtra?
        get() = calendarTimelineIntentExtra
        set(value) { calendarTimelineIntentExtra = value }

    /**
     * Weather composer input, shared with messageStore and weatherRecordHolder.
     */
    var composeWeatherIntentExtra: ComposeWeatherIntentExtra? = null
    var messageStore: ComposeWeatherIntentExtra?
        get() = composeWeatherIntentExtra
        set(value) { composeWeatherIntentExtra = value }
    var weatherRecordHolder: ComposeWeatherIntentExtra?
        get() = composeWeatherIntentExtra
        set(value) { composeWeatherIntentExtra = value }

    /** The date the open date picker marks; null while no picker is open. */
    var expiryDate: Date? = null

    /**
     * The calendar's selected date, marked when no picker date is set. Evaluated once, when the
     * object is first loaded; until reassigned it holds that moment.
     */
    var selectedDate: Date = DateUtils.currentDate()
    /**
     * Assigning launchDate moves the calendar's selected date too, since it writes selectedDate.
     */
    var launchDate: Date
        get() = selectedDate
        set(value) { selectedDate = value }
}

/*
 * Drives the calendar tab. onBeforeReload queries events and weather and the items, outfits and
 * diaries they link, then turns each dated record into a per-day Calendar with markers in
 * schemeMap, which loadData hands to the CalendarView. Choosing a day by clicking it, through the
 * jump popup or through selectDate stores it in selectedDate and GlobalCache. refreshTodayItems
 * then rebuilds the list under the grid as a header row followed by one row per event, or a
 * placeholder when the day is empty. The header's weather comes from weatherRecord, which
 * refreshWeather reads from Realm or fetches over the network once a location is known. Weather
 * work is gated on the session's premium flag and on the app-lock setting.
 */
package tech.weldator.simplecloset.feature

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.LruCache
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.closet.support.GlobalCache
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener
import appstate.ActivityHolder as ActivityTracker
import appstate.MessageEvent
import app.databinding.CalendarPageBinding
import decoration.ListDecoration
import app.model2.Diary
import app.model2.Event
import app.model2.Item2 as Item
import app.model2.Outfit2 as Outfit
import app.model2.Weather
import app.callbacks.ComposeItemIntentExtra
import app.callbacks.ComposeOutfitIntentExtra
import app.callbacks.ComposeWeatherIntentExtra
import app.callbacks.ContentPickerIntentExtra
import helpers.addDays
import helpers.createDate
import helpers.dpToPx
import helpers.formatDate
import helpers.formatPattern
import helpers.getDay
import helpers.getMonth
import helpers.getYear
import helpers.isSameDay
import helpers.now
import helpers.parseIntOrNull
import helpers.startOfDay
import helpers.startOfMonth
import helpers.today
import io.realm.RealmChangeListener
import io.realm.RealmResults
import io.realm.Sort
import java.util.Date
import app.model.MultiTypeListItem as TodayItem
import app.model.WeatherLocation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.weldator.simplecloset.extensions.applySchedulers
import tech.weldator.simplecloset.extensions.subscribeNext as rxSubscribe
import session.UserSession
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.adapters.CalendarTodayAdapter
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.core.base.HomeFragment
import tech.weldator.simplecloset.enums.CalendarSchemeType
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EventType
import tech.weldator.simplecloset.extensions.setOnClickAction as onClick
import tech.weldator.simplecloset.extensions.setMarginsPartial
import tech.weldator.simplecloset.models.net.SCPlacemark
import tech.weldator.simplecloset.net.Net
import tech.weldator.simplecloset.net.NetResult
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.DeviceLocationProvider
import tech.weldator.simplecloset.utils.ImageManager
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.widget.CalendarPickerPopup
import tech.weldator.simplecloset.widget.ConfirmPopup
import tech.weldator.simplecloset.widget.DatePickerPopup
import tech.weldator.simplecloset.widget.FullMonthView
import tech.weldator.simplecloset.widget.FullWeekView
import tech.weldator.simplecloset.widget.SimpleMonthView
import tech.weldator.simplecloset.widget.SimpleWeekView
import app.util.ToastUtil as ToastUtils
import kotlin.jvm.internal.Ref
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.observable.ObservableDoOnEach

/**
 * Calendar tab: month or week grid with markers per day, a list of the selected day's content
 * below it, and weather for the selected day in the list header. Realm results, EventBus and the
 * location provider are released in onDestroy.
 */
// The day's event that a list row stands for.
private var TodayItem.event: Event
    get() = detailSettings
    set(value) {
        detailSettings = value
    }

/**
 * Builds its binding and list in onCreate rather than onCreateView, so the views outlive view
 * recreation as long as the fragment instance lives. Reloads run through the HomeFragment hooks
 * onBeforeReload and loadData.
 */
class CalendarFragment : HomeFragment() {
    companion object {}

    //Properties
    lateinit var binding: CalendarPageBinding
    private lateinit var todayAdapter: CalendarTodayAdapter
    /**
     * Mirrored into the header row and each event row's pinned flag, and cleared by every path
     * that selects a day.
     */
    var loadPending = false
    /**
     * When set before the view exists, onViewCreated jumps to today once and clears the flag.
     */
    var needsDateJump = false
    /**
     * Row height for the image calendar views, computed from the calendar's width in
     * onViewCreated; it stays 0 until then.
     */
    private var calendarItemHeight = 0
    private val defaultItemHeight = dpToPx(40)
    private lateinit var events: RealmResults<Event>
    /**
     * Each watched result set reacts to a change by calling reloadData(false), so an edit to any
     * listed event, item, outfit or diary rebuilds the markers.
     */
    private var eventsChangeListener = RealmChangeListener<RealmResults<Event>> { reloadData(false) }
    private lateinit var items: RealmResults<Item>
    private var itemsChangeListener = RealmChangeListener<RealmResults<Item>> { reloadData(false) }
    private lateinit var outfits: RealmResults<Outfit>
    private var outfitsChangeListener = RealmChangeListener<RealmResults<Outfit>> { reloadData(false) }
    private lateinit var diaries: RealmResults<Diary>
    private var diariesChangeListener = RealmChangeListener<RealmResults<Diary>> { reloadData(false) }
    /**
     * Weather changes only refresh the header weather, not the whole grid.
     */
    private var weatherChangeListener = RealmChangeListener<RealmResults<Weather>> { refreshWeather() }
    private var weatherResults: RealmResults<Weather>? = null
    private var todayDiaries: RealmResults<Diary>? = null
    /**
     * Watches just the diaries shown for the selected day, so edits to them redraw the list
     * without rebuilding it.
     */
    private var todayChangeListener = RealmChangeListener<RealmResults<Diary>> {
        todayAdapter.notifyDataSetChanged()
    }
    var weatherRecord: Weather? = null
    /**
     * Keyed by the Calendar's string form, so a day reached more than once during a reload keeps
     * only its last-built entry.
     */
    private var schemeMap = hashMapOf<String, Calendar>()
    /**
     * Exposed as a plain field for Java callers. It is always replaced through updateSelectedDate,
     * which also publishes it to GlobalCache.
     */
    @JvmField var selectedDate: Date = today()
    private val todayItems = arrayListOf<TodayItem>()
    var location: WeatherLocation? = null
    /**
     * Cleared by every failure or completion path of the permission, geocoding and weather
     * requests. refreshWeather checks it before asking for permissions again.
     */
    var weatherLoading = false
    lateinit var deviceLocationProvider: DeviceLocationProvider
    /**
     * Formatted date of the weather request in flight or last completed, used to drop repeated
     * requests for the same day.
     */
    var lastFetchDate: String? = null

    //Event
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Messages arrive on the main thread, so the handlers below may touch views and the
        // main-thread Realm directly.
        when (event.type) {
            MessageType.RealmChanged -> {
                // Flagged before reloading so HomeFragment's reload logic can tell this reload
                // came from a posted Realm change.
                reloadPosted = true
                reloadData(false)
            }
            MessageType.OutfitImageScaleTypeChanged,
            MessageType.ItemImageScaleTypeChanged -> {
                todayAdapter.notifyDataSetChanged()
            }
            MessageType.CalendarUIChanged -> {
                // The calendar view classes and week start are swapped before the markers are
                // rebuilt for them.
                updateLayoutMode()
                reloadData(false)
            }
            MessageType.SessionChanged -> {
                refreshWeather()
            }
            MessageType.TermsAgreed -> {
                reverseGeocode()
            }
            MessageType.CalendarContentChanged -> {
                // The changed day travels in the bundle as a Serializable under key_serializable
                // and is cast to Date without a check.
                val date = event.bundle.getSerializable("key_serializable") as Date
                // Weather is available with a session whose user is premium (or not loaded yet)
                val session = UserSession.current
                val isPremium = session != null && (session.user?.hasPremium ?: true)
                // With app lock on, no weather is requested even for premium users, matching
                // refreshWeather and saveWeather.
                if (!isPremium || SharedPreferencesUtils.isAppLockEnabled) return
                val query = DBHelper.getCurrentRealm().where(Weather::class.java)
                query.j(date)
                val weatherTemp = query.findFirst()
                // Weather already stored for that day makes a new report unnecessary.
                if (weatherTemp != null) return
                // Without a known location there is nothing to report, so the message is ignored.
                val current = location ?: return
                val dateString = formatDate(date)
                Net.reportLocation(
                    dateString,
                    current.latitude,
                    current.longitude,
                    current.locality,
                    current.subLocality
                ).rxSubscribe(CalendarContentChangedCallback(Ref.ObjectRef(), date, current))
            }
            else -> {}
        }
    }

    //Life Cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CalendarPageBinding.inflate(layoutInflater)
        setHasOptionsMenu(true)
        // Sizes the shared bitmap cache in kilobytes at one eighth of the heap limit. For a 256 MB
        // limit, that is 262144 / 8 = 32768 KB.
        val cacheSize = (Runtime.getRuntime().maxMemory() / 1024).toInt() / 8
        GlobalCache.bitmapCache = object : LruCache<String, Bitmap>(cacheSize) {
            // Counts each bitmap by its kilobytes so the cache limit above is measured in the same
            // unit.
            override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
        }
        val recyclerView = binding.todayRecyclerView
        // Two decorations are stacked: 10 dp spacing around grid cells, then a ListDecoration
        // whose options hide it.
        recyclerView.addItemDecoration(SpacingItemDecoration(Spacing(dpToPx(10), dpToPx(10))))
        todayAdapter = CalendarTodayAdapter(todayItems)
        val options = ListDecoration.Options()
        options.visible = false
        recyclerView.addItemDecoration(ListDecoration(options))
        // One touch listener serves all rows and branches on the tapped row's type and the child
        // view's id. Taps on other row types do nothing.
        recyclerView.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val entity = todayItems[position]
                val itemType = entity.itemType
                // Type 3 rows, the diary hint, open the diary named by the event's targetId. Type
                // 2 rows, the plain events, are handled below.
                if (itemType != 2) {
                    if (itemType == 3) {
                        DiaryDetailActivity.start(requireActivity(), entity.event.targetId, false)
                    }
                } else {
                    // The child view is force-unwrapped, so this relies on the adapter always
                    // passing the clicked child.
                    val id = view!!.id
                    if (id != R.id.deleteButton) {
                        if (id == R.id.root) {
                            // The tapped cell opens the editor that fits the linked object. Items
                            // and outfits are handed over through GlobalCache as a one-element
                            // list at position 0, before the activity starts.
                            val content = entity.event.linkedItem
                            if (content is Item) {
                                val activity = requireActivity()
                                val contents = arrayListOf(content)
                                val extra = ComposeItemIntentExtra(ComposeItemMode.Single)
                                extra.items = contents
                                extra.position = 0
                                extra.onDone = null
                                GlobalCache.composeItemIntentExtra = extra
                                ComposeItemActivity.start(activity)
                            } else if (content is Outfit) {
                                val activity = requireActivity()
                                val contents = arrayListOf<Outfit>(content)
                                val extra = ComposeOutfitIntentExtra(ComposeOutfitMode.Single)
                                extra.outfits = contents
                                extra.index = 0
                                GlobalCache.composeOutfitIntentExtra = extra
                                ComposeOutfitActivity.start(activity)
                            } else if (content is Diary) {
                                DiaryDetailActivity.start(requireActivity(), content.id, false)
                            }
                        }
                    } else {
                        // Deleting asks first. Diaries get their own wording, and isDiary is
                        // passed to DBHelper.deleteEvent along with the event.
                        val event = entity.event
                        val isDiary = event.type == EventType.Diary.value
                        val message = if (isDiary) {
                            getFormattedString(R.string.delete_diary_confirm_content)
                        } else {
                            getFormattedString(
                                R.string.delete_confirm_content,
                                getFormattedString(R.string.content_event)
                            )
                        }
                        ConfirmPopup.show(
                            requireActivity(),
                            message,
                            onConfirm = { DBHelper.deleteEvent(event, isDiary) }
                        )
                    }
                }
            }
        })
        // Four columns. refreshTodayItems sets the span rules that let header, placeholder and
        // hint rows fill a whole line.
        recyclerView.layoutManager = GridLayoutManager(requireActivity(), 4)
        recyclerView.adapter = todayAdapter
        todayAdapter.listener = DispatchingListener(this, 0)
        // The title opens a date picker starting at the selected day; JumpToDateCallback receives
        // the chosen date.
        binding.titleView.onClick {
            DatePickerPopup.show(
                requireActivity(),
                getFormattedString(R.string.jump_to),
                selectedDate,
                completionCallback = JumpToDateCallback(this)
            )
        }
        // Registered here and unregistered in onDestroy, so messages reach the fragment for its
        // whole life, even while its view is gone.
        EventBus.getDefault().register(this)
        deviceLocationProvider = DeviceLocationProvider(requireActivity())
        val session = UserSession.current
        // A session whose user is not loaded yet counts as premium; no session at all does not.
        val isPremium = session != null && (session.user?.hasPremium ?: true)
        if (isPremium && !SharedPreferencesUtils.isAppLockEnabled) {
            // Only a premium session without app lock asks for location at startup, and silently,
            // without denial feedback.
            checkPermissions(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Menu taps are routed to CalendarMenuListener, which is given this fragment.
        binding.toolbar.inflateMenu(R.menu.calendar_tool_menu)
        binding.toolbar.setOnMenuItemClickListener(CalendarMenuListener(this))
        val calendarView = binding.calendarView
        if (getView() != null) {
            // The cell height needs the calendar's measured width, so it is computed now if layout
            // is done, or else once by a one-shot layout listener.
            if (ViewCompat.isLaidOut(calendarView) && !calendarView.isLayoutRequested) {
                calendarItemHeight =
                    ((calendarView.width / 7f) + dpToPx(19)).toInt()
                updateLayoutMode()
            } else {
                calendarView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // Removed on its first call so later layouts don't keep resetting the
                        // calendar's view classes.
                        v.removeOnLayoutChangeListener(this)
                        calendarItemHeight =
                            ((calendarView.width / 7f) + dpToPx(19)).toInt()
                        updateLayoutMode()
                    }
                })
            }
        }
        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            // Every selection relabels the header, but only a click (isClick) also changes the
            // selected day.
            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                calendar?.let {
                    updateHeader(it, isClick)
                }
            }

            override fun onCalendarOutOfRange(calendar: Calendar?) {}
        })
        // Passing true fills todayItems with its header row before refreshWeatherItem below reads
        // the first entry.
        updateHeader(calendarView.selectedCalendar, true)
        // Runs even before the height is known, so the image mode may first use a height of 0
        // until the layout listener runs it again.
        updateLayoutMode()
        refreshWeatherItem()
        if (needsDateJump) {
            needsDateJump = false
            selectDate(today())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every lateinit guard covers a fragment destroyed before onCreate or a reload got far
        // enough to set the field.
        if (this::deviceLocationProvider.isInitialized) {
            deviceLocationProvider.stopLocating()
        }
        if (this::events.isInitialized) {
            events.removeAllChangeListeners()
        }
        if (this::items.isInitialized) {
            items.removeAllChangeListeners()
        }
        if (this::outfits.isInitialized) {
            outfits.removeAllChangeListeners()
        }
        if (this::diaries.isInitialized) {
            diaries.removeAllChangeListeners()
        }
        weatherResults?.removeChangeListener(weatherChangeListener)
        todayDiaries?.removeChangeListener(todayChangeListener)
        EventBus.getDefault().unregister(this)
    }

    //Override
    override fun loadData() {
        // Pushes the markers built in onBeforeReload to the grid, then redraws the day's list.
        binding.calendarView.setSchemeDate(schemeMap)
        refreshTodayItems()
        needsReload = false
    }

    override fun onBeforeReload() {
        // Listeners come off the previous result sets first, so the replaced results no longer
        // trigger reloads.
        if (this::events.isInitialized) events.removeChangeListener(eventsChangeListener)
        if (this::items.isInitialized) items.removeChangeListener(itemsChangeListener)
        if (this::outfits.isInitialized) outfits.removeChangeListener(outfitsChangeListener)
        if (this::diaries.isInitialized) diaries.removeChangeListener(diariesChangeListener)
        weatherResults?.removeChangeListener(weatherChangeListener)
        // A live query over every event is kept only so that any event change triggers a reload.
        events = DBHelper.getCurrentRealm()
            .where(Event::class.java)
            .findAll()
        events.addChangeListener(eventsChangeListener)
        val weatherFound = DBHelper.getCurrentRealm()
            .where(Weather::class.java)
            .findAll()
        weatherFound.addChangeListener(weatherChangeListener)
        weatherResults = weatherFound
        val itemIds = arrayListOf<Int>()
        val outfitIds = arrayListOf<Int>()
        val diaryIds = arrayListOf<Int>()
        schemeMap.clear()
        // Plain date lists feed the marker loop. Both are sorted by date, but after concatenation,
        // event days come before weather days, and a day may appear several times.
        val eventsLoaded = DBHelper.getCurrentRealm()
            .where(Event::class.java)
            .sort("date")
            .findAll()
            .map { it.date }
        val weatherLoaded = DBHelper.getCurrentRealm()
            .where(Weather::class.java)
            .sort("date")
            .findAll()
            .map { it.date!! }
        // Each pass rebuilds the whole marker set for that day, so repeated days simply overwrite
        // their entry in schemeMap.
        for (reallyDate in eventsLoaded + weatherLoaded) {
            val dateTemp = reallyDate.startOfDay()
            val schemeDate = Calendar()
            schemeDate.year = dateTemp.getYear(false)
            // The calendar library counts months one higher than getMonth here, so a value of 0
            // becomes 1.
            schemeDate.month = dateTemp.getMonth(false) + 1
            schemeDate.day = dateTemp.getDay(false)
            var weatherTemp: Weather? = null
            // The day's events, each an Event.
            val eventsOnDate = DBHelper.collectEventsOnDate(reallyDate).map { it as Event }
            if (eventsOnDate.isNotEmpty()) {
                // Only the day's first event picks the main marker. A diary anywhere in the day
                // adds a separate diary marker.
                val event = eventsOnDate.first()
                val rangeStart = dateTemp
                val rangeEnd = dateTemp.addDays(1)
                val diaryQuery = DBHelper.getCurrentRealm().where(Event::class.java)
                diaryQuery.equalTo("type", EventType.Diary.value)
                diaryQuery.greaterThanOrEqualTo("date", rangeStart)
                diaryQuery.lessThan("date", rangeEnd)
                // The half-open range [start of day, next day) limits the query to diary events of
                // this day.
                if (diaryQuery.findAll().sort("id", Sort.DESCENDING).isNotEmpty()) {
                    val diaryScheme = Calendar.Scheme()
                    diaryScheme.type = CalendarSchemeType.Diary.value
                    schemeDate.addScheme(diaryScheme)
                }
                val scheme = Calendar.Scheme()
                val eventType = event.type
                // Diary markers use the first photo if there is one, otherwise the first character
                // of the text. A diary with neither adds a scheme with no type set.
                if (eventType == EventType.Diary.value) {
                    val diary = event.linkedItem as? Diary
                    if (diary != null) {
                        if (diary.items.isNotEmpty()) {
                            scheme.type = CalendarSchemeType.Image.value
                            scheme.scheme = ImageManager.getDefaultImagePath(diary.items.first()!!.name)
                            // Marks the image scheme as a diary photo
                            scheme.obj = true
                        } else if (!diary.content.isNullOrBlank()) {
                            scheme.type = CalendarSchemeType.Text.value
                            scheme.scheme = diary.content?.first().toString()
                        }
                        diaryIds.add(diary.id)
                    }
                } else if (eventType == EventType.Item.value) {
                    scheme.type = CalendarSchemeType.Image.value
                    // Item days list the image paths of every item event that day,
                    // comma-separated, and record each item's id for the items listener.
                    scheme.scheme = DBHelper
                        .collectEventsOnDate(reallyDate, ContentType.Item)
                        .joinToString(",") {
                            ((it as Event).linkedItem as Item).run {
                                itemIds.add(readId())
                                ImageManager.getDefaultImagePath(name2)
                            }
                        }
                } else if (eventType == EventType.Outfit.value) {
                    scheme.type = CalendarSchemeType.Image.value
                    val outfit = event.linkedItem as? Outfit
                    if (outfit != null) {
                        scheme.scheme = ImageManager.getDefaultImagePath(outfit.name)
                        outfitIds.add(outfit.id)
                    }
                }
                schemeDate.addScheme(scheme)
            }
            // With app lock on, no weather is read, so no weather marker is added.
            if (!SharedPreferencesUtils.isAppLockEnabled) {
                val weatherQuery = DBHelper.getCurrentRealm().where(Weather::class.java)
                weatherQuery.j(reallyDate)
                weatherTemp = weatherQuery.findFirst()
            }
            val note = weatherTemp?.note
            if (note != null) {
                // The note holds the weather icon's resource id
                val iconRes = parseIntOrNull(note)
                // A note that does not parse as an integer adds no weather marker.
                if (iconRes != null) {
                    val weatherScheme = Calendar.Scheme()
                    weatherScheme.type = CalendarSchemeType.Weather.value
                    // The marker keeps the resource's entry name rather than its numeric id.
                    weatherScheme.scheme = requireActivity().resources.getResourceEntryName(iconRes)
                    schemeDate.addScheme(weatherScheme)
                }
            }
            schemeMap[schemeDate.toString()] = schemeDate
        }
        // Watches only the items, outfits and diaries linked from markers, so their edits refresh
        // the grid. An empty id list gives an empty result.
        val itemQuery = DBHelper.getCurrentRealm().where(Item::class.java)
        itemQuery.`in`("id", itemIds.toTypedArray())
        val itemResults = itemQuery.findAll()
        itemResults.addChangeListener(itemsChangeListener)
        items = itemResults
        val outfitQuery = DBHelper.getCurrentRealm().where(Outfit::class.java)
        outfitQuery.`in`("id", outfitIds.toTypedArray())
        val outfitResults = outfitQuery.findAll()
        outfitResults.addChangeListener(outfitsChangeListener)
        outfits = outfitResults
        val diaryQuery = DBHelper.getCurrentRealm().where(Diary::class.java)
        diaryQuery.`in`("id", diaryIds.toTypedArray())
        val diaryResults = diaryQuery.findAll()
        diaryResults.addChangeListener(diariesChangeListener)
        diaries = diaryResults
    }

    //Private Functions
    fun pickDates(copy: Boolean) {
        // Copy and move use different titles. The popup starts with the selected day and reports
        // to CalendarPickDatesHandler with the copy flag.
        val title = getFormattedString(if (copy) R.string.copy_to else R.string.move_to)
        CalendarPickerPopup.show(
            requireActivity(),
            title,
            listOf(selectedDate),
            !copy,
            completionCallback = CalendarPickDatesHandler(this, copy)
        )
    }

    fun startWeatherActivity() {
        val context: Context = requireActivity()
        // The weather record and day go through GlobalCache rather than the Intent.
        GlobalCache.composeWeatherIntentExtra = ComposeWeatherIntentExtra(weatherRecord, selectedDate)
        context.startActivity(Intent(context, ComposeWeatherActivity::class.java))
    }

    fun startTimelineActivity() {
        CalendarTimelineActivity.launch(
            requireActivity(),
            // The record keeps the day's high under its min name and its low under its max name.
            highTemp = weatherRecord?.displayMinTemp,
            lowTemp = weatherRecord?.displayMaxTemp,
        )
    }

    /**
     * The picker's settings go through GlobalCache before the activity starts.
     */
    fun pickContent(type: ContentType) {
        // Picked contents become events of the day; the collage button makes an outfit of them.
        GlobalCache.contentPickerIntentExtra = ContentPickerIntentExtra(
            type, false, null, null,
            CalendarPickContentItemsHandler(this, type),
            CalendarPickCollageItemsHandler(this),
            null, 64
        )
        ContentPickerActivity.start(requireActivity())
    }

    fun checkPermissions(showLocationUnavailableFeedback: Boolean) {
        // With no enabled location provider, no permission is requested at all.
        val providers = deviceLocationProvider.getEnabledProviders()
        if (providers.isNotEmpty()) {
            val listeners = arrayListOf<MultiplePermissionsListener>()
            // Asks for the device location once granted, then looks up its place.
            listeners.add(CheckPermissionsListener(this))
            // Denial feedback is added only on request, as a snackbar with a button that opens
            // settings.
            if (showLocationUnavailableFeedback) {
                listeners.add(
                    SnackbarOnAnyDeniedMultiplePermissionsListener.Builder
                        .with(binding.root, R.string.location_permission_denied_feedback)
                        .withOpenSettingsButton(R.string.action_settings)
                        .build()
                )
            }
            // The listener list is built first because CompositeMultiplePermissionsListener takes
            // all listeners at once.
            Dexter.withActivity(activity)
                .withPermissions(
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION"
                ).withListener(CompositeMultiplePermissionsListener(listeners))
                .withErrorListener {
                    // A Dexter error ends the loading state, so refreshWeather may try again.
                    weatherLoading = false
                }
                .check()
        } else {
            weatherLoading = false
            if (showLocationUnavailableFeedback) {
                val message = getFormattedString(R.string.check_location_service_feedback)
                // The toast goes to whichever activity is current, and is skipped if none is
                // tracked or the message is empty.
                if (message.isNotEmpty()) {
                    val currentActivity = ActivityTracker.currentActivity
                    if (currentActivity != null) {
                        ToastUtils.show(message, Gravity.CENTER, 0, currentActivity)
                    }
                }
            }
        }
    }

    fun fetchWeather(
        placemark: WeatherLocation,
        requestPermissionsIfNecessary: Boolean,
    ) {
        val session = UserSession.current
        val isPremium = session != null && (session.user?.hasPremium ?: true)
        // Non-premium sessions get no network weather; only the loading flag is reset.
        if (!isPremium) {
            weatherLoading = false
            return
        }
        // The date is captured now, so the callback stores weather for the day requested even if
        // the selection changes meanwhile.
        val date = selectedDate
        val dateString = formatDate(date)
        // A second call for the same day while a request is pending, or after one finished, sends
        // nothing.
        if (dateString == lastFetchDate) return
        lastFetchDate = dateString
        val request = Net.reportLocation(
            dateString,
            placemark.latitude,
            placemark.longitude,
            placemark.locality,
            placemark.subLocality,
        ).doOnNext { result ->
            FetchWeatherCallback(dateString, this, placemark, date)(result)
            // After the callback handles the result, the record is saved unless weather for the
            // selected day is already stored.
            saveWeather(true)
        }
        // The third argument is RxJava's error hook. Clearing lastFetchDate there lets a failed
        // day be fetched again.
        ObservableDoOnEach(request, Functions.emptyConsumer(), {
            lastFetchDate = null
        }, Functions.EMPTY_ACTION, Functions.EMPTY_ACTION).rxSubscribe {
            // Each response ends the loading state and redraws the header weather.
            weatherLoading = false
            refreshWeatherItem()
        }
    }

    fun refreshWeather() {
        // With app lock on, stored weather is neither read nor fetched; the header shows whatever
        // record is already held.
        if (SharedPreferencesUtils.isAppLockEnabled) {
            refreshWeatherItem()
            return
        }
        val query = DBHelper.getCurrentRealm().where(Weather::class.java)
        query.j(selectedDate)
        // Stored weather for the selected day always wins over a network fetch.
        val weatherTemp = query.findFirst()
        if (weatherTemp != null) {
            weatherRecord = weatherTemp
            refreshWeatherItem()
        } else {
            val session = UserSession.current
            val isPremium = session != null && (session.user?.hasPremium ?: true)
            if (isPremium) {
                val record = weatherRecord
                // A record from another day is dropped so the header never shows the wrong
                // day's weather (fetchWeather keeps it when the day was fetched already).
                if (record != null && record.date != null && !isSameDay(record.date!!, selectedDate)) {
                    weatherRecord = null
                    refreshWeatherItem()
                }
                val current = location
                if (current != null) {
                    fetchWeather(current, false)
                } else {
                    // Permissions are not requested again while an earlier attempt is still
                    // loading.
                    if (weatherLoading) return
                    checkPermissions(false)
                }
            } else {
                // Non-premium sessions lose any held record, so the header shows no weather.
                weatherRecord = null
                refreshWeatherItem()
            }
        }
    }

    fun reverseGeocode() {
        // Without agreement to the terms, no placemark lookup is sent. The TermsAgreed message
        // calls this again.
        if (!SharedPreferencesUtils.hasAgreedTerms) {
            weatherLoading = false
            return
        }
        val current = location
        if (current != null) {
            val request = Net.api.getPlacemark(current.latitude, current.longitude).applySchedulers()
            // Once the place is known, the day's weather is fetched unless a stored record is shown.
            ObservableDoOnEach(request, Functions.emptyConsumer(), { weatherLoading = false }, {
                weatherLoading = false
                val place = location
                if (place != null && weatherRecord?.w1() == null) fetchWeather(place, false)
            }, Functions.EMPTY_ACTION)
                .rxSubscribe { result: NetResult<SCPlacemark> ->
                    val placemark = result.data
                    if (placemark != null) {
                        location?.country = placemark.country
                        location?.locality = placemark.locality
                        location?.subLocality = placemark.sublocality
                    }
                }
        }
    }

    // Saves the day's weather; a silent save keeps weather already stored for the day.
    fun saveTodayRecord(silently: Boolean) = saveWeather(silently)

    /**
     * Skipped with app lock on or when no record is held.
     */
    fun saveWeather(skipIfSaved: Boolean) {
        if (SharedPreferencesUtils.isAppLockEnabled) return
        if (weatherRecord == null) return
        // With skipIfSaved, a record already stored for the selected day is kept and nothing is
        // written.
        if (skipIfSaved) {
            val query = DBHelper.getCurrentRealm().where(Weather::class.java)
            query.j(selectedDate)
            if (query.findFirst() != null) return
        }
        var record = weatherRecord
        if (record == null) {
            record = Weather()
            val maxId = DBHelper.getCurrentRealm().where(Weather::class.java).findAll().max("id")
            record.id = (maxId?.toInt() ?: 0) + 1
        } else if (record.id == 0) {
            val maxId = DBHelper.getCurrentRealm().where(Weather::class.java).findAll().max("id")
            record.id = (maxId?.toInt() ?: 0) + 1
        }
        val saved: Weather = record
        // Other records of the same date are replaced by this one
        val query = DBHelper.getCurrentRealm().where(Weather::class.java)
        query.H(saved.id)
        query.j(saved.date)
        val duplicates = query.findAll()
        // Deleting the matched rows and writing the record run in one transaction, so readers
        // never see the day with both or neither.
        DBHelper.getCurrentRealm().executeTransaction { realm ->
            duplicates.deleteAllFromRealm()
            realm.copyToRealmOrUpdate(saved)
        }
    }

    fun selectDate(date: Date) {
        updateSelectedDate(date)
        // Scrolling with the final true moves the grid to the day. loadPending is cleared and the
        // list rebuilt right after.
        binding.calendarView.scrollToCalendar(
            date.getYear(true), date.getMonth(true) + 1, date.getDay(true), true
        )
        loadPending = false
        refreshTodayItems()
    }

    private fun updateSelectedDate(value: Any) {
        if (value is Calendar) {
            // Calendar months are one-based, so 1 is subtracted before building the Date.
            selectedDate = createDate(value.year, value.month - 1, value.day, true)
        } else if (value is Date) {
            selectedDate = value
        }
        // Published on every call, even when value was neither a Calendar nor a Date and
        // selectedDate stayed unchanged.
        GlobalCache.selectedDate = selectedDate
    }

    fun updateLayoutMode() {
        val spt = SharedPreferencesUtils
        // A stored week start of 0 means Sunday; any other value means Monday.
        if (spt.calendarWeekStart == 0) {
            binding.calendarView.setWeekStarWithSun()
        } else {
            binding.calendarView.setWeekStarWithMon()
        }
        // Image mode uses the full views with the width-based height and a 1 dp gap. Plain mode
        // uses the simple views at 40 dp, a 10 dp gap and a drawable background.
        if (spt.calendarShowImage) {
            binding.calendarView.setMonthView(FullMonthView::class.java)
            binding.calendarView.setWeekView(FullWeekView::class.java)
            binding.calendarView.setCalendarItemHeight(calendarItemHeight)
            binding.todayRecyclerView.setMarginsPartial(top = dpToPx(1))
            binding.todayRecyclerView.run {
                setBackgroundColor(ContextCompat.getColor(context, R.color.appFront))
            }
        } else {
            binding.calendarView.setMonthView(SimpleMonthView::class.java)
            binding.calendarView.setWeekView(SimpleWeekView::class.java)
            binding.calendarView.setCalendarItemHeight(defaultItemHeight)
            binding.todayRecyclerView.setMarginsPartial(top = dpToPx(10))
            binding.todayRecyclerView.setBackgroundResource(R.drawable.calendar_today_bg)
        }
    }

    private fun updateHeader(calendar: Calendar, jump: Boolean) {
        // The title is the month's abbreviated name, taken from the first of the shown month, and
        // the subtitle is its year.
        binding.titleLabel.text = formatPattern(
            createDate(calendar.year, calendar.month - 1, 1, true),
            "MMM",
            true
        )
        binding.subtitleLabel.text = calendar.year.toString()
        // Only a jump changes the selected day and rebuilds the list; otherwise only the labels
        // change.
        if (jump) {
            updateSelectedDate(calendar)
            loadPending = false
            refreshTodayItems()
        }
    }

    fun refreshTodayItems() {
        val eventsToday = DBHelper.collectEventsOnDate(selectedDate).map { it as Event }
        // A day with no events can't stay pending, so the flag is cleared before rows are built.
        if (eventsToday.isEmpty() && loadPending) {
            loadPending = false
        }
        (binding.todayRecyclerView.layoutManager as GridLayoutManager).spanCount = 4
        todayItems.clear()
        // Item types: 1 header, 2 event, 3 diary hint, 4 empty placeholder
        todayItems.add(TodayItem(1).also {
            it.title = formatDate(selectedDate.also { d -> it.date = d })
            it.archived = eventsToday.isNotEmpty()
            it.pinned = loadPending
            it.selected = isSameDay(selectedDate, now())
            it.detailConfig = weatherRecord
        })
        val diaryIds = arrayListOf<Int>()
        if (eventsToday.isEmpty()) {
            todayItems.add(TodayItem(4))
        } else {
            eventsToday.forEach {
                val spt = SharedPreferencesUtils
                // The diary hint row replaces the plain row only when diary hints are on, the
                // event is a diary, nothing is pending and the idea module is shown.
                val showDiaryHinter =
                    spt.isFirstContentDiary &&
                    it.type == EventType.Diary.value &&
                    !loadPending && !spt.isIdeaModuleHidden
                todayItems.add(TodayItem(if (showDiaryHinter) 3 else 2).also { item ->
                    item.event = it
                    item.pinned = loadPending
                    item.hidden = showDiaryHinter
                })
                // Diary events whose diary is null still get their row; only the id collection is
                // skipped.
                if (it.type == EventType.Diary.value) {
                    diaryIds.add(
                        (it.diary ?: return@forEach).id
                    )
                }
            }
        }
        (binding.todayRecyclerView.layoutManager as GridLayoutManager).spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val entity = todayItems[position]
                    val itemType = entity.itemType
                    // Header, placeholder and hint rows fill all 4 columns; event cells take one,
                    // so four fit on a line.
                    if (itemType != 1 && itemType != 4 && !entity.hidden) {
                        return 1
                    }
                    return 4
                }
            }
        // Moves the diary listener to the new day's diaries, so only those trigger list redraws.
        todayDiaries?.removeChangeListener(todayChangeListener)
        val diaryQuery = DBHelper.getCurrentRealm().where(Diary::class.java)
        diaryQuery.`in`("id", diaryIds.toTypedArray())
        val todayResults = diaryQuery.findAll()
        todayResults.addChangeListener(todayChangeListener)
        todayDiaries = todayResults
        todayAdapter.notifyDataSetChanged()
        // Runs last so the header row exists before the weather lookup may update it.
        refreshWeather()
    }

    fun refreshWeatherItem() {
        val record = weatherRecord
        // A held record from another day is not shown; the header keeps its previous weather.
        if (record != null && record.date != null && !isSameDay(record.date!!, selectedDate)) return
        // Expects the header row at index 0, which refreshTodayItems always places there. A null
        // record clears the header's weather.
        todayItems.first().detailConfig = weatherRecord
        todayAdapter.notifyDataSetChanged()
    }
}

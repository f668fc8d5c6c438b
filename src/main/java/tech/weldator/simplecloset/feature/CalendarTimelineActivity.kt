/*
 * Shows a list of events grouped into sections by day or by month, optionally limited to given
 * dates and to days whose stored weather fits a temperature range. Launcher.launch leaves its
 * arguments in GlobalCache, and onCreate takes them from there or from a saved Bundle, builds the
 * views and, in main-menu mode, wires the toggles and filter popup that write into filterState.
 * reloadTimeline turns filterState, selectedDates and the weather settings into TimelineModel
 * sections for the adapter. It is called from onStart, from the Realm change listener, from the
 * toggles and popup, and on CalendarUIChanged bus events. onCreate must finish first, because
 * reloadTimeline uses binding and adapter.
 */
package tech.weldator.simplecloset.feature

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import listadapter.MultiTypeAdapter as RecyclerAdapter
import app.callbacks.CalendarItemBinder
import app.callbacks.CalendarTimelineIntentExtra
import app.callbacks.TimelineModel
import app.closet.support.GlobalCache
import app.databinding.ActivityCalendarTimelineBinding
import databinding.ToolbarLayoutBinding
import emptyview.EmptyViewConfig
import appstate.MessageEvent
import app.model.DiaryFilter
import app.model2.Diary
import app.model2.Event
import app.model2.Weather
import app.util.StorageHelpers.startActivityOf
import app.report.ReportYearBlockData
import app.ui.ReportMonthSection
import helpers.dp
import dates.DateUtils.calendarNow as newCalendar
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration
import io.realm.RealmChangeListener
import io.realm.RealmResults
import io.realm.Sort
import kotlin.math.ceil
import kotlin.math.floor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.enums.EventType
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setMarginsPartial
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.models.report.ReportYearBlockDataType
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.TemperatureFlexibility
import tech.weldator.simplecloset.utils.addEmptyCell
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.runSoon
import tech.weldator.simplecloset.widget.ContentFilterPopup
import java.util.Calendar
import java.util.Date

class CalendarTimelineActivity : BaseActivity() {
    private lateinit var binding: ActivityCalendarTimelineBinding
    private lateinit var adapter: RecyclerAdapter

    /**
     * Any change to the watched results rebuilds the whole list through reloadTimeline.
     */
    private val refreshListener = RealmChangeListener<RealmResults<Event>> {
        reloadTimeline()
    }

    /**
     * Only the latest query's results are kept here, so reloadTimeline and onDestroy know where to
     * remove refreshListener from.
     */
    private var watchedResults: RealmResults<Event>? = null
    /**
     * Null means main-menu mode. A list restricts the timeline to those days; an empty list leaves
     * no candidate days and shows the empty view.
     */
    private var selectedDates: List<Date>? = null
    private var contentType = ContentType.Undefined
    private var mainMenuMode = true
    private var filterPopup: ContentFilterPopup? = null
    /**
     * minCost and maxCost hold the low and high temperature bounds, not costs. rating starts as
     * the stored temperature unit, so the bounds are read in that unit.
     */
    private var filterState = DiaryFilter().apply {
        rating = SharedPreferencesUtils.calendarTemperatureUnit
    }

    /**
     * Rebuilds the list from scratch. It swaps the change listener onto a new query, picks
     * candidate days, narrows them by weather, groups each day's events into sections and hands
     * the sections, or an empty-view config, to the adapter.
     */
    fun reloadTimeline() {
        updateFilterIcon()
        // The listener is removed from the old results before they are replaced, so stale results
        // no longer trigger reloads.
        watchedResults?.removeChangeListener(refreshListener)
        watchedResults = DiaryFilter.buildQuery(filterState).n().also { it.l(refreshListener) }

        // Given dates are sorted newest first. Otherwise the candidate days are the filter query's
        // dates, also sorted newest first.
        val listed = selectedDates?.sortedDescending() ?: DiaryFilter.buildQuery(filterState).run {
            f("date")
            sort("date", Sort.DESCENDING)
            n().map { it.date }
        }

        val weatherEnabled = !SharedPreferencesUtils.disableCalendarWeather
        // Set once the weather query has run. After that a day shows only if its date is in dated,
        // so a weather query with no matches empties the timeline.
        var dateFiltered = false
        // Dates whose weather lies within the temperature range, widened by the flexibility setting
        val dated: List<Date> = if (!weatherEnabled || filterState.maxCost == null || filterState.minCost == null) {
            emptyList()
        } else {
            val flexibility = SharedPreferencesUtils.calendarTemperatureFlexibility
            // first throws NoSuchElementException if the stored flexibility matches no
            // TemperatureFlexibility value.
            val basicTemp = TemperatureFlexibility.values().first {
                it.value == flexibility
            }.temperatureValue()
            // Each bound becomes a band. For example, maxCost 20.4 with basicTemp 2 gives tempH1 =
            // 21 + 2 = 23 and tempH2 = 20 - 2 = 18; the low bound is widened the same way.
            val tempH1 = ceil(filterState.maxCost!!).plus(basicTemp)
            val tempH2 = floor(filterState.maxCost!!).minus(basicTemp)
            val tempL1 = ceil(filterState.minCost!!).plus(basicTemp)
            val tempL2 = floor(filterState.minCost!!).minus(basicTemp)
            // rating 0 selects the Celsius columns; any other value selects the Fahrenheit ones.
            // The model keeps the day's high in minTempC/F and its low in maxTempC/F.
            val werField = if (filterState.rating == 0) "minTempC" else "minTempF"
            val werField2 = if (filterState.rating == 0) "maxTempC" else "maxTempF"
            DBHelper.getCurrentRealm().where(Weather::class.java).run {
                // With given dates, only weather rows on those dates are considered.
                selectedDates?.also {
                    `in`("date", it.toTypedArray())
                }
                t(werField, tempH2)
                E(werField, tempH1)
                t(werField2, tempL2)
                E(werField2, tempL1)
                f("date")
                n().let { wx ->
                    dateFiltered = true
                    // Weather rows without a date are dropped.
                    return@let wx.filter {
                        it.date != null
                    }.map {
                        it.date!!
                    }
                }
            }
        }

        val tree = HashMap<Date, ArrayList<Any>>()
        val weathers = HashMap<Date, Weather>()
        val filterPartially = HashMap<Date, Boolean>()
        // Skipped when there are no candidate days, or when the weather filter ran and matched
        // none; tree then stays empty and the empty view is shown.
        if (listed.isNotEmpty() && (!dateFiltered || dated.isNotEmpty())) {
            listed.forEach { day ->
                if (dateFiltered && !dated.contains(day)) {
                    return@forEach
                }

                // A fresh query is built for each day, so every day's events pass the same
                // filterState.
                val events = DBHelper.collectEventsOnDate(
                    date = day,
                    realmQuery = DiaryFilter.buildQuery(filterState)
                ).map { it as Event }
                // Without a partial filter the events are grouped by the first day of their month
                val sectionKey = if (hasPartialFilter()) day else newCalendar().apply {
                    // For example, a day of 14 March at 15:30 yields 1 March 00:00, so every day
                    // of March shares one section.
                    time = day
                    set(Calendar.DAY_OF_MONTH, 1)
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }.time
                // A day without events adds no section. Its weather may still be stored below, but
                // it is never shown.
                if (events.isNotEmpty()) {
                    // In month mode several days append to the same group, newest day first,
                    // because listed is descending.
                    val group = tree[sectionKey] ?: arrayListOf()
                    // groupByDiary is false in month mode, since it needs hasPartialFilter. In day
                    // mode each key is a single day, so the flag stored below belongs to that day
                    // alone.
                    val groupByDiary = hasPartialFilter() &&
                            !SharedPreferencesUtils.showDiaryThumbnail &&
                            (SharedPreferencesUtils.isFirstContentDiary ||
                                    events.first().type == EventType.Diary.value)
                    events.forEach { event ->
                        if (groupByDiary && event.linkedItem is Diary) {
                            group.add(event.linkedItem as Diary)
                        } else {
                            group.add(event)
                        }
                    }
                    tree[sectionKey] = group
                    filterPartially[sectionKey] = groupByDiary
                }

                // Weather is attached only to per-day sections; month sections get none.
                if (weatherEnabled && hasPartialFilter()) {
                    val wx = DBHelper.getCurrentRealm().where(Weather::class.java).run {
                        j(day)
                        o() as Weather?
                    }
                    if (wx != null) {
                        weathers[sectionKey] = wx
                    }
                }
            }
        }

        // Sections are ordered newest first. tree and filterPartially receive each key in the same
        // step, so both !! lookups find a value.
        val models: List<Any> = tree.keys.sortedDescending().map {
            TimelineModel(it, weathers[it], tree[it]!!, filterPartially[it]!!)
        }.ifEmpty {
            listOf(
                EmptyViewConfig(
                    type = EmptyViewType.Event
                ).apply {
                    // The item and outfit descriptions appear only when the screen was opened for
                    // specific dates.
                    selectedDates?.also {
                        if (contentType == ContentType.Item) {
                            desc = R.string.empty_desc_event_item.getFormattedString()
                        } else if (contentType == ContentType.Outfit) {
                            desc = R.string.empty_desc_event_outfit.getFormattedString()
                        }
                    }
                }
            )
        }

        adapter.updateData(models)
    }

    /**
     * Shows the diary-only check state. The by-month toggle is revealed only while diary-only is
     * on, because month grouping needs both settings.
     */
    private fun updateCheckIcons() {
        val showDiaryOnly = SharedPreferencesUtils.calendarTimelineShowDiaryOnly
        binding.avatarView.setImageResource(
            if (showDiaryOnly) R.drawable.icon_check_selected_12 else R.drawable.icon_check_unselected_12
        )
        if (!showDiaryOnly) {
            binding.footerView.hide()
            return
        }
        binding.footerView.show()
        binding.thumbView.setImageResource(
            if (SharedPreferencesUtils.calendarTimelineShowByMonth) R.drawable.icon_check_selected_12 else R.drawable.icon_check_unselected_12
        )
    }

    /**
     * reloadTimeline also calls this, so every rebuild refreshes the filter icon.
     */
    private fun updateFilterIcon() {
        binding.badgeView.setImageResource(
            if (filterState.isEffective(false)) R.drawable.icon_sort_filter_more_active else R.drawable.icon_sort_filter_more
        )
    }

    /**
     * False only when diaryOnly and flagged are both set. That case switches reloadTimeline to
     * month sections, with no weather and no diary grouping.
     */
    private fun hasPartialFilter(): Boolean {
        return !filterState.diaryOnly || !filterState.flagged
    }

    companion object Launcher {
        /**
         * Passes its arguments through GlobalCache instead of Intent extras, and onCreate reads
         * them once. lowTemp becomes filterState.minCost and highTemp becomes maxCost; a null
         * dates list opens main-menu mode.
         */
        fun launch(
            context: Context,
            dates: List<Date>? = null,
            contentType: ContentType = ContentType.Undefined,
            lowTemp: Double? = null,
            highTemp: Double? = null
        ) {
            GlobalCache.calendarTimelineIntentExtra =
                CalendarTimelineIntentExtra(dates, contentType, lowTemp, highTemp)
            startActivityOf(context, CalendarTimelineActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved Bundle takes priority, so a recreated activity keeps its dates and range even
        // though the GlobalCache extra was already cleared.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        } else {
            GlobalCache.calendarTimelineIntentExtra?.let {
                selectedDates = it.dates
                contentType = it.contentType
                filterState.minCost = it.lowTemp
                filterState.maxCost = it.highTemp
                // After clearing, a later fresh onCreate without a new launch finds no extra and
                // starts in main-menu mode with no temperature range.
                GlobalCache.calendarTimelineIntentExtra = null
            }
        }

        // Decided only after the Bundle or the extra has filled selectedDates.
        mainMenuMode = selectedDates == null
        // The layout is inflated without a parent, and the binding is assembled by hand from its
        // child views.
        val view = layoutInflater.inflate(
            R.layout.activity_calendar_timeline, null, false
        )
        // Binding fails on the first child view missing from the layout
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val diaryOnlyIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.diaryOnlyIcon)
            ?: missingView(R.id.diaryOnlyIcon)
        val diaryOnlyView = ViewBindings.findChildViewById<LinearLayout>(view, R.id.diaryOnlyView)
            ?: missingView(R.id.diaryOnlyView)
        val filterBar = ViewBindings.findChildViewById<LinearLayout>(view, R.id.filterBar)
            ?: missingView(R.id.filterBar)
        val filterButton = ViewBindings.findChildViewById<ImageView>(view, R.id.filterButton)
            ?: missingView(R.id.filterButton)
        val monthIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.monthIcon)
            ?: missingView(R.id.monthIcon)
        val monthView = ViewBindings.findChildViewById<LinearLayout>(view, R.id.monthView)
            ?: missingView(R.id.monthView)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
            ?: missingView(R.id.recyclerView)
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbarLayout)
            ?: missingView(R.id.toolbarLayout)
        // The root view must be a LinearLayout, or this cast throws.
        binding = ActivityCalendarTimelineBinding(
            view as LinearLayout, diaryOnlyIcon, diaryOnlyView, filterBar, filterButton,
            monthIcon, monthView, recyclerView, ToolbarLayoutBinding.bind(toolbarView)
        )
        setContentView(binding.root)
        applySystemBarStyle()

        binding.toolbarLayout.toolbar.title =
            if (selectedDates != null) {
                R.string.item_wear_dates.getFormattedString()
            } else {
                R.string.calendar_timeline.getFormattedString()
            }
        // Only main-menu mode gets the settings button, which opens CalendarSettingActivity.
        if (mainMenuMode) {
            binding.toolbarLayout.rightBarButton.also { button ->
                button.show()
                button.setImageResource(R.drawable.bar_button_ui_setting)
                button.setOnClickAction {
                    startActivity(Intent(this, CalendarSettingActivity::class.java))
                }
            }
        }
        setupToolbar(binding.toolbarLayout.toolbar)

        binding.listView.run {
            addItemDecoration(
                SpacingItemDecoration(
                    Spacing(
                        vertical = dp(10)
                    )
                )
            )
            layoutManager = LinearLayoutManager(this@CalendarTimelineActivity)
        }

        // The adapter exists before onStart's reloadTimeline runs, and that method calls
        // adapter.updateData.
        adapter = RecyclerAdapter().apply {
            addEmptyCell(dp(600))
            register(R.layout.calendar_day_view, CalendarItemBinder(this@CalendarTimelineActivity, 0))
            attachTo(binding.listView)
        }

        // Both toggles store their state in preferences and copy it into filterState before each
        // rebuild. They start from the stored values.
        if (mainMenuMode) {
            filterState.diaryOnly = SharedPreferencesUtils.calendarTimelineShowDiaryOnly
            filterState.flagged = SharedPreferencesUtils.calendarTimelineShowByMonth
            binding.bodyView.show()
            updateCheckIcons()
            binding.headerView.setOnClickAction {
                SharedPreferencesUtils.calendarTimelineShowDiaryOnly =
                    !SharedPreferencesUtils.calendarTimelineShowDiaryOnly
                filterState.diaryOnly = SharedPreferencesUtils.calendarTimelineShowDiaryOnly
                updateCheckIcons()
                reloadTimeline()
            }
            binding.footerView.setOnClickAction {
                SharedPreferencesUtils.calendarTimelineShowByMonth =
                    !SharedPreferencesUtils.calendarTimelineShowByMonth
                filterState.flagged = SharedPreferencesUtils.calendarTimelineShowByMonth
                updateCheckIcons()
                reloadTimeline()
            }
            binding.badgeView.setOnClickAction {
                // The popup is built once, with the filterState of that moment, and then reused.
                // Its callback replaces filterState with the DiaryFilter it returns.
                if (filterPopup == null) {
                    filterPopup = ContentFilterPopup.createInstance(
                        this, ContentType.Event, filterState
                    ).apply {
                        filterChangedCallback = {
                            filterState = (it as DiaryFilter)
                            reloadTimeline()
                            updateFilterIcon()
                        }
                    }
                }
                filterPopup?.show()
            }
        } else {
            binding.bodyView.hide()

            // A non-empty date list also gets a ReportMonthSection above the list, inserted at
            // index 0 of the list's parent with 14 dp side margins.
            selectedDates?.also { dates ->
                if (dates.isEmpty()) {
                    return@also
                }

                (binding.listView.parent as LinearLayout).also { parent ->
                    val section = ReportMonthSection(
                        this,
                        ReportYearBlockData(ReportYearBlockDataType.Date, ContentType.Item, dates)
                    )
                    parent.addView(section, 0)
                    section.setMarginsPartial(left = dp(14), right = dp(14))
                }
            }
        }

        // Registered after all setup, so bus events reach a fully built activity; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Removing the listener stops Realm changes from calling reloadTimeline on a destroyed
        // activity.
        watchedResults?.removeChangeListener(refreshListener)
        watchedResults = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Dates are stored as epoch milliseconds. Null dates or bounds leave no key, and
        // restoreState then leaves those values as they are.
        selectedDates?.let { dates ->
            outState.putLongArray("selectedDates", dates.map { it.time }.toLongArray())
        }
        outState.putString("contentType", contentType.name)
        filterState.minCost?.let { outState.putDouble("lowTemp", it) }
        filterState.maxCost?.let { outState.putDouble("highTemp", it) }
    }

    private fun restoreState(state: Bundle) {
        selectedDates = state.getLongArray("selectedDates")?.map { Date(it) }
        val typeName = state.getString("contentType")
        // An unknown or missing name falls back to Undefined.
        contentType = ContentType.values().firstOrNull { it.name == typeName } ?: ContentType.Undefined
        if (state.containsKey("lowTemp")) filterState.minCost = state.getDouble("lowTemp")
        if (state.containsKey("highTemp")) filterState.maxCost = state.getDouble("highTemp")
    }

    /**
     * Handles calendar setting changes posted on the bus, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(baseMessageEvent: MessageEvent) {
        when (baseMessageEvent.type) {
            MessageType.CalendarUIChanged -> {
                // Turning weather off drops the temperature range, which also turns off the
                // weather filter in reloadTimeline.
                if (SharedPreferencesUtils.disableCalendarWeather) {
                    filterState.minCost = null
                    filterState.maxCost = null
                } else if (SharedPreferencesUtils.calendarTemperatureUnit != filterState.rating &&
                    filterState.maxCost != null && filterState.minCost != null) {
                    // Convert the temperature range to the newly selected unit
                    if (SharedPreferencesUtils.calendarTemperatureUnit == 0) {
                        // Fahrenheit to Celsius: a bound of 68 becomes (68 - 32) * 5 / 9 = 20.
                        filterState.maxCost = (filterState.maxCost!! - 32) * 5 / 9
                        filterState.minCost = (filterState.minCost!! - 32)*5 / 9
                    } else {
                        // Celsius to Fahrenheit: a bound of 20 becomes 20 * 9 / 5 + 32 = 68.
                        filterState.maxCost = filterState.maxCost!! * 9 / 5 + 32
                        filterState.minCost = filterState.minCost!! * 9 / 5 + 32
                    }
                    // Updated only after the conversion, so the bounds and the unit agree.
                    filterState.rating = SharedPreferencesUtils.calendarTemperatureUnit
                }
                updateFilterIcon()
                reloadTimeline()
            }

            else -> {}
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start. This is also the first load, because onCreate never calls
        // reloadTimeline.
        runSoon {
            reloadTimeline()
        }
    }
}

/*
 * Shows search results as a timeline grouped by day, newest first. reloadTimeline runs a query
 * built from filterState, groups the matching events by date along with that day's weather and a
 * diary-only flag, and passes the adapter one TimelineModel per day, or an empty-state config when
 * there is nothing to show. onCreateView wires the views and adapter. onStart registers a Realm
 * listener and reloads, and onStop removes that listener. The filter popup gets the same
 * filterState object, and its change callback reloads the timeline.
 */
package tech.weldator.simplecloset.feature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui2.BaseFragment
import app.callbacks.DataInjectorForwarderE as DataInjectorForwarder
import app.callbacks.RealmRefreshListener
import app.callbacks.SearchTimelineBinder
import app.callbacks.TimelineModel
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration
import databinding.SearchTimelineBinding
import app.model2.Diary
import app.model2.Event
import app.model2.Weather
import emptyview.EmptyViewConfig
import app.model.DiaryFilter
import helpers.dpToPx
import io.realm.Sort
import io.realm.a0_2
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.enums.EventType
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.addEmptyCell
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.widget.ContentFilterPopup
import ti.b_2
import java.util.Date

class SearchTimelineFragment : BaseFragment() {

    /**
     * Set only in onCreateView, so any method that touches it must run after the view exists.
     */
    private lateinit var binding: SearchTimelineBinding
    private lateinit var timelineAdapter: b_2
    /**
     * Held between onStart and onStop so onStop can unregister the same listener instance it
     * added.
     */
    private var changeListener: RealmRefreshListener? = null

    /**
     * One filter object for the fragment's lifetime. It is passed by reference to the popup and
     * rebuilt into a fresh query on every reload.
     */
    val filterState = DiaryFilter().apply {
        rating = SharedPreferencesUtils.getCalendarTemperatureUnit2()
    }
    /**
     * An empty string short-circuits reloadTimeline to the empty state, so no query runs until
     * this is non-empty.
     */
    var searchText = ""
    var filterPopup: ContentFilterPopup? = null

    fun reloadTimeline() {
        // Realm callbacks or the popup may call this before onCreateView has run, so it does
        // nothing until the binding exists.
        if (!(::binding.isInitialized)) return
        updateFilterIcon()
        if (searchText.isEmpty()) {
            timelineAdapter.f(listOf(buildEmptyState()))
            return
        }
        val query = DiaryFilter.buildQuery(filterState)
        query.`f`("date")
        query.K("date", Sort.DESCENDING)
        val items = query.n()

        // Events without a date are skipped. A date shared by several events is listed more than
        // once, but the date-keyed maps below keep one entry per day.
        val datesAll = mutableListOf<Date>()
        for (event in items) {
            (event as Event).date?.let { datesAll.add(it) }
        }
        val eventLists: HashMap<Date, List<a0_2>> = HashMap()
        val ratingsAll = HashMap<Date, Weather>()
        val isDiaryOnly = HashMap<Date, Boolean>()
        // For each day, the events are fetched again with a fresh query from the same filter, so
        // per-day results follow the current filter settings.
        for (date in datesAll) {
            val events =
                DBHelper.collectEventsOnDate(
                    date,
                    realmQuery = DiaryFilter.buildQuery(filterState)
                ) as List<Event>
            // Days with no matching events get no map entry, so they never show up in the result.
            if (events.isEmpty()) continue
            // Diary-only needs the thumbnail setting off and either the first-content-is-diary
            // setting on or a Diary-type first event. With thumbnails on, it is always false.
            val diaryOnly =
                (!SharedPreferencesUtils.getCalendarShowDiaryThumbnail2())
                        && (SharedPreferencesUtils.isFirstContentDiary()
                        || events.first().type == EventType.Diary.value)

            // In diary mode a linked diary replaces its event
            val primaryItems: List<a0_2> = events.map {
                // Only in diary-only mode is an event whose linked item is a Diary replaced by
                // that Diary. Other events stay as they are.
                val linked = it.linkedItem
                if (diaryOnly && linked is Diary) linked else it
            }
            eventLists[date] = primaryItems
            isDiaryOnly[date] = diaryOnly

            // Weather
            val weatherQuery = DBHelper.getCurrentRealm().X(Weather::class.java)
            weatherQuery.j(date)
            val weather = weatherQuery.o() as Weather?
            if (weather != null) {
                ratingsAll.put(date, weather)
            }
        }
        // Only days that produced events, so the !! lookup below cannot fail, because it reads the
        // same map these keys come from.
        val datesAll0 = eventLists.keys

        // Map keys have no order, so dates are sorted again, newest first, before building one
        // TimelineModel per day.
        val result = datesAll0.sortedDescending().map {
            val item1 = ratingsAll.get(it)
            val list3 = eventLists[it]!!
            val diaryOnly = isDiaryOnly[it] ?: false

            TimelineModel(it, item1, list3, diaryOnly)
        }
        // The empty state also covers a non-empty search where every day was filtered out.
        timelineAdapter.f(if (result.isEmpty()) listOf(buildEmptyState()) else result)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_search_timeline, container, false)

        // Tracks which view is being looked up, so the exception names the first missing one.
        var missingId = R.id.filterButton
        val filterButton = ViewBindings.findChildViewById<ImageView>(root, R.id.filterButton)
        if (filterButton != null) {
            missingId = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, R.id.recyclerView)
            if (recyclerView != null) {
                binding = SearchTimelineBinding(root as LinearLayout, filterButton, recyclerView)

                // Timeline Recycler View
                recyclerView.layoutManager = LinearLayoutManager(requireContext())
                binding.recyclerView.addItemDecoration(
                    SpacingItemDecoration(Spacing(vertical = 10.dpToPx()))
                )
                // The adapter is set up fully before the filter icon update and before any reload
                // can call it.
                timelineAdapter = b_2().apply {
                    addEmptyCell()
                    e(
                        R.layout.calendar_day_view,
                        DataInjectorForwarder(SearchTimelineBinder(this@SearchTimelineFragment, 0))
                    )
                    c(binding.recyclerView)
                }

                // Filter Button
                binding.filterButton.setOnClickAction {
                    // The popup is created lazily on the first click and reused after that, so its
                    // callback is attached only once.
                    if (filterPopup == null) {
                        filterPopup = ContentFilterPopup.createInstance(
                            requireContext(),
                            ContentType.Event,
                            filterState
                        )
                        filterPopup?.filterChangedCallback = {
                            reloadTimeline()
                        }
                    }
                    filterPopup?.show()
                }
                // Makes the icon match the filter state loaded from preferences before the first
                // reload.
                updateFilterIcon()

                return binding.root
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onStart() {
        super.onStart()
        // Registered on every start and removed in onStop, so Realm changes reload the timeline
        // only while the fragment is visible.
        val listener = RealmRefreshListener(this, 4)
        changeListener = listener
        DBHelper.getCurrentRealm().B(listener)
        reloadTimeline()
    }

    override fun onStop() {
        // The listener is unregistered before super.onStop, and the field is cleared so a later
        // stop does nothing.
        changeListener?.let { DBHelper.getCurrentRealm().W(it) }
        changeListener = null
        super.onStop()
    }

    private fun updateFilterIcon() {
        // The active icon is shown whenever filterState reports an effective filter.
        binding.filterButton.setImageResource(
            if (filterState.isEffective(true)) {
                R.drawable.icon_sort_filter_more_active
            } else {
                R.drawable.icon_sort_filter_more
            }
        )
    }

    // Empty state configuration
    private fun buildEmptyState() =
        EmptyViewConfig(EmptyViewType.Event).apply {
            title = R.string.empty_title_search.getFormattedString()
            description = R.string.empty_desc_search.getFormattedString()
        }

    companion object {
        const val initialIndex = 0
    }
}

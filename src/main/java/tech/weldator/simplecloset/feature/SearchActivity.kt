/*
 * Runs a search screen: a text field whose trimmed query is pushed into four result pages, a
 * horizontal tab strip over those pages, and a wrapped list of past queries kept as a JSON array
 * string in shared preferences. onCreate reads the starting content type from the intent, loads
 * history, builds the pager, tabs and history list, then selects the starting page and runs
 * onKeywordChanged once so visibility matches the field. Every text edit goes through
 * onKeywordChanged, and every history change goes through saveHistory and then updateHistoryViews.
 */
package tech.weldator.simplecloset.feature

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

import org.json.JSONArray

import listadapter.MultiTypeAdapter
import app.ui2.BaseFragment
import app.ui2.KeyboardDismissActivity
import app.callbacks.ActionDispatcher
import app.callbacks.EditorActionHandler
import app.callbacks.ForwardingRowBinder
import app.callbacks.ForwardingViewBinder
import app.callbacks.SearchTabPageListener
import app.callbacks.ViewRefreshRunnable
import dispatch.HistoryActionDispatcher

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.databinding.ActivitySearchBinding
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.SharedPreferencesUtils

class SearchActivity : KeyboardDismissActivity() {

    companion object {
        /**
         * Puts the content type's value under "contentType", the same key onCreate reads to choose
         * the first page.
         */
        fun start(context: Context, initialContentType: ContentType) =
            context.startActivity(
                Intent(context, SearchActivity::class.java)
                    .putExtra("contentType", initialContentType.value)
            )
    }

    /**
     * Kept in the same order as pages, so index i means the same type in the tab strip and the
     * pager; Event lines up with the timeline page.
     */
    @JvmField
    val contentTypes = listOf(
        ContentType.Item,
        ContentType.Outfit,
        ContentType.Idea,
        ContentType.Event
    )
    /**
     * Built lazily so supportFragmentManager is ready. For each index, a fragment the manager
     * already holds under the FragmentPagerAdapter tag "android:switcher:<pager id>:<index>"
     * replaces the fresh instance. After recreation, query updates therefore reach the fragments
     * actually on screen and not unattached copies.
     */
    private val pages by lazy {
        listOf<BaseFragment>(
            SearchResultsFragment.newInstance(ContentType.Item),
            SearchResultsFragment.newInstance(ContentType.Outfit),
            SearchResultsFragment.newInstance(ContentType.Idea),
            SearchTimelineFragment()
        ).mapIndexed { i, page -> supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:$i") as? BaseFragment ?: page }
    }

    /**
     * Last trimmed query handled. It starts as null, so the first onKeywordChanged call always
     * runs, even for empty text.
     */
    private var keyword: String? = null
    /**
     * Newest first; addToHistory keeps each entry at most once.
     */
    private var history = arrayListOf<String>()
    @JvmField
    var initialTabIndex = 0
    lateinit var binding: ActivitySearchBinding
    lateinit var tabAdapter: MultiTypeAdapter
    private lateinit var historyAdapter: MultiTypeAdapter

    // When the search field is focused, hides the keyboard and moves focus away itself
    override fun isTouchOutside(view: View?, event: MotionEvent?): Boolean {
        val outside = super.isTouchOutside(view, event)
        if (outside && view == binding.searchField) {
            hideKeyboard()
            return false
        }
        return outside
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A type that is missing from contentTypes makes indexOf return -1, which is coerced to 0,
        // so the Item tab is shown.
        initialTabIndex = contentTypes
            .indexOf(ContentType.fromValue(intent.getIntExtra("contentType", ContentType.Item.value)))
            .coerceAtLeast(0)
        // A blank or unparsable stored value gives an empty list instead of an exception, and the
        // result is copied into an ArrayList so it can be changed later.
        history = try {
            SharedPreferencesUtils.searchHistory.let {
                if (it.isNullOrEmpty()) listOf()
                else JSONArray(it).let { json ->
                    List(json.length()) { i -> json.getString(i) }
                }
            }
        } catch (_: Exception) {
            listOf()
        }.toCollection(arrayListOf())

        ActivitySearchBinding.bind(layoutInflater.inflate(R.layout.activity_search, null))
            .let {
                binding = it
                setContentView(it.root)
            }
            .apply { applySystemBarStyle() }

        // Toolbar
        binding.toolbarLayout.toolbar.apply {
            title = getString(R.string.tool_bar_action_search)
            setupToolbar(this)
        }

        // Tabs + pager
        binding.viewPager.apply {
            adapter = PagesAdapter(supportFragmentManager)
            addOnPageChangeListener(SearchTabPageListener(this@SearchActivity))
        }
        binding.tabRecyclerView.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        tabAdapter = MultiTypeAdapter().apply {
            register(R.layout.search_tab_item, ForwardingRowBinder(ActionDispatcher(this@SearchActivity, 9)))
            attachTo(binding.tabRecyclerView)
            items = contentTypes
        }

        // History chips (FlexboxLayout)
        binding.historyRecyclerView.layoutManager = FlexboxLayoutManager(this).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
            alignItems = AlignItems.CENTER
        }
        historyAdapter = MultiTypeAdapter().apply {
            register(R.layout.search_history_item, ForwardingViewBinder(HistoryActionDispatcher(this@SearchActivity, 8)))
            attachTo(binding.historyRecyclerView)
        }
        // Fills the history list before the field listeners are attached and before the first
        // onKeywordChanged.
        updateHistoryViews()

        // Query field
        binding.searchField.apply {
            addTextChangedListener(
                afterTextChanged = { onKeywordChanged() }
            )
            setOnEditorActionListener(EditorActionHandler(this@SearchActivity, 1))
        }
        binding.clearButton.setOnClickAction {
            binding.searchField.setText("")
        }
        binding.clearHistoryButton.setOnClickAction {
            history.clear()
            saveHistory()
            updateHistoryViews()
        }

        binding.viewPager.currentItem = initialTabIndex
        // Sets the initial visibility; because keyword is still null this call never returns
        // early.
        onKeywordChanged()

        binding.searchField.post(ViewRefreshRunnable(this, 3))
    }

    private fun onKeywordChanged() {
        val query = (binding.searchField.text?.toString() ?: "").trim().also {
            // Skips work when only surrounding spaces changed: typing "coat " after "coat" trims
            // to "coat" and returns without reloading any page.
            if (it == keyword) return
            keyword = it
        }

        for (page in pages) {
            when (page) {
                is SearchResultsFragment -> {
                    page.searchText = query
                    // A results page stores the text but applies it only when it has filter
                    // options, and it reloads only while attached to the activity.
                    if (page.hasFilterOptions) {
                        page.applySearchText()
                        if (page.isAdded) {
                            page.reload()
                        }
                    }
                }
                is SearchTimelineFragment -> {
                    page.searchText = query
                    // The timeline page also takes the query as the note of its filter state.
                    page.filterState.note = query
                    if (page.isAdded) {
                        page.reloadTimeline()
                    }
                }
            }
        }

        // An empty query shows the history and hides the tabs and pager; a non-empty query does
        // the reverse.
        binding.clearButton.isVisible = query.isNotEmpty()
        binding.historyContainer.isVisible = query.isEmpty()
        binding.tabRecyclerView.isVisible = query.isNotEmpty()
        binding.viewPager.isVisible = query.isNotEmpty()
    }

    private fun updateHistoryViews() {
        historyAdapter.items = history
        binding.clearHistoryButton.isVisible = history.isNotEmpty()
        binding.emptyHistoryLabel.isVisible = history.isEmpty()
    }

    private fun saveHistory() {
        SharedPreferencesUtils.searchHistory = JSONArray(history).toString()
    }

    /**
     * An existing entry moves to the front: with [a, b, c], adding "c" gives [c, a, b]. The list
     * is saved before the views refresh, and nothing here limits its length.
     */
    fun addToHistory(keyword: String) {
        if (keyword.isEmpty()) return
        history.remove(keyword)
        history.add(0, keyword)
        saveHistory()
        updateHistoryViews()
    }

    fun hideKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(binding.searchField.windowToken, 0)
        // Focus goes to the root view after it leaves the field, so the field is no longer
        // focused.
        binding.searchField.clearFocus()
        binding.root.requestFocus()
    }

    /**
     * Serves the activity's pages list. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page
     * on screen reaches the resumed state.
     */
    private inner class PagesAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount() = pages.size
        override fun getItem(position: Int) = pages[position]
    }
}

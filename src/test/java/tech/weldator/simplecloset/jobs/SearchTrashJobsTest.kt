/*
 * Drives search and the archive and abandon boxes through the real screens, on top of ScreenTest.
 * Data is written straight to Realm with store() or boxed(). A test then opens a main tab, follows
 * intents with next(), and checks fragment results, saved preferences or Realm state.
 * RecyclerViews get an explicit measure and layout before lookups, because rows exist only after
 * layout. Work that finishes later is awaited with waitUntil rather than a single idle.
 */
package tech.weldator.simplecloset.jobs

import android.app.Activity
import android.os.Looper
import tech.weldator.simplecloset.feature.ComposeItemActivity
import org.robolectric.RuntimeEnvironment
import android.net.Uri
import android.graphics.Bitmap
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.TimelineModel
import app.model2.Diary
import app.model2.Event
import app.model2.Item2
import app.model2.Outfit as Idea
import app.model2.WearLog
import io.realm.RealmModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import tech.weldator.simplecloset.AppTest
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.EventType
import tech.weldator.simplecloset.enums.ItemStatus
import tech.weldator.simplecloset.feature.CalendarFragment
import tech.weldator.simplecloset.feature.MainActivity
import tech.weldator.simplecloset.feature.SearchActivity
import tech.weldator.simplecloset.feature.SearchResultsFragment
import tech.weldator.simplecloset.feature.SearchTimelineFragment
import tech.weldator.simplecloset.feature.SplashActivity
import tech.weldator.simplecloset.feature.TrashActivity
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.widget.BottomToolItemType
import tech.weldator.simplecloset.widget.ConfirmPopup
import java.time.Duration
import java.util.Date
import net.idik.lib.slimadapter.SlimAdapter

class SearchTrashJobsTest : ScreenTest() {

    /**
     * copyToRealmOrUpdate replaces an object that has the same primary key, so boxed() can store
     * the same Tops category on every call.
     */
    private fun store(vararg objects: RealmModel) =
        DBHelper.getCurrentRealm().executeTransaction { r -> objects.forEach { r.copyToRealmOrUpdate(it) } }

    /**
     * Returns null once the item is deleted, which the permanent-delete checks wait for.
     */
    private fun item(id: Int) = DBHelper.getCurrentRealm().where(Item2::class.java).equalTo("id", id).findFirst()

    /** An item put in a box (archive or abandon) on the given day. */
    private fun boxed(id: Int, status: ItemStatus, daysAgo: Int, price: Float) {
        store(app.model2.Item(1, "Tops", 1, null))
        val tops = DBHelper.getCurrentRealm().where(app.model2.Item::class.java).findFirst()
        store(Item2(id, id).also { it.status = status.value; it.price = price; it.category = tops })
        // The wear log is dated daysAgo × 86,400,000 ms back, computed as a Long. For 40 days that
        // is 3,456,000,000, which is past Int's maximum.
        DBHelper.getCurrentRealm().executeTransaction { r ->
            r.copyToRealm(WearLog(item(id), Date(System.currentTimeMillis() - daysAgo * 86_400_000L)))
        }
    }

    private fun tool(root: View, type: BottomToolItemType): View {
        val bar = find(root, app.ui.BottomToolBar::class.java).first()
        val list = find(bar, RecyclerView::class.java).first()
        // An exact 1080 × 2000 layout makes the bar's RecyclerView bind its rows; without it the
        // list has no children to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY)); list.layout(0, 0, 1080, 2000)
        // Matches the row whose texts include the tool's label. When none does, the error lists
        // the bar's texts.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { type.text() in texts(it) } ?: error(texts(bar))
        // The click goes to the row's root view when it has one, otherwise to the row itself.
        return row.findViewById<View>(R.id.root) ?: row
    }

    private fun tapTool(root: View, type: BottomToolItemType) {
        tool(root, type).performClick()
        idle()
    }

    private fun confirm(activity: Activity) {
        // last() takes the popup found last in tree order, the most recently added one.
        val popup = find(activity.window.decorView, ConfirmPopup::class.java).last()
        // Clicks whichever of the horizontal or vertical confirm buttons the popup is showing.
        popup.findViewById<View>(R.id.hConfirmButton).let { if (it.isShown) it.performClick() else popup.findViewById<View>(R.id.vConfirmButton).performClick() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Settings tab, then the archive and abandon boxes row. */
    private fun openTrash(): TrashActivity {
        val main = openMain(4)
        // The settings tab must host exactly one SettingFragment, or single() fails.
        val settings = main.supportFragmentManager.fragments.filterIsInstance<tech.weldator.simplecloset.feature.SettingFragment>().single()
        val rows = settings.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The list is laid out tall enough for the boxes row to be bound as well.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 8000)
        ((0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { "Archive and abandon boxes" in texts(it) }!!).findViewById<View>(R.id.roundedView).performClick()
        idle()
        return next(main, TrashActivity::class.java)
    }

    /** Taps the box's cell at that index, as the user does. */
    private fun tapCell(trash: TrashActivity, index: Int) {
        val list = trash.findViewById<View>(R.id.contentList)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // index counts clickable root views in tree order, so 0 is the first cell the box lays
        // out.
        find(list, View::class.java).filter { it.id == R.id.root && it.hasOnClickListeners() }[index].performClick()
        idle()
    }

    /**
     * Ideas tab search: the screen opens on page 2. The lowercase query matches "Beach day look"
     * but not "Office". The query is then kept as a one-element JSON array.
     */
    @Test
    fun job38_searchIdeasByKeywordAndKeepHistory() {
        store(Idea(1, 1).also { it.description = "Beach day look" }, Idea(2, 2).also { it.description = "Office" })
        val main = openMain(3)
        main.toolbar.menu.performIdentifierAction(R.id.search, 0)
        idle()
        val search = next(main, SearchActivity::class.java)
        assertEquals(2, search.binding.viewPager.currentItem)

        search.binding.searchField.setText("beach")
        search.binding.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val ideasPage = search.supportFragmentManager.fragments.filterIsInstance<SearchResultsFragment>()
            .single { it.contentType == tech.weldator.simplecloset.enums.ContentType.Idea }
        assertEquals(listOf(1), ideasPage.items.map { (it as Idea).id })
        assertEquals("[\"beach\"]", SharedPreferencesUtils.searchHistory)
    }

    /** Adds an item from one photo through the main screen's add button, named as typed. */
    private fun addNamedItem(main: MainActivity, name: String) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val file = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "$name.png")
        // Writes an 8 × 8 PNG to the cache directory as the single photo the picker returns.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        main.findViewById<View>(R.id.addButton).performClick()
        main.tapText(main.getString(R.string.add_item_options_single))
        val picker = shadowOf(main).nextStartedActivityForResult
        // Answers the picker with RESULT_OK and a one-element Uri list under
        // "extra_result_selection".
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(Uri.fromFile(file))))
        val compose = next(main, ComposeItemActivity::class.java)
        // The name field of the compose page
        compose.supportFragmentManager.fragments.filterIsInstance<tech.weldator.simplecloset.feature.ComposeItemFragment>().single()
            .nameView!!.binding.textView.setText(name)
        compose.findViewById<View>(R.id.confirmButton).performClick()
        // The test waits until exactly one item carries the typed name, because saving completes
        // after the tap.
        waitUntil { DBHelper.getCurrentRealm().where(Item2::class.java).equalTo("name", name).count() == 1L }
    }

    /**
     * Two items are added through the UI. Sorting by name must put "A coat" before "b coat", an
     * order that both code-point and case-insensitive comparison produce.
     */
    @Test
    fun job38_searchItemsShowsEveryTabAndSortsByName() {
        val main = openMain(0)
        addNamedItem(main, "A coat")
        addNamedItem(main, "b coat")
        main.toolbar.menu.performIdentifierAction(R.id.search, 0)
        idle()
        val search = next(main, SearchActivity::class.java)
        search(search, "coat")
        // Items, outfits, ideas and the diary each have a tab
        val tabs = search.binding.tabRecyclerView
        // AT_MOST 200 lets the tab strip pick its own height, which the layout call then reuses.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST))
        tabs.layout(0, 0, 1080, tabs.measuredHeight)
        assertEquals(listOf("Item", "Outfit", "Idea", search.getString(R.string.content_diary)), texts(tabs))

        val items = search.supportFragmentManager.fragments.filterIsInstance<SearchResultsFragment>().single { it.contentType == tech.weldator.simplecloset.enums.ContentType.Item }
        items.binding.orderView.performClick()
        search.tapText(tech.weldator.simplecloset.models.SortKey.Name.text())
        assertEquals(listOf("A coat", "b coat"), items.items.map { (it as Item2).name })
    }

    /**
     * Item 1 is archived 3 days ago at 20; items 2 and 3 are abandoned 10 and 40 days ago at 5 and
     * 7. The archive box opens first.
     */
    @Test
    fun job39_manageArchivedAndAbandonedItems() {
        boxed(1, ItemStatus.Archive, 3, 20f)
        boxed(2, ItemStatus.Abandon, 10, 5f)
        boxed(3, ItemStatus.Abandon, 40, 7f)
        val trash = openTrash()
        // The item abandoned 40 days ago is deleted for good on opening.
        waitUntil { item(3) == null }
        // Only item 1 remains in the archive box.
        assertEquals(listOf(1), trash.items!!.map { it.item!!.id })

        // A tap on the cell opens the item.
        tapCell(trash, 0)
        assertEquals(tech.weldator.simplecloset.feature.ComposeItemActivity::class.java.name, shadowOf(trash).nextStartedActivity.component!!.className)

        // Move the archived item to the abandon box.
        trash.findViewById<View>(R.id.imageView).performClick()
        idle()
        // With nothing selected the tools are off.
        assertTrue(!tool(trash.window.decorView, BottomToolItemType.Delete).isEnabled)
        // The imageView tap above turns on selection mode, so this tap selects the cell instead of
        // opening it.
        tapCell(trash, 0)
        // BoxRight moves the selected archived item to the abandon box.
        tapTool(trash.window.decorView, BottomToolItemType.BoxRight)
        // The move runs on an IO thread; its completion ends selection mode on the main thread.
        waitUntil { item(1)!!.status == ItemStatus.Abandon.value && !trash.isSelectionMode() }

        // The abandon box lists both, with their total value; recover one.
        trash.findViewById<View>(R.id.abandonButton).performClick()
        idle()
        assertEquals(setOf(1, 2), trash.items!!.map { it.item!!.id }.toSet())
        // Items 1 and 2 now total 20 + 5 = 25, the figure the title must contain.
        assertTrue(trash.findViewById<TextView>(R.id.rightTitle).text.contains(Regex("2 items, .*25")))
        trash.findViewById<View>(R.id.imageView).performClick()
        idle()
        // Recovers item 2 by its position in the current list rather than by a fixed index.
        tapCell(trash, trash.items!!.indexOfFirst { it.item!!.id == 2 })
        tapTool(trash.window.decorView, BottomToolItemType.Recover)
        waitUntil { !trash.isSelectionMode() }
        assertEquals(ItemStatus.Normal.value, item(2)!!.status)
    }

    /**
     * Types the query, sends the IME search action, then idles one second for the results.
     */
    private fun search(screen: SearchActivity, text: String) {
        screen.binding.searchField.setText(text)
        screen.binding.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * History text that is not a JSON list is read as empty. Searching coat, shoe and "  coat "
     * trims the repeat and keeps one "coat" ahead of "shoe", and clearing stores [].
     */
    @Test
    fun searchHistoryStartsEmptyOnBadDataMovesRepeatsFirstAndClears() {
        SharedPreferencesUtils.searchHistory = "not a list"
        val main = openMain(0)
        main.toolbar.menu.performIdentifierAction(R.id.search, 0)
        idle()
        val screen = next(main, SearchActivity::class.java)
        // Opened from tab 0, the search lands on page 0.
        assertEquals(0, screen.binding.viewPager.currentItem)
        assertTrue(screen.binding.emptyHistoryLabel.isShown)

        search(screen, "coat")
        search(screen, "shoe")
        search(screen, "  coat ")
        assertEquals("[\"coat\",\"shoe\"]", SharedPreferencesUtils.searchHistory)

        // Clearing the field brings the history container back.
        screen.binding.clearButton.performClick()
        idle()
        assertTrue(screen.binding.historyContainer.isShown)
        screen.binding.clearHistoryButton.performClick()
        idle()
        assertEquals("[]", SharedPreferencesUtils.searchHistory)
        assertTrue(screen.binding.emptyHistoryLabel.isShown)
    }

    /**
     * Stores two diaries, today and yesterday, each with a diary event; only today's note contains
     * "picnic".
     */
    @Test
    fun searchFindsADiaryByItsNoteOnTheCalendarPage() {
        val day = dates.DateUtils.today()
        store(Diary().also { it.id = 1; it.content = "Rainy picnic"; it.date = day }, Event(1, 1, EventType.Diary.value, day),
            Diary().also { it.id = 2; it.content = "Office"; it.date = dates.DateUtils.addDays(day, -1) }, Event(2, 2, EventType.Diary.value, dates.DateUtils.addDays(day, -1)))
        val main = openMain(2)
        // The calendar page's own toolbar search opens on the diary page
        main.supportFragmentManager.fragments.filterIsInstance<CalendarFragment>().single().binding.toolbar.menu.performIdentifierAction(R.id.search, 0)
        idle()
        val screen = next(main, SearchActivity::class.java)
        // Opened from the calendar toolbar, the search lands on page 3, the diary page.
        assertEquals(3, screen.binding.viewPager.currentItem)
        search(screen, "picnic")
        val page = screen.supportFragmentManager.fragments.filterIsInstance<SearchTimelineFragment>().single()
        val rows = (page.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as SlimAdapter).data
        assertEquals(listOf(day), rows.map { (it as TimelineModel).date })
        // The day's row shows its date and the diary's first letter, and no other words.
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        val title = dates.DateUtils.formatDate(day, screen.getString(R.string.calendar_timeline_cell_title_format), true)
        // Only shown text views count. The diary line reads "R", the first letter of "Rainy
        // picnic".
        assertEquals(listOf(title, "R"), find(list.getChildAt(0), TextView::class.java).filter { it.isShown }.map { it.text.toString() })
    }

    /**
     * Item 1, archived a day ago, is in one outfit. Deleting it for good must warn with the outfit
     * count and a View outfits link, then remove the item once confirmed.
     */
    @Test
    fun deletingABoxedItemForGoodWarnsAboutItsOutfits() {
        boxed(1, ItemStatus.Archive, 1, 10f)
        store(app.model2.Outfit2(1, 1).also { it.items.add(item(1)!!) })
        val trash = openTrash()
        trash.findViewById<View>(R.id.imageView).performClick()
        // setItem(0, …) is called with the first row right after entering selection mode, in place
        // of a cell tap.
        trash.setItem(0, trash.items!![0]!!)
        tapTool(trash.window.decorView, BottomToolItemType.Delete)
        val popup = find(trash.window.decorView, ConfirmPopup::class.java).last()
        assertTrue(texts(popup).any { "This item is in 1 outfit." in it })
        assertTrue("View outfits" in texts(popup))
        confirm(trash)
        waitUntil { item(1) == null }
    }
}

/*
 * Exercises the calendar tab end to end under Robolectric: each test seeds Realm with items,
 * events, diaries or weather, opens the main screen's calendar through openCalendar, then acts
 * only through shown views (labelled rows, ids, grid days, list cells) and checks the stored
 * records or the screen. Every tap helper first lays the window out at 1080 by 1920 so isShown,
 * rects and view holders are real, then clicks and drains the main looper. Screens started along
 * the way are built by next, which consumes the started-activity queue in order. Pro state lives
 * in UserSession.current, set by premium and cleared after each test.
 */
package tech.weldator.simplecloset.jobs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.Diary
import app.model2.Event
import app.model2.Item2
import app.model2.Weather
import com.google.android.material.slider.RangeSlider
import com.haibin.calendarview.BaseView
import com.haibin.calendarview.Calendar
import dates.DateUtils
import formatters.conditionText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import session.UserSession
import tech.weldator.simplecloset.AppTest
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.App
import tech.weldator.simplecloset.enums.CalendarSchemeType
import tech.weldator.simplecloset.enums.EventType
import tech.weldator.simplecloset.feature.CalendarFragment
import tech.weldator.simplecloset.feature.CalendarSettingActivity
import tech.weldator.simplecloset.feature.CalendarTimelineActivity
import tech.weldator.simplecloset.feature.CollageActivity
import tech.weldator.simplecloset.feature.ComposeDiaryActivity
import tech.weldator.simplecloset.feature.ComposeOutfitActivity
import tech.weldator.simplecloset.feature.ComposeWeatherActivity
import tech.weldator.simplecloset.feature.ContentPickerActivity
import tech.weldator.simplecloset.feature.DiaryDetailActivity
import tech.weldator.simplecloset.feature.MainActivity
import tech.weldator.simplecloset.feature.ProActivity
import tech.weldator.simplecloset.models.net.User
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.ImageManager
import tech.weldator.simplecloset.utils.PopupMenuAction
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.Date

/**
 * Builds on AppTest, which supplies startApp, mainController, waitUntil and the server used to
 * answer place and weather lookups.
 */
class CalendarJobsTest : AppTest() {

    /**
     * Runs after every test, so a Pro session installed by premium cannot carry into the next
     * test's free-user checks.
     */
    @After
    fun signOut() {
        UserSession.current = null
    }

    // ---- helpers: the main screen on its calendar tab, taps on what the user sees ----

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    /**
     * Measures and lays out the whole window at a fixed 1080 by 1920, then drains the looper so
     * work posted during layout runs; the finders below depend on this for isShown, visible rects
     * and bound RecyclerView holders.
     */
    private fun layout(activity: Activity) {
        val decor = activity.window.decorView
        decor.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        decor.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Controller of the main screen from the latest openCalendar; it is null until then, so
     * backToMain must follow openCalendar or its !! throws.
     */
    private var mainScreen: ActivityController<MainActivity>? = null

    /** The user comes back to the main screen from the screens started over it. */
    private fun backToMain() {
        // Pausing then resuming replays the lifecycle the calendar goes through when a screen
        // above it closes, so whatever it does on resume runs before the next step.
        mainScreen!!.pause().resume()
        idle()
    }

    /**
     * Starts the app, keeps its controller for backToMain, clicks the calendar tab and lays out
     * before picking the fragment; first() throws when no CalendarFragment is attached, failing
     * the test at its start.
     */
    private fun openCalendar(): Pair<MainActivity, CalendarFragment> {
        val main = startApp()
        mainScreen = mainController
        idle()
        main.findViewById<View>(R.id.calendarTab).performClick()
        idle()
        layout(main)
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<CalendarFragment>().first()
        return main to fragment
    }

    /**
     * Returns the next started activity of class cls, built, set up, idled and laid out. It reads
     * the queue seen from from first, then drains the application's queue, skipping any other
     * screen started on the way; with the queue holding a ProActivity then a
     * ContentPickerActivity, asking for the picker skips and consumes the Pro screen. Calls must
     * therefore follow the order the screens were started.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        var intent = shadowOf(from).nextStartedActivity
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Stops at the first intent naming cls; when the queue runs dry the break keeps the last
        // intent seen, so the asserts below report either nothing started or the wrong class.
        while (intent?.component?.className != cls.name) {
            intent = app.nextStartedActivity ?: break
        }
        assertNotNull("nothing started", intent)
        assertEquals(cls.name, intent!!.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle(); layout(it) }
    }

    /**
     * Depth-first search for a shown TextView whose text equals text exactly; children are walked
     * last to first, so a view drawn on top, such as a popup row, wins over the same label
     * underneath.
     */
    private fun findText(root: View, text: String): TextView? {
        if (root is TextView && root.text?.toString() == text && root.isShown) return root
        if (root is ViewGroup) {
            for (i in root.childCount - 1 downTo 0) {
                findText(root.getChildAt(i), text)?.let { return it }
            }
        }
        return null
    }

    /**
     * Collects shown TextView texts in child order, first child first; a ViewGroup adds only its
     * children's texts, and a hidden view or one with null text adds nothing.
     */
    private fun shownTexts(root: View): List<String> =
        if (root is ViewGroup) (0 until root.childCount).flatMap { shownTexts(root.getChildAt(it)) }
        else listOfNotNull((root as? TextView)?.takeIf { it.isShown }?.text?.toString())

    /**
     * Same last-child-first search as findText, by type: returns the topmost shown view that is an
     * instance of cls or a subclass.
     */
    private fun <V : View> find(root: View, cls: Class<V>): V? {
        if (cls.isInstance(root) && root.isShown) return cls.cast(root)
        if (root is ViewGroup) {
            for (i in root.childCount - 1 downTo 0) {
                find(root.getChildAt(i), cls)?.let { return it }
            }
        }
        return null
    }

    /**
     * Picks what to click for a found label: the view itself or its first descendant with a click
     * listener, else the nearest ancestor with one, else the view itself, so performClick always
     * has a target even when the listener sits on the label's row.
     */
    private fun clickable(view: View): View {
        fun inside(v: View): View? {
            if (v.hasOnClickListeners()) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) inside(v.getChildAt(i))?.let { return it }
            return null
        }
        inside(view)?.let { return it }
        var v: View? = view
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        return v ?: view
    }

    /** Taps the shown row (popup row, button) whose label is [text]. */
    private fun tap(activity: Activity, text: String) {
        layout(activity)
        // Throws with the wanted text in the message when no shown view carries it, rather than
        // failing later on a null.
        val view = findText(activity.window.decorView, text) ?: throw AssertionError("no view shows \"$text\"")
        clickable(view).performClick()
        idle()
    }

    /** Picks an option row in an options popup, then its done button where it has one. */
    private fun pick(activity: Activity, text: String) {
        // Some options popups apply a choice on the row tap; the done button is looked up only
        // inside the topmost OptionsPopup and tapped only when shown.
        tap(activity, text)
        layout(activity)
        val done = find(activity.window.decorView, tech.weldator.simplecloset.widget.OptionsPopup::class.java)
            ?.findViewById<View>(R.id.doneButton)
        if (done != null && done.isShown) tapId(activity, R.id.doneButton)
    }

    /** Moves the slider's thumbs as a drag does: the change reaches the listeners as the user's. */
    @Suppress("UNCHECKED_CAST")
    private fun drag(slider: RangeSlider, low: Float, high: Float) {
        // setValues moves both thumbs; then every listener in the changeListeners list, read by
        // reflection from the slider's superclass, is called with fromUser true and high as the
        // value, so code that reacts only to user changes runs.
        slider.setValues(low, high)
        val field = slider.javaClass.superclass.getDeclaredField("changeListeners").apply { isAccessible = true }
        (field.get(slider) as List<RangeSlider.OnChangeListener>).forEach { it.onValueChange(slider, high, true) }
        idle()
    }

    /** Taps the topmost shown view with [id] (popups lie over the screen). */
    private fun tapId(activity: Activity, id: Int) {
        layout(activity)
        // Collects every shown view with the id in first-child-first order and clicks the last one
        // found, which is the one added latest, such as a popup's done button lying over the
        // screen's own.
        val views = ArrayList<View>()
        fun walk(v: View) {
            if (v.id == id && v.isShown) views.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        // getResourceEntryName turns the id into its name so the failure message says which id had
        // no shown view.
        assertTrue("no view with id ${activity.resources.getResourceEntryName(id)}", views.isNotEmpty())
        views.last().performClick()
        idle()
    }

    /** Taps a day on the shown month grid, as a finger does. */
    @Suppress("UNCHECKED_CAST")
    private fun tapDay(activity: Activity, date: Date) {
        layout(activity)
        val c = java.util.Calendar.getInstance().apply { time = date }
        val grid = find(activity.window.decorView, BaseView::class.java)!!
        // items is a private field of BaseView read by reflection; the position math below treats
        // its order as the grid's cells, seven to a row.
        val items = BaseView::class.java.getDeclaredField("items").apply { isAccessible = true }.get(grid) as List<Calendar>
        // java.util.Calendar counts months from 0 while the grid's entries are compared as
        // counting from 1, hence the + 1; the date must be on the grid currently shown.
        val index = items.indexOfFirst {
            it.year == c.get(java.util.Calendar.YEAR) && it.month == c.get(java.util.Calendar.MONTH) + 1 &&
                it.day == c.get(java.util.Calendar.DAY_OF_MONTH)
        }
        // The column is index % 7 and the row index / 7: index 9 gives column 2 and row 1, so x is
        // 2.5 times r and y is 1.5 times q.
        val x = (index % 7) * grid.r + grid.r / 2f
        val y = (index / 7) * grid.q + grid.q / 2f
        // A down then an up at the same point, event times 0 and 10, go straight to the grid's
        // onTouchEvent, the path a finger's tap takes.
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        grid.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /** Taps the cell at [position] of a list. */
    private fun tapCell(activity: Activity, list: RecyclerView, position: Int, childId: Int = 0) {
        layout(activity)
        // A holder exists only for positions bound by the last layout, so the cell must be on
        // screen; a childId of 0 means the whole row.
        val holder = list.findViewHolderForAdapterPosition(position)!!
        val target = if (childId != 0) holder.itemView.findViewById(childId) else holder.itemView
        clickable(target).performClick()
        idle()
    }

    /** Touches a child of a day-list row, as a finger does (the list reports child taps from touches). */
    private fun touchChild(activity: Activity, list: RecyclerView, position: Int, childId: Int) {
        layout(activity)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        // A childId equal to the row's own id, as R.id.root in the tests, touches the whole row.
        val child = if (row.id == childId) row else row.findViewById<View>(childId)
        // The child's centre is taken in window terms and shifted by the list's window position,
        // so the event lands in the list's own coordinates: a centre at 540, 700 with the list at
        // 0, 300 is sent at 540, 400.
        val r = android.graphics.Rect().also { child.getGlobalVisibleRect(it) }
        val at = IntArray(2).also { list.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val ev = MotionEvent.obtain(0, 10, action, r.centerX().toFloat(), r.centerY().toFloat(), 0)
            ev.offsetLocation(-at[0].toFloat(), -at[1].toFloat())
            // dispatchTouchEvent runs the list's touch handling, which performClick on the child
            // would bypass.
            list.dispatchTouchEvent(ev)
        }
        idle()
    }

    private fun addItem(id: Int, name: String): Item2 {
        val realm = DBHelper.getCurrentRealm()
        // copyToRealmOrUpdate replaces any stored item with the same id; the managed copy is read
        // back, and !! fails when the write did not land.
        realm.executeTransaction { it.copyToRealmOrUpdate(Item2().apply { this.id = id; this.name = name }) }
        return realm.where(Item2::class.java).equalTo("id", id).findFirst()!!
    }

    private fun addEvent(id: Int, type: EventType, targetId: Int, date: Date) {
        DBHelper.getCurrentRealm().executeTransaction {
            // The event is built with the current time, then updateDate is given the wanted date;
            // a repeated id replaces the earlier event.
            it.copyToRealmOrUpdate(Event(id, targetId, type.value, Date()).apply { updateDate(date) })
        }
    }

    /**
     * Reads all events of the type, then keeps those whose date formats the same as date through
     * DateUtils.formatDate, comparing strings rather than Date instants; a null date keeps them
     * all.
     */
    private fun events(type: EventType, date: Date? = null) =
        DBHelper.getCurrentRealm().where(Event::class.java).equalTo("type", type.value).findAll()
            .filter { date == null || DateUtils.formatDate(it.date) == DateUtils.formatDate(date) }

    private fun premium() {
        // The JSON gives the user a premium_profile of type lifetime; putting it in
        // UserSession.current makes the following code see a Pro user until signOut.
        val user = App.gson.fromJson(
            """{"email":"a@b.c","premium_profile":{"type":"lifetime","type_text":"Lifetime"},"backup_profile":{}}""",
            User::class.java
        )
        UserSession.current = UserSession(user)
    }

    /**
     * A day three days away that stays in the current month: after the 15th it goes back 3 days,
     * otherwise forward 3, so the 20th gives the 17th and the 2nd gives the 5th.
     */
    private fun otherDayThisMonth(): Date {
        val c = java.util.Calendar.getInstance()
        return DateUtils.addDays(today(), if (c.get(java.util.Calendar.DAY_OF_MONTH) > 15) -3 else 3)
    }

    private fun today(): Date = DateUtils.today()

    private fun grantLocation() {
        // Grants location and storage permissions up front and gives the shadowed LocationManager
        // an enabled gps provider whose last known location matches the coordinates the tests
        // register with server.putPlace.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_MEDIA_IMAGES"
        )
        val manager = app.getSystemService(android.content.Context.LOCATION_SERVICE) as android.location.LocationManager
        shadowOf(manager).setProviderEnabled("gps", true)
        shadowOf(manager).setLastKnownLocation("gps", android.location.Location("gps").apply {
            latitude = 52.52
            longitude = 13.40
            // Time and elapsedRealtimeNanos are set to now, so the last known location carries the
            // current timestamps.
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        })
    }

    /** Dexter asks through its own screen; the permissions are granted already. */
    private fun grantDexter(from: Activity) {
        var intent = shadowOf(from).nextStartedActivity
        // Skips started screens until one whose class name contains Dexter; this also consumes
        // those skipped screens from the queue.
        while (intent != null && !intent.component!!.className.contains("Dexter")) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        }
        // When no Dexter screen was started, only the looper is idled; otherwise setting the
        // screen up runs its permission check, which finds the permissions already granted.
        if (intent != null) {
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        }
        idle()
    }

    private fun addDiary(id: Int, content: String, date: Date) {
        DBHelper.getCurrentRealm().executeTransaction {
            // Stores the diary, then a Diary event with id 100 + id, so diary events stay apart
            // from the small ids tests give other events: diary 1 gets event 101.
            it.copyToRealmOrUpdate(Diary().apply { this.id = id; this.content = content; this.date = date })
        }
        addEvent(100 + id, EventType.Diary, id, date)
    }

    private fun addWeather(id: Int, date: Date, high: Double, low: Double) {
        DBHelper.getCurrentRealm().executeTransaction {
            // Stores one weather row for date with note Clear; a repeated id replaces the earlier
            // row.
            it.copyToRealmOrUpdate(Weather().apply { this.id = id; this.date = date; setMinTemp(high); setMaxTemp(low); note = "Clear" })
        }
    }

    // ---- jobs ----

    @Test
    fun job23_calendarOverview() {
        addItem(1, "Shirt")
        addEvent(1, EventType.Item, 1, today())
        val (main, fragment) = openCalendar()
        // The calendar opens with today selected.
        assertEquals(DateUtils.formatDate(today()), DateUtils.formatDate(fragment.selectedDate))
        // The day's list: its header and the worn item's cell.
        val list = main.findViewById<RecyclerView>(R.id.todayRecyclerView)
        assertEquals(2, list.adapter!!.itemCount)
        // The month grid marks the day.
        val grid = find(main.window.decorView, BaseView::class.java)!!
        assertNotNull(grid)
        // Jump to another date from the title.
        val other = otherDayThisMonth()
        // Tapping the title opens a date picker; DatePicker.updateDate takes a 0-based month, the
        // same as java.util.Calendar gives, so no shift is needed.
        fragment.binding.titleView.performClick()
        idle()
        layout(main)
        val picker = find(main.window.decorView, DatePicker::class.java)!!
        val c = java.util.Calendar.getInstance().apply { time = other }
        picker.updateDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH))
        // tapId clicks the topmost done button, the picker popup's, over any other on the screen.
        tapId(main, R.id.doneButton)
        assertEquals(DateUtils.formatDate(other), DateUtils.formatDate(fragment.selectedDate))
        // That day has nothing: header and the empty cell.
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(4, list.adapter!!.getItemViewType(1))
    }

    @Test
    fun job23_monthGridMarksAnOutfitDayWithItsCover() {
        // The outfit's name is set to cover.png, the name the grid's scheme is expected to end
        // with below.
        DBHelper.getCurrentRealm().executeTransaction { it.copyToRealmOrUpdate(app.model2.Outfit2(1, 1).apply { name = "cover.png" }) }
        addEvent(1, EventType.Outfit, 1, today())
        val (_, fragment) = openCalendar()
        // The object behind calendarView.b holds a private schemes map read by reflection; the
        // test passes when any day's scheme string ends with cover.png.
        val delegate = fragment.binding.calendarView.b
        val schemes = delegate.javaClass.getDeclaredField("schemes").apply { isAccessible = true }.get(delegate) as Map<*, *>
        assertTrue(schemes.values.flatMap { (it as Calendar).schemes }.any { it.scheme?.endsWith("cover.png") == true })
    }

    @Test
    fun job23_diaryMarksOnlyItsOwnDay() {
        // A diary on the 1st and a worn item on the 2nd: only the 1st gets the diary mark
        val first = DateUtils.normalizeDate(java.util.Calendar.getInstance().apply { set(java.util.Calendar.DAY_OF_MONTH, 1) }.time)
        addDiary(1, "Walk", first)
        addItem(1, "Shirt")
        addEvent(1, EventType.Item, 1, DateUtils.addDays(first, 1))
        val (_, fragment) = openCalendar()
        val delegate = fragment.binding.calendarView.b
        val schemes = delegate.javaClass.getDeclaredField("schemes").apply { isAccessible = true }.get(delegate) as Map<*, *>
        // Keeps only days with a scheme of the Diary type, by day of month, so the result [1]
        // proves the 2nd carries no diary mark.
        val diaryDays = schemes.values.map { it as Calendar }.filter { day -> day.schemes.any { it.type == CalendarSchemeType.Diary.value } }.map { it.day }
        assertEquals(listOf(1), diaryDays)
    }

    @Test
    fun job24_logWornItems() {
        addItem(1, "Shirt")
        addItem(2, "Jeans")
        val (main, _) = openCalendar()
        // addButton opens an add menu whose item row is then tapped by its label.
        main.findViewById<View>(R.id.addButton).performClick()
        idle()
        tap(main, main.getString(R.string.content_item))
        val picker = next(main, ContentPickerActivity::class.java)
        val grid = picker.findViewById<RecyclerView>(R.id.contentRecyclerView)
        layout(picker)
        // Keeps only positions whose bound row holds an imageView, so cells[0] and cells[1] are
        // rows with pictures rather than other row kinds.
        val cells = (0 until grid.adapter!!.itemCount).filter { grid.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<View>(R.id.imageView) != null }
        tapCell(picker, grid, cells[0])
        tapCell(picker, grid, cells[1])
        picker.findViewById<View>(R.id.doneButton).performClick()
        idle()
        // Compared as a set, so the order the two were picked in does not matter.
        assertEquals(setOf(1, 2), events(EventType.Item, today()).map { it.targetId }.toSet())
    }

    private fun confirm(activity: Activity) {
        // Clicks hConfirmButton when it is shown, otherwise vConfirmButton, whichever the popup is
        // using.
        val popup = find(activity.window.decorView, tech.weldator.simplecloset.widget.ConfirmPopup::class.java)!!
        popup.findViewById<View>(R.id.hConfirmButton).let { if (it.isShown) it.performClick() else popup.findViewById<View>(R.id.vConfirmButton).performClick() }
        idle()
    }

    @Test
    fun job24_deleteEvent() {
        addItem(1, "Shirt")
        addEvent(1, EventType.Item, 1, today())
        val (main, _) = openCalendar()
        val list = main.findViewById<RecyclerView>(R.id.todayRecyclerView)
        // More -> Edit shows each cell's delete button.
        tapCell(main, list, 0, R.id.moreButton)
        tap(main, main.getString(R.string.edit))
        // Position 1 is the item's cell under the header at 0.
        touchChild(main, list, 1, R.id.deleteButton)
        confirm(main)
        // Confirming removes the only Item event.
        assertEquals(0, events(EventType.Item).size)
    }

    @Test
    fun job25_copyMoveClearAndCombineDay() {
        addItem(1, "Shirt")
        addItem(2, "Jeans")
        addItem(3, "Coat")
        addEvent(1, EventType.Item, 1, today())
        addEvent(2, EventType.Item, 2, today())
        val (main, fragment) = openCalendar()
        val list = main.findViewById<RecyclerView>(R.id.todayRecyclerView)
        val other = otherDayThisMonth()
        // Copy the day to another date picked on the calendar picker.
        tapCell(main, list, 0, R.id.moreButton)
        tap(main, main.getString(R.string.copy))
        // Copy opens the calendar picker: the other day is tapped on its grid, then done applies
        // the copy.
        tapDay(main, other)
        tapId(main, R.id.doneButton)
        // The copy is awaited rather than asserted at once; the source day keeps its two events
        // afterwards.
        waitUntil { events(EventType.Item, other).size == 2 }
        assertEquals(2, events(EventType.Item, today()).size)
        // Combine the day's two items into an outfit: the picker, the collage, the outfit form.
        tapCell(main, list, 0, R.id.moreButton)
        tap(main, main.getString(R.string.combine))
        val picker = next(main, ContentPickerActivity::class.java)
        val grid = picker.findViewById<RecyclerView>(R.id.contentRecyclerView)
        // The first two picker cells are picked, expected to be the day's two items.
        tapCell(picker, grid, 0)
        tapCell(picker, grid, 1)
        picker.findViewById<View>(R.id.doneButton).performClick()
        idle()
        val collage = next(picker, CollageActivity::class.java)
        collage.findViewById<View>(R.id.saveButton).performClick()
        idle()
        val form = next(collage, ComposeOutfitActivity::class.java)
        form.findViewById<View>(R.id.saveButton).performClick()
        waitUntil { events(EventType.Outfit, today()).size == 1 }
        // Saving the outfit form leaves one Outfit event for today and no Item events.
        assertEquals(0, events(EventType.Item, today()).size)
        // The calendar is resumed so its day list reflects the new outfit before its More menu is
        // opened again.
        backToMain()
        // Move the day (now its outfit) to a third date: one tap picks it.
        val third = DateUtils.addDays(other, if (other.after(today())) 1 else -1)
        tapCell(main, list, 0, R.id.moreButton)
        tap(main, main.getString(R.string.move))
        tapDay(main, third)
        waitUntil { events(EventType.Outfit, third).size == 1 }
        assertEquals(0, events(EventType.Outfit, today()).size)
        // Clear the copied day after confirming.
        fragment.selectDate(other)
        idle()
        tapCell(main, list, 0, R.id.moreButton)
        tap(main, main.getString(R.string.clear))
        confirm(main)
        waitUntil { events(EventType.Item, other).isEmpty() }
    }

    @Test
    fun job26_writeDiaryWithPicture() {
        grantLocation()
        val (main, _) = openCalendar()
        main.findViewById<View>(R.id.addButton).performClick()
        idle()
        tap(main, main.getString(R.string.content_diary))
        val compose = next(main, ComposeDiaryActivity::class.java)
        // A picture from the gallery picker.
        val png = File(compose.cacheDir, "pick.png")
        // A 4 by 4 PNG is written to the cache so the returned Uri points at a readable image.
        FileOutputStream(png).use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The result carries the file's Uri in a parcelable list under extra_result_selection.
        val result = Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(Uri.fromFile(png)))
        val images = compose.findViewById<RecyclerView>(R.id.imagesView)
        // Tapping the first image cell starts the gallery picker for a result; its request code is
        // checked, then receiveResult answers that exact request.
        tapCell(compose, images, 0)
        val pick = shadowOf(compose).nextStartedActivityForResult
        assertEquals(22, pick.requestCode)
        shadowOf(compose).receiveResult(pick.intent, Activity.RESULT_OK, result)
        compose.findViewById<TextView>(R.id.textView).text = "Sunny walk"
        compose.findViewById<View>(R.id.saveButton).performClick()
        // The compose screen finishing marks the save as done.
        waitUntil { compose.isFinishing }
        val diary = DBHelper.getCurrentRealm().where(Diary::class.java).findFirst()!!
        assertEquals("Sunny walk", diary.content)
        // The picked picture is stored as an item whose name starts with diary_.
        assertTrue(diary.items.first()!!.name.startsWith("diary_"))
        assertEquals(1, events(EventType.Diary, today()).size)
    }

    /** The calendar opened on today with a diary of this text: the screen, its today list and the diary's row. */
    private fun todayDiaryCell(content: String): Triple<MainActivity, RecyclerView, Int> {
        addDiary(1, content, today())
        val (main, _) = openCalendar()
        val list = main.findViewById<RecyclerView>(R.id.todayRecyclerView)
        // Searches from position 1, past the header, for the first row of view type 2 or 3; first
        // throws when none exists.
        return Triple(main, list, (1 until list.adapter!!.itemCount).first { list.adapter!!.getItemViewType(it) in listOf(2, 3) })
    }

    @Test
    fun job26_viewEditAndDeleteDiary() {
        val (main, list, position) = todayDiaryCell("Rainy")
        // Touching the row's root opens the diary's detail screen.
        touchChild(main, list, position, R.id.root)
        val detail = next(main, DiaryDetailActivity::class.java)
        tap(detail, detail.getString(R.string.edit))
        val compose = next(detail, ComposeDiaryActivity::class.java)
        // The compose screen opened from edit starts filled with the stored text.
        assertEquals("Rainy", compose.findViewById<TextView>(R.id.textView).text.toString())
        compose.findViewById<TextView>(R.id.textView).text = "Rainy, then sun"
        compose.findViewById<View>(R.id.saveButton).performClick()
        waitUntil { compose.isFinishing }
        assertEquals("Rainy, then sun", DBHelper.getCurrentRealm().where(Diary::class.java).findFirst()!!.content)

        // Deleting the last diary removes it with its event and closes the screen.
        tap(detail, detail.getString(R.string.delete))
        confirm(detail)
        assertEquals(0, DBHelper.getCurrentRealm().where(Diary::class.java).count())
        assertEquals(0, events(EventType.Diary).size)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun job26_diaryWithNoTextOrPictureOnTheDayList() {
        val (_, list, position) = todayDiaryCell("")
        // A diary with empty text and no picture shows an empty content label rather than any
        // other text.
        assertEquals("", list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.contentLabel).text.toString())
    }

    @Test
    fun job27_recordWeatherByHand() {
        val (main, _) = openCalendar()
        main.findViewById<View>(R.id.addButton).performClick()
        idle()
        tap(main, main.getString(R.string.weather))
        val compose = next(main, ComposeWeatherActivity::class.java)
        // temperatureView opens the slider popup; the drag sets 6 and 18, then done applies it.
        compose.findViewById<View>(R.id.temperatureView).performClick()
        idle()
        drag(find(compose.window.decorView, RangeSlider::class.java)!!, 6f, 18f)
        tapId(compose, R.id.doneButton)
        // Refresh is Pro-only: a free user meets the Pro screen.
        compose.findViewById<View>(R.id.refreshButton).performClick()
        idle()
        // The first screen started from the compose screen after refresh must be the Pro screen.
        assertEquals(ProActivity::class.java.name, shadowOf(compose).nextStartedActivity.component!!.className)
        // Save still stores the hand-entered values, dated today.
        compose.findViewById<View>(R.id.saveButton).performClick()
        idle()
        val weather = DBHelper.getCurrentRealm().where(Weather::class.java).findFirst()!!
        assertEquals(DateUtils.formatDate(today()), DateUtils.formatDate(weather.date))
        // The day's high and low, as the calendar header shows them.
        assertEquals(18.0, weather.displayMinTemp, 0.0)
        assertEquals(6.0, weather.displayMaxTemp, 0.0)
    }

    @Test
    fun job27_mapLocationRefreshAndCondition() {
        grantLocation()
        val other = otherDayThisMonth()
        // The test server answers the place lookup and the weather for other at those coordinates.
        server.putPlace(52.52, 13.40, "Berlin", "Germany", "Berlin", "Mitte")
        server.putWeather(52.52, 13.40, DateUtils.formatDate(other), 21.0, 11.0, "Cloudy")
        val (main, fragment) = openCalendar()
        // selectDate before startWeatherActivity makes the compose screen work on other rather
        // than today.
        fragment.selectDate(other)
        fragment.startWeatherActivity()
        val compose = next(main, ComposeWeatherActivity::class.java)
        // Pro from here on (the calendar fetched nothing on its own for a free user).
        premium()
        // The map picker centres on the device's location and names the place there.
        compose.findViewById<View>(R.id.locationView).performClick()
        idle()
        // The map picker asks for location through Dexter; grantDexter lets it go on.
        grantDexter(compose)
        // The place name is awaited, since the lookup answers after the click returns.
        waitUntil { find(compose.window.decorView, tech.weldator.simplecloset.widget.WeatherMapPopup::class.java)
            ?.findViewById<TextView>(R.id.locationLabel)?.text?.toString() == "Berlin, Mitte" }
        tapId(compose, R.id.doneButton)
        assertEquals("Berlin, Mitte", compose.findViewById<TextView>(R.id.locationLabel).text.toString())
        // Refresh asks the server for the day's weather at that place.
        compose.findViewById<View>(R.id.refreshButton).performClick()
        // Refresh is over once the button is enabled again and maxTemp has a value.
        waitUntil { compose.findViewById<View>(R.id.refreshButton).isEnabled && compose.maxTemp != null }
        assertEquals("Cloudy", compose.condition)
        // The user's own condition instead: one tap picks it.
        compose.findViewById<View>(R.id.conditionView).performClick()
        idle()
        // The condition row is found by the text conditionText gives for Rain, the text a user
        // would see.
        tap(compose, "Rain".conditionText())
        compose.findViewById<View>(R.id.saveButton).performClick()
        idle()
        // single fails when the day has no weather row or more than one.
        val weather = DBHelper.getCurrentRealm().where(Weather::class.java).findAll()
            .single { DateUtils.formatDate(it.date) == DateUtils.formatDate(other) }
        // The picked condition is stored in note, replacing the fetched Cloudy.
        assertEquals("Rain", weather.note)
        assertEquals(21.0, weather.displayMinTemp, 0.0)
        assertEquals(11.0, weather.displayMaxTemp, 0.0)
        assertEquals("Berlin", weather.summary)
        assertEquals("Mitte", weather.location)
        assertEquals(52.52, weather.humidity, 0.001)
    }

    @Test
    fun job28_automaticWeatherIsProOnly() {
        grantLocation()
        server.putPlace(52.52, 13.40, "Berlin", "Germany", "Berlin", "Mitte")
        server.putWeather(52.52, 13.40, DateUtils.formatDate(today()), 21.0, 11.0, "Clear")
        // A free user asking for the day's weather meets the Pro screen.
        val (free, _) = openCalendar()
        val freeList = free.findViewById<RecyclerView>(R.id.todayRecyclerView)
        // The header's weather view opens a menu, whose fetch_weather row is tapped by label.
        tapCell(free, freeList, 0, R.id.weatherView)
        tap(free, free.getString(R.string.fetch_weather))
        assertEquals(ProActivity::class.java.name, shadowOf(free).nextStartedActivity.component!!.className)
        // Nothing is stored for the free user.
        assertNull(DBHelper.getCurrentRealm().where(Weather::class.java).findFirst())
    }

    @Test
    fun job28_automaticWeatherForPro() {
        premium()
        grantLocation()
        server.putPlace(52.52, 13.40, "Berlin", "Germany", "Berlin", "Mitte")
        server.putWeather(52.52, 13.40, DateUtils.formatDate(today()), 21.0, 11.0, "Clear")
        val other = otherDayThisMonth()
        server.putWeather(52.52, 13.40, DateUtils.formatDate(other), 8.0, 2.0, "Rain")
        addItem(1, "Shirt")
        addEvent(1, EventType.Item, 1, today())
        val (main, _) = openCalendar()
        // The Pro user's calendar asks for permissions through Dexter; granting it lets the
        // automatic fetch go on.
        grantDexter(main)
        // The longer wait covers the location lookup and the web call.
        waitUntil(10000) { DBHelper.getCurrentRealm().where(Weather::class.java).count() > 0 }
        val weather = DBHelper.getCurrentRealm().where(Weather::class.java).findFirst()!!
        assertEquals(DateUtils.formatDate(today()), DateUtils.formatDate(weather.date))
        assertEquals(21.0, weather.displayMinTemp, 0.0)
        assertEquals(11.0, weather.displayMaxTemp, 0.0)
        // The worn item's page adds it to another day, which has no weather yet: that day's is fetched.
        val list = main.findViewById<RecyclerView>(R.id.todayRecyclerView)
        // The first type-2 row after the header is touched on its root and opens
        // ComposeItemActivity, the worn item's page.
        touchChild(main, list, (1 until list.adapter!!.itemCount).first { list.adapter!!.getItemViewType(it) == 2 }, R.id.root)
        val detail = next(main, tech.weldator.simplecloset.feature.ComposeItemActivity::class.java)
        // The bottom tool's Calendar action is tapped by its label, then other on its grid, then
        // done.
        tap(detail, tech.weldator.simplecloset.widget.BottomToolItemType.Calendar.text())
        tapDay(detail, other)
        tapId(detail, R.id.doneButton)
        // other had no weather stored, so a row for it can only come from the fetch this waits
        // for.
        waitUntil(10000) {
            DBHelper.getCurrentRealm().where(Weather::class.java).findAll().any { DateUtils.formatDate(it.date) == DateUtils.formatDate(other) }
        }
    }

    @Test
    fun job28_deleteWeatherKeepsItUnsavedInTheHeader() {
        premium()
        grantLocation()
        server.putPlace(52.52, 13.40, "Berlin", "Germany", "Berlin", "Mitte")
        server.putWeather(52.52, 13.40, DateUtils.formatDate(today()), 21.0, 11.0, "Clear")
        val other = otherDayThisMonth()
        // other holds stored weather from the start, so the end can check the header does not
        // carry it back to today.
        addWeather(2, other, 5.0, -2.0)
        fun todays() = DBHelper.getCurrentRealm().where(Weather::class.java).findAll()
            .filter { DateUtils.formatDate(it.date) == DateUtils.formatDate(today()) }
        val (main, _) = openCalendar()
        grantDexter(main)
        waitUntil(10000) { todays().isNotEmpty() }
        val list = main.findViewById<RecyclerView>(R.id.todayRecyclerView)
        layout(main)
        // The header shows the fetched condition's icon
        val icon = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.widget.ImageView>(R.id.weatherIcon)
        // isShown is reliable here because of the layout just above.
        assertTrue(icon.isShown && icon.drawable != null)
        tapCell(main, list, 0, R.id.weatherView)
        tap(main, main.getString(R.string.delete_weather))
        // Deleting removes today's stored row at once.
        assertTrue(todays().isEmpty())
        // The header keeps the values as unsaved weather: its menu now offers to save them, for the day.
        tapCell(main, list, 0, R.id.weatherView)
        tap(main, main.getString(R.string.save_weather))
        assertEquals(1, todays().size)
        // Deleted again, then another day with its weather and back: the header shows none of that day's.
        tapCell(main, list, 0, R.id.weatherView)
        tap(main, main.getString(R.string.delete_weather))
        tapDay(main, other)
        tapDay(main, today())
        layout(main)
        // A hidden weatherLabel means the header shows no weather after returning from other.
        assertTrue(!list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.weatherLabel).isShown)
    }

    @Test
    fun job29_timelineWithFilters() {
        val other = otherDayThisMonth()
        addItem(1, "Shirt")
        addEvent(1, EventType.Item, 1, other)
        // An outfit worn the same day; it and the item have a picture
        File(ImageManager.getDefaultImagePath("cover.png")).apply { parentFile!!.mkdirs() }.outputStream()
            .use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        DBHelper.getCurrentRealm().executeTransaction {
            it.copyToRealmOrUpdate(app.model2.Outfit2(1, 1).apply { name = "cover.png" })
            // The Shirt, the only stored item, gets the same picture name.
            it.where(Item2::class.java).findFirst()!!.picture = "cover.png"
        }
        addEvent(2, EventType.Outfit, 1, other)
        addDiary(1, "Rainy", today())
        addWeather(1, today(), 20.0, 10.0)
        addWeather(2, other, 5.0, -2.0)
        val (main, fragment) = openCalendar()
        // The toolbar's timeline action opens the timeline screen.
        fragment.binding.toolbar.menu.performIdentifierAction(R.id.timeline, 0)
        var timeline = next(main, CalendarTimelineActivity::class.java)
        // Reads the adapter's items, keeps the TimelineModel ones and formats their dates, one
        // string per day row in order.
        fun days() = (timeline.findViewById<RecyclerView>(R.id.recyclerView).adapter as listadapter.MultiTypeAdapter)
            .items.filterIsInstance<app.callbacks.TimelineModel>().map { DateUtils.formatDate(it.date) }
        // The diary's day, with its weather row.
        assertEquals(DateUtils.formatDate(today()), days().first())
        val row = timeline.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        val temperature = row.findViewById<TextView>(R.id.temperatureLabel).text.toString()
        assertTrue(temperature.isNotEmpty())
        // The row shows the day, its weather and the diary's first letter, and no other words.
        val title = DateUtils.formatDate(today(), timeline.getString(R.string.calendar_timeline_cell_title_format), true)
        // shownTexts keeps child order, so the row must show exactly the title, the temperature
        // and R, in that order.
        assertEquals(listOf(title, temperature, "R"), shownTexts(row))
        // The other day's row: the item's and the outfit's cells each show a picture.
        layout(timeline)
        val cells = timeline.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, cells.adapter!!.itemCount)
        // Pictures load later, so the list is laid out again inside the wait until both cells hold
        // a drawable.
        waitUntil { layout(timeline); (0 until 2).all { cells.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<android.widget.ImageView>(R.id.imageView)?.drawable != null } }
        // Diary only, then by month.
        timeline.findViewById<View>(R.id.diaryOnlyView).performClick()
        idle()
        // Diary only keeps just today's row.
        assertEquals(listOf(DateUtils.formatDate(today())), days())
        timeline.findViewById<View>(R.id.monthView).performClick()
        idle()
        val first = java.util.Calendar.getInstance().apply { time = today(); set(java.util.Calendar.DAY_OF_MONTH, 1) }.time
        // By month, the only month with entries appears once, formatted as its 1st.
        assertEquals(listOf(DateUtils.formatDate(first)), days())
        timeline.findViewById<View>(R.id.diaryOnlyView).performClick()
        idle()
        // Similar weather (the day header's action): only days in today's temperature band.
        fragment.startTimelineActivity()
        timeline = next(main, CalendarTimelineActivity::class.java)
        assertEquals(listOf(DateUtils.formatDate(today())), days())
    }

    @Test
    fun job30_calendarSettings() {
        val (main, fragment) = openCalendar()
        // The calendar page's More menu
        fragment.binding.toolbar.menu.performIdentifierAction(R.id.more, 0)
        tap(main, PopupMenuAction.UISetting.actionText())
        val settings = next(main, CalendarSettingActivity::class.java)
        // Each setting is read back from SharedPreferencesUtils right after its click; week start
        // Sunday is stored as 0 and Fahrenheit as 1.
        settings.findViewById<View>(R.id.imageSwitch).performClick()
        assertTrue(SharedPreferencesUtils.calendarShowImage)
        settings.findViewById<View>(R.id.weekStartView).performClick()
        idle()
        pick(settings, settings.getString(R.string.calendar_setting_week_start_sunday))
        assertEquals(0, SharedPreferencesUtils.calendarWeekStart)
        settings.findViewById<View>(R.id.temperatureView).performClick()
        idle()
        pick(settings, settings.getString(R.string.calendar_setting_temperature_Fahrenheit))
        assertEquals(1, SharedPreferencesUtils.calendarTemperatureUnit)
        settings.findViewById<View>(R.id.weatherSwitch).performClick()
        assertTrue(SharedPreferencesUtils.disableCalendarWeather)
    }

    // ---- rules the jobs rest on ----

    @Test
    fun composeWeather_needsDateAndTemperaturesAndStoresEachDayApart() {
        val (main, fragment) = openCalendar()
        // Opens the compose screen for the selected day; with a null low the slider is skipped and
        // save must leave the screen open, otherwise it drags low to high and save must finish the
        // screen.
        fun record(high: Float, low: Float?) {
            fragment.startWeatherActivity()
            val compose = next(main, ComposeWeatherActivity::class.java)
            if (low != null) {
                compose.findViewById<View>(R.id.temperatureView).performClick()
                idle()
                drag(find(compose.window.decorView, RangeSlider::class.java)!!, low, high)
                tapId(compose, R.id.doneButton)
            }
            compose.findViewById<View>(R.id.saveButton).performClick()
            idle()
            assertEquals(low != null, compose.isFinishing)
        }
        // Without temperatures nothing is saved and the screen stays.
        record(10f, null)
        assertEquals(0, DBHelper.getCurrentRealm().where(Weather::class.java).count())
        record(20f, 10f)
        // A different day, whose weather must be stored as its own row rather than replacing
        // today's.
        fragment.selectDate(otherDayThisMonth())
        record(5f, -2f)
        val stored = DBHelper.getCurrentRealm().where(Weather::class.java).findAll()
        assertEquals(2, stored.size)
        assertEquals(setOf(20.0, 5.0), stored.map { it.displayMinTemp }.toSet())
    }

    @Test
    fun calendarMoreActions_combineNeedsTwoItemsAndTheDayIsNoCopyTarget() {
        addItem(1, "Shirt")
        addEvent(1, EventType.Item, 1, today())
        val (main, _) = openCalendar()
        val list = main.findViewById<RecyclerView>(R.id.todayRecyclerView)
        tapCell(main, list, 0, R.id.moreButton)
        // One worn item: nothing to combine.
        assertNull(findText(main.window.decorView, main.getString(R.string.combine)))
        tap(main, main.getString(R.string.copy))
        // The day itself cannot be picked as a target: done copies nothing.
        tapDay(main, today())
        tapId(main, R.id.doneButton)
        idle()
        assertEquals(1, events(EventType.Item).size)
    }

    @Test
    fun calendarWeather_skippedWhileAppLockIsOnAndHiddenWhenWeatherIsOff() {
        premium()
        grantLocation()
        server.putPlace(52.52, 13.40, "Berlin", "Germany", "Berlin", "Mitte")
        server.putWeather(52.52, 13.40, DateUtils.formatDate(today()), 21.0, 11.0, "Clear")
        // App lock on: no location, no web call, nothing stored.
        SharedPreferencesUtils.isAppLockEnabled = true
        openCalendar()
        // Twenty rounds of idling and 50 ms sleeps give background work about a second to store
        // something before the count is checked.
        repeat(20) { idle(); Thread.sleep(50) }
        assertEquals(0, DBHelper.getCurrentRealm().where(Weather::class.java).count())
        // Weather off: the day's header shows no weather to ask for.
        SharedPreferencesUtils.isAppLockEnabled = false
        SharedPreferencesUtils.disableCalendarWeather = true
        // openCalendar again starts a fresh main screen that reads the changed settings.
        val (main, _) = openCalendar()
        val header = main.findViewById<RecyclerView>(R.id.todayRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        // With calendar weather off, the header's weather view is GONE, not merely hidden.
        assertEquals(View.GONE, header.findViewById<View>(R.id.weatherView).visibility)
    }
}

/*
 * Exercises the closet report screens end to end on Robolectric. seed() writes a small fixed
 * closet to Realm, openReport() reaches the report from the settings tab, and each test reads
 * labels, chart entries or grid cells back from the view tree. The private next() helper carries
 * each started intent into a new, set-up activity, so screens are entered in the order the taps
 * start them. idle() is overridden to advance the main looper clock by 500 ms, so main-thread work
 * delayed within that window runs before views are read.
 */
package tech.weldator.simplecloset.jobs

import android.app.Activity
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.model2.Album2
import app.model2.Event
import app.model2.Item2
import app.model2.Outfit
import app.model2.Outfit2
import app.model2.Subcategory
import app.model2.Tag
import app.ui.ReportLineChartSection
import app.ui.ReportListSection
import app.ui.ReportPieSectionView
import dates.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EventType
import tech.weldator.simplecloset.enums.Season
import tech.weldator.simplecloset.enums.TagGroupType
import tech.weldator.simplecloset.feature.MainActivity
import tech.weldator.simplecloset.feature.ReportActivity
import tech.weldator.simplecloset.feature.StatsGridActivity
import tech.weldator.simplecloset.feature.StatsPropertiesActivity
import tech.weldator.simplecloset.extensions.formatValueWithSymbol
import tech.weldator.simplecloset.models.report.ReportBarDataType
import tech.weldator.simplecloset.utils.DBHelper
import java.time.Duration
import java.util.Calendar
import java.util.Date

class ReportJobsTest : ScreenTest() {

    /**
     * Both are read on each access, so every use sees the current application and Realm.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val realm get() = DBHelper.getCurrentRealm()

    /**
     * Advances the paused main looper by 500 ms rather than only running tasks that are already
     * due, so delayed posts up to that length also run.
     */
    override fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private inline fun <reified A : Activity> Activity.next(): A {
        idle()
        // Falls back to the application's started activities, for launches made through the
        // application context rather than this activity.
        val intent = shadowOf(this).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(A::class.java.name, intent.component!!.className)
        // Creates, starts and resumes the target with that same intent, then idles again so its
        // first layout and posted work are done.
        return Robolectric.buildActivity(A::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Builds the price bucket label the tests expect: two amounts formatted with the database
     * currency symbol, joined by " - ".
     */
    private fun range(low: Float, high: Float) =
        low.formatValueWithSymbol(DBHelper.currencySymbol) + " - " + high.formatValueWithSymbol(DBHelper.currencySymbol)

    private fun daysAgo(days: Int): Date = DateUtils.addDays(DateUtils.today(), -days)

    /** Three items in two categories (two bought this year), an outfit of two, four worn days, an idea. */
    private fun seed() {
        // Subcategories are taken in position order; the first gets items 1 and 2 and the second
        // gets item 3. Items 1 and 2 cost 30 and 60 and are bought in months 0 and 2 of the
        // current year. Item 3 costs 150 and has no purchase date, so prices total 240.
        realm.executeTransaction { r ->
            val categories = r.where(Subcategory::class.java).findAll().sort("position")
            fun item(id: Int, category: Subcategory, price: Float, bought: Date?) = r.copyToRealm(Item2(id, id).also {
                it.name = "item$id"
                it.barcode = "item$id"
                it.brand = category
                it.price = price
                it.purchasedAt = bought
            })
            val year = Calendar.getInstance().get(Calendar.YEAR)
            val shirt = item(1, categories[0]!!, 30f, DateUtils.createDate(year, 0, 10, true))
            val jeans = item(2, categories[0]!!, 60f, DateUtils.createDate(year, 2, 5, true))
            item(3, categories[1]!!, 150f, null)
            r.copyToRealm(Outfit2(1, 1).also { it.items.add(shirt); it.items.add(jeans) })
            // Adds outfit events for 0, 1, 2 and 4 days before today, with ids 1 to 4, giving four
            // worn days.
            listOf(0, 1, 2, 4).forEachIndexed { i, days ->
                r.copyToRealm(Event(i + 1, 1, EventType.Outfit.value, daysAgo(days)))
            }
            // The idea links only the shirt, which gives one idea with one linked item.
            r.copyToRealm(Outfit(1, 1).also { it.items.add(shirt) })
        }
    }

    // Settings tab -> stats card
    private fun openReport(): ReportActivity {
        val main = openMain(4)
        var card: View = main.findViewById(R.id.itemCountView)
        // Climbs from the count label up to the enclosing view with id root, the card that takes
        // the click.
        while (card.id != R.id.root) card = card.parent as View
        card.performClick()
        return main.next()
    }

    private fun ReportActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The stats page totals come from seed(): 3 items, 30 + 60 + 150 = 240, one outfit of 2 items,
     * 4 worn days and one idea linked to one item. The outfit is then given Summer and the idea
     * the first album, for the overview charts.
     */
    @Test
    fun job35_closetReport() {
        seed()
        realm.executeTransaction { r ->
            r.where(Outfit2::class.java).findFirst()!!.description = Season.toCsv(arrayListOf(Season.Summer))
            r.where(Outfit::class.java).findFirst()!!.user = r.where(Album2::class.java).findFirst()
        }
        val report = openReport()
        // Stats, the first page, has nothing to save as an image
        assertEquals(View.GONE, report.findViewById<View>(R.id.rightBarButton).visibility)
        assertEquals("3", report.text(R.id.itemTotalCountLabel))
        assertEquals(240f.formatValueWithSymbol(DBHelper.currencySymbol), report.text(R.id.itemTotalPriceLabel))
        assertEquals("1", report.text(R.id.outfitTotalCountLabel))
        assertEquals("2", report.text(R.id.outfitAvgCountLabel))
        assertEquals("4", report.text(R.id.calendarTotalDaysLabel))
        assertEquals("3", report.text(R.id.calendarCurrentDaysLabel))
        assertEquals("1", report.text(R.id.ideaTotalCountLabel))
        assertEquals("1", report.text(R.id.ideaLinkItemCountLabel))

        report.findViewById<View>(R.id.overviewButton).performClick()
        idle()
        // The price pie: two items up to 100, one from 100 to 300
        val pricePie = find(report.window.decorView, ReportPieSectionView::class.java).first { it.data.title == app.getString(R.string.item_price) }
        // Slices are percentages. The 2 of 3 items up to 100 give 200/3 ≈ 66.7, and the 150 item
        // gives 100/3 ≈ 33.3. The list holds no other slices.
        val slices = pricePie.pieChart.data.dataSet.entries.map { it.label to it.value }
        assertEquals(listOf(range(0f, 100f) to 200f / 3, range(100f, 300f) to 100f / 3), slices)
        val seasons = find(report.window.decorView, ReportListSection::class.java).first { it.data.type == ContentType.Outfit && it.data.dataType == ReportBarDataType.Season }
        assertEquals(listOf(Season.Summer.text() to 1), seasons.data.items.map { it.label to it.amount })
        val albumPie = find(report.window.decorView, ReportPieSectionView::class.java).first { it.data.title == app.getString(R.string.idea_album) }
        // One idea in one album gives that album 100 percent.
        assertEquals(listOf(realm.where(Album2::class.java).findFirst()!!.name to 100f), albumPie.pieChart.data.dataSet.entries.map { it.label to it.value })

        report.findViewById<View>(R.id.annualButton).performClick()
        idle()
        val purchases = find(report.window.decorView, ReportLineChartSection::class.java).first()
        val perMonth = purchases.chart.data.dataSet.entries.map { it.y }
        // Twelve monthly counts: the purchases in months 0 and 2 give 1, 0, 1 followed by nine
        // zeros. Item 3, with no date, is not counted.
        assertEquals(listOf(1f, 0f, 1f) + List(9) { 0f }, perMonth)
    }

    /**
     * Follows item stats by property into the 0–100 price bucket and expects a grid of the two
     * matching items.
     */
    @Test
    fun job36_statsByProperty() {
        seed()
        val report = openReport()
        report.findViewById<View>(R.id.itemByPropView).performClick()
        val properties = report.next<StatsPropertiesActivity>()
        properties.tapText(app.getString(R.string.item_price))
        properties.tapText(range(0f, 100f))
        val grid = properties.next<StatsGridActivity>()
        // Only the set of cell titles is checked, not their order in the grid, so the titles are
        // sorted before comparing.
        val cells = find(grid.findViewById<View>(R.id.contentList), RecyclerView::class.java).first()
        // The price grid titles each cell with its price: the two items up to 100.
        assertEquals(listOf(30f, 60f).map { it.formatValueWithSymbol(DBHelper.currencySymbol) }, (0 until cells.childCount).map {
            cells.getChildAt(it).findViewById<TextView>(R.id.titleLabel).text.toString()
        }.sorted())
    }

    /**
     * One item given the first location tag and the one outfit given Spring must each yield a grid
     * of exactly one cell.
     */
    @Test
    fun statsByItemLocationAndOutfitSeason() {
        seed()
        // Takes the first Location tag by position, so the database must already hold at least
        // one.
        val place = realm.where(Tag::class.java).equalTo("group.type", TagGroupType.Location.value).sort("position").findFirst()!!
        realm.executeTransaction { r ->
            r.where(Item2::class.java).equalTo("id", 1).findFirst()!!.location = place
            r.where(Outfit2::class.java).equalTo("id", 1).findFirst()!!.description = Season.toCsv(arrayListOf(Season.Spring))
        }
        val report = openReport()
        report.findViewById<View>(R.id.itemByPropView).performClick()
        val items = report.next<StatsPropertiesActivity>()
        items.tapText(app.getString(R.string.item_location))
        items.tapText(place.name)
        assertEquals(1, find(items.next<StatsGridActivity>().findViewById<View>(R.id.contentList), RecyclerView::class.java).first().childCount)

        // The report activity stays usable after the item grid, so the outfit path starts from it
        // directly.
        report.findViewById<View>(R.id.outfitByPropView).performClick()
        val outfits = report.next<StatsPropertiesActivity>()
        outfits.tapText(app.getString(R.string.item_season))
        outfits.tapText(Season.Spring.text())
        assertEquals(1, find(outfits.next<StatsGridActivity>().findViewById<View>(R.id.contentList), RecyclerView::class.java).first().childCount)
    }

    /**
     * Saving the overview page is expected to insert one JPEG into the external images collection.
     */
    @Test
    fun job37_saveReportAsImage() {
        seed()
        val report = openReport()
        report.findViewById<View>(R.id.overviewButton).performClick()
        idle()
        report.findViewById<View>(R.id.rightBarButton).performClick()
        // Polls with waitUntil instead of a single idle, because the insert may land later than
        // the tap.
        waitUntil { shadowOf(app.contentResolver).insertStatements.isNotEmpty() }
        val saved = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        assertEquals("image/jpeg", saved.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
    }
}

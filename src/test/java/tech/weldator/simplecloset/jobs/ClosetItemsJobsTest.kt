package tech.weldator.simplecloset.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.ViewGroup
import java.io.File
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.Item
import app.model2.Item2
import app.model2.Subcategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import tech.weldator.simplecloset.AppTest
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.feature.CategorySubListActivity
import tech.weldator.simplecloset.feature.ComposeItemActivity
import tech.weldator.simplecloset.feature.ClosetFragment
import tech.weldator.simplecloset.feature.HomeListFragment
import tech.weldator.simplecloset.feature.ItemsActivity
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.widget.BottomToolItemType
import tech.weldator.simplecloset.enums.ItemStatus
import tech.weldator.simplecloset.feature.CollageActivity
import tech.weldator.simplecloset.feature.CollageToolItemType
import tech.weldator.simplecloset.feature.ContentGridActivity
import tech.weldator.simplecloset.feature.ComposeItemFragment
import tech.weldator.simplecloset.feature.WebImportActivity
import tech.weldator.simplecloset.feature.ContentPickerActivity
import app.model2.Photo
import app.databinding.contentPreviewCloseButton
import app.databinding.contentPreviewContainer
import app.databinding.contentRecyclerView
import app.databinding.deleteButton
import app.model2.ColorTag
import tech.weldator.simplecloset.feature.ProActivity
import tech.weldator.simplecloset.vendors.cutout.CutOutActivity
import tech.weldator.simplecloset.widget.DetailImageView
import tech.weldator.simplecloset.widget.DetailWearDatesView
import tech.weldator.simplecloset.feature.ComposeOutfitActivity
import tech.weldator.simplecloset.feature.CalendarTimelineActivity
import app.model2.Outfit
import app.model2.Event
import tech.weldator.simplecloset.enums.EventType
import com.haibin.calendarview.BaseView
import android.view.MotionEvent
import app.model2.Category
import app.model2.Outfit2
import android.graphics.BitmapFactory
import app.callbacks.WebImportValueCallback
import android.view.inputmethod.EditorInfo
import androidx.viewpager2.widget.ViewPager2
import app.callbacks.ContentListItemModel
import tech.weldator.simplecloset.feature.MainActivity
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.CurrencyManager
import app.model2.Settings2
import tech.weldator.simplecloset.enums.Season
import tech.weldator.simplecloset.widget.DetailLinkView
import tech.weldator.simplecloset.widget.DetailNoteView
import tech.weldator.simplecloset.widget.DetailPriceView
import tech.weldator.simplecloset.utils.ImageManager
import java.time.Duration

class ClosetItemsJobsTest : AppTest() {

    private fun category(id: Int) =
        DBHelper.getCurrentRealm().where(Subcategory::class.java).equalTo("id", id).findFirst()!!

    // An item stored in the current closet's realm, as the compose page stores one
    private fun addItem(id: Int, name: String, category: Subcategory?, sub: Item? = null): Item2 {
        val item = Item2(id, id).apply {
            this.name = name
            brand = category
            subCategory = sub
        }
        DBHelper.getCurrentRealm().executeTransaction { it.copyToRealmOrUpdate(item) }
        return item
    }

    private fun rowTitles(list: RecyclerView): List<String> =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.titleLabel).text.toString() }

    // Runs the main looper past the app's short delays (runSoon posts after 100 ms)
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    // A small photo as the picker or camera would hand it over: a red square on white
    private fun photo(name: String): Uri {
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        for (x in 10 until 30) for (y in 10 until 30) bitmap.setPixel(x, y, Color.RED)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun grantMedia() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
    )

    private fun views(root: View, match: (View) -> Boolean): List<View> {
        val out = ArrayList<View>()
        if (match(root)) out.add(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) out.addAll(views(root.getChildAt(i), match))
        return out
    }

    private fun layout(activity: Activity) {
        val decor = activity.window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 2400)
    }

    // Taps the shown text (a popup's row, a button), as the user does
    private fun tap(activity: Activity, text: String) {
        clickable(activity, text).performClick()
        idle()
    }

    private fun clickable(activity: Activity, text: String): View {
        layout(activity)
        var view: View? = views(activity.window.decorView) { it is TextView && it.text.toString() == text && it.isShown }.last()
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        return view!!
    }

    private fun itemCount() = DBHelper.getCurrentRealm().where(Item2::class.java).findAll().size

    @Test
    fun job01_browseClosetByCategory() {
        val tops = category(1)
        val bottoms = category(2)
        val tee = tops.subcategoryItems.first()!!
        addItem(1, "Tee", tops, tee)
        addItem(2, "Jeans", bottoms)
        addItem(3, "Loose", null)

        val main = startApp()
        val closet = main.supportFragmentManager.fragments.filterIsInstance<ClosetFragment>().single()
        val home = closet.childFragmentManager.fragments.filterIsInstance<HomeListFragment>().single()
        val list = home.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // The "no category" row first, then the categories with items
        assertEquals(listOf(main.getString(R.string.no_category_title), tops.name, bottoms.name), rowTitles(list))

        // Drag the bottoms row above the tops row
        home.dragHelperCallback.onMove!!(2, 1)
        idle()
        assertTrue(category(2).position < category(1).position)
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        assertEquals(listOf(main.getString(R.string.no_category_title), bottoms.name, tops.name), rowTitles(list))

        // The tops row's sub-list button opens its subcategories
        list.getChildAt(2).findViewById<View>(R.id.subListButton).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(1, intent.getIntExtra("id", 0))
        val sub = Robolectric.buildActivity(CategorySubListActivity::class.java, intent).setup().get()
        idle()
        val subHome = sub.supportFragmentManager.fragments.filterIsInstance<HomeListFragment>().single()
        val subList = subHome.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        subList.measure(0, 0); subList.layout(0, 0, 1080, 4000)
        assertEquals(listOf(tee.name), rowTitles(subList))
    }

    @Test
    fun job01_closetGridCellShowsAnItemPicture() {
        // An item with a picture, as the compose page stores it
        val file = File(ImageManager.getImagePath("item_tee.png", DBHelper.getCurrentClosetId()))
        file.parentFile!!.mkdirs()
        File(photo("tee").path!!).copyTo(file)
        addItem(1, "Tee", category(1))
        DBHelper.getCurrentRealm().executeTransaction { it.where(Item2::class.java).findFirst()!!.picture = "item_tee.png" }
        // The closet tab's grid cell of the category shows it
        val main = startApp()
        val cell = closetRows(main).getChildAt(0).findViewById<android.widget.ImageView>(R.id.imageView)
        waitUntil { idle(); cell.drawable != null }
    }

    @Test
    fun job02_addItemsFromPhotos() {
        grantMedia()
        val main = startApp()
        main.findViewById<View>(R.id.addButton).performClick()
        idle()
        // "Up to 30 photos": the picker returns two, one item is made per photo
        tap(main, main.getString(R.string.add_item_options_multiple))
        val picker = shadowOf(main).nextStartedActivityForResult
        val result = Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(photo("a"), photo("b")))
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, result)
        idle()
        val compose = Robolectric.buildActivity(ComposeItemActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        compose.findViewById<View>(R.id.confirmButton).performClick()
        waitUntil { itemCount() == 2 }
        val items = DBHelper.getCurrentRealm().where(Item2::class.java).findAll()
        items.forEach {
            assertTrue(it.picture.startsWith("item_"))
            assertTrue(File(ImageManager.getDefaultImagePath(it.picture)).isFile)
        }
        assertTrue(ImageManager.getDefaultImagePath(items[0].picture).contains(".realm-images/"))
    }

    // The closet tab's row of a category, laid out
    private fun closetRows(main: MainActivity): RecyclerView {
        val closet = main.supportFragmentManager.fragments.filterIsInstance<ClosetFragment>().single()
        val home = closet.childFragmentManager.fragments.filterIsInstance<HomeListFragment>().single()
        val list = home.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return list
    }

    // The tops row of the closet tab opens the list of its items
    private fun openTopsItems(): ItemsActivity {
        val main = startApp()
        closetRows(main).getChildAt(0).performClick()
        val items = Robolectric.buildActivity(ItemsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        return items
    }

    /** Select mode on the items list, then the cards at these positions picked. */
    private fun selectCards(list: ItemsActivity, vararg positions: Int) {
        list.binding.toolbarLayout.backButton.performClick()
        idle()
        layout(list)
        val cards = views(list.contentListFragment.binding.frameLayout) { it.id == R.id.root && it.hasOnClickListeners() }
        positions.forEach { cards[it].performClick() }
        idle()
    }

    private fun names(activity: ItemsActivity) = activity.items.map { it.name }

    @Test
    fun job08_filterAndSortItems() {
        val tops = category(1)
        addItem(1, "b shirt", tops, tops.subcategoryItems.first())
        addItem(2, "A jeans", category(2))
        addItem(3, "c coat", tops)
        val activity = openTopsItems()
        // Manual order (highest position first), only the category's items
        assertEquals(listOf("c coat", "b shirt"), names(activity))

        activity.findViewById<View>(R.id.orderView).performClick()
        idle()
        tap(activity, SortKey.Name.text())
        assertEquals(listOf("b shirt", "c coat"), names(activity))

        // The category filter's reset lists every item
        activity.findViewById<View>(R.id.categoryFilterButton).performClick()
        idle()
        layout(activity)
        views(activity.window.decorView) { it.id == R.id.resetButton && it.isShown }.last().performClick()
        idle()
        assertEquals(listOf("A jeans", "b shirt", "c coat"), names(activity))
        tap(activity, activity.getString(R.string.done))

        // List layout: the rows become list rows
        activity.findViewById<View>(R.id.layoutButton).performClick()
        idle()
        val rows = activity.contentListFragment.binding.frameLayout as RecyclerView
        rows.measure(0, 0); rows.layout(0, 0, 1080, 4000)
        assertEquals(3, rows.childCount)
        assertTrue(activity.items2.all { it is ContentListItemModel })

        // More filters: a keyword keeps the items whose name holds it
        activity.findViewById<View>(R.id.moreFilterButton).performClick()
        idle()
        layout(activity)
        val keyword = views(activity.window.decorView) { it is android.widget.EditText && it.isShown &&
            it.hint == activity.getString(R.string.filter_keyword_item_hint) }.last() as android.widget.EditText
        keyword.requestFocus()
        keyword.setText("coat")
        keyword.clearFocus()
        idle()
        assertEquals(listOf("c coat"), names(activity))
        tap(activity, activity.getString(R.string.done))

        // Sorted by wear days, with a worn item, the more filters start with the wear date range and its year chip
        DBHelper.getCurrentRealm().executeTransaction { it.copyToRealm(Event(1, 3, EventType.Item.value, java.util.Date())) }
        activity.findViewById<View>(R.id.orderView).performClick()
        idle()
        tap(activity, SortKey.WearDays.text())
        activity.findViewById<View>(R.id.moreFilterButton).performClick()
        idle()
        layout(activity)
        assertTrue(views(activity.window.decorView) { it is TextView && it.isShown && it.text.toString() == activity.getString(R.string.wear_date_range) }.isNotEmpty())
        val year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR).toString()
        // The list opened again keeps the sort, and its first more filters show the year too
        val again = Robolectric.buildActivity(ItemsActivity::class.java, activity.intent).setup().get()
        idle()
        again.findViewById<View>(R.id.moreFilterButton).performClick()
        idle()
        for (screen in listOf(activity, again)) {
            layout(screen)
            assertTrue(views(screen.window.decorView) { it is TextView && it.isShown && it.text.toString() == year }.isNotEmpty())
        }
    }

    @Test
    fun job04_viewItemsInDetailPager() {
        val tops = category(1)
        addItem(1, "b shirt", tops)
        addItem(2, "c coat", tops)
        val list = openTopsItems()
        layout(list)
        // Tap the first card (the coat)
        views(list.window.decorView) { it.id == R.id.root && it.isShown && it.hasOnClickListeners() }.first().performClick()
        idle()
        val detail = Robolectric.buildActivity(ComposeItemActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        idle()
        val activity = detail.get()
        assertEquals("c coat", activity.currentItem!!.name)
        // Fields typed (stored when left) and chosen on the stored item's page are stored
        fun type(field: View, text: String) { field.requestFocus(); (field as TextView).text = text; field.clearFocus() }
        type(pageView(activity) { it is android.widget.EditText && it.isShown }, "Denim jacket (washed)")
        tap(activity, activity.getString(R.string.item_category))
        val sweaters = tops.subcategoryItems.single { it.name == "Sweaters" }
        tap(activity, sweaters.name)
        type((pageView(activity) { it is DetailPriceView } as DetailPriceView).editText, "25")
        type(views(pageView(activity) { it is DetailLinkView }) { it is android.widget.EditText }.first(), "https://example.com/jacket")
        type((pageView(activity) { it is DetailNoteView } as DetailNoteView).binding.textView, "Dry clean only")
        var seasonRow = pageView(activity) { it is TextView && it.text.toString() == activity.getString(R.string.item_season) }
        while (!seasonRow.hasOnClickListeners()) seasonRow = seasonRow.parent as View
        seasonRow.performClick()
        idle()
        tap(activity, Season.Winter.text())
        tap(activity, activity.getString(R.string.done))
        // Location, size, a tag group and colour chosen in their popups (each row bound, the colour's preview filled)
        for ((title, choice) in listOf(R.string.item_location to "Wardrobe", R.string.item_size to "M", R.string.default_tag_group_fabric to "Wool", R.string.item_color to "Navy")) {
            var row = pageView(activity) { it is TextView && it.isShown && it.text.toString() == activity.getString(title) }
            while (!row.hasOnClickListeners()) row = row.parent as View
            row.performClick()
            idle()
            tap(activity, choice)
            // A location is one pick, taken at once
            if (title != R.string.item_location) tap(activity, activity.getString(R.string.done))
        }
        // With multi-currency on and two more currencies enabled, the price's currency popup opens and a currency is picked
        waitUntil { CurrencyManager.getCurrencies().any { it.code == "GBP" } }
        DBHelper.getDefaultRealm().executeTransaction { realm ->
            DBHelper.getMainCloset().isSelected = true
            realm.where(Settings2::class.java).findAll().filter { it.apiKey in listOf("EUR", "GBP") }.forEach { it.`realmSet$retryCount`(1) }
        }
        (pageView(activity) { it is DetailPriceView } as DetailPriceView).binding.currencyButton.performClick()
        idle()
        layout(activity)
        assertTrue(views(activity.window.decorView) { it is TextView && it.isShown && it.text.toString() == activity.getString(R.string.currency_title) }.isNotEmpty())
        tap(activity, "GBP(British Pound)")
        // Page to the shirt
        activity.findViewById<ViewPager2>(R.id.contentViewPager).currentItem = 1
        idle()
        assertEquals("b shirt", activity.currentItem!!.name)
        assertEquals(activity.getString(R.string.compose_detail_index_title, activity.getString(R.string.content_item), 2, 2),
            activity.binding.toolbarLayout.toolbar.title)
        // Leave the page: the coat keeps every edit
        detail.pause().stop().destroy()
        idle()
        val coat = DBHelper.getCurrentRealm().where(Item2::class.java).equalTo("id", 2).findFirst()!!
        assertEquals(listOf("Denim jacket (washed)", sweaters.id, "25", 25f, "GBP", "https://example.com/jacket", "Dry clean only", Season.toCsv(arrayListOf(Season.Winter))),
            listOf(coat.name, coat.subCategory?.id, coat.size, coat.price, coat.currencyCode, coat.link, coat.note, coat.seasons))
        assertEquals(listOf("Wardrobe", listOf("M"), listOf("Wool"), listOf("Navy")),
            listOf(coat.location?.name, coat.sizes.map { it.name }, coat.tags.map { it.name }, coat.colors.map { it.displayName }))
    }

    private fun status(id: Int) = DBHelper.getCurrentRealm().where(Item2::class.java).equalTo("id", id).findFirst()!!.status

    @Test
    fun job09_bulkItemActions() {
        val tops = category(1)
        addItem(1, "shirt", tops)
        addItem(2, "coat", tops)
        addItem(3, "vest", tops)
        val list = openTopsItems()
        // Select mode, pick two cards, delete into the archive box
        selectCards(list, 0, 1)
        tap(list, BottomToolItemType.Delete.text())

        tap(list, list.getString(R.string.trash_archive_box))
        // Moved in the background, then select mode ends
        waitUntil { names(list) == listOf("shirt") && !list.isSelectionMode() }
        assertEquals(listOf(ItemStatus.Normal.value, ItemStatus.Archive.value, ItemStatus.Archive.value), listOf(1, 2, 3).map { status(it) })
        assertEquals(listOf("shirt"), names(list))

        // Copy the shirt to another closet: it is stored there with its picture
        val work = DBHelper.createCloset("Work", tech.weldator.simplecloset.feature.ClosetCustomDataSource.None, null)!!
        File(photo("p").path!!).copyTo(File(ImageManager.getDefaultImagePath("item_1.png")), true)
        DBHelper.getCurrentRealm().executeTransaction { it.where(Item2::class.java).equalTo("id", 1).findFirst()!!.picture = "item_1.png" }
        selectCards(list, 0)
        tap(list, BottomToolItemType.Copy.text())
        tap(list, "Work")
        waitUntil { DBHelper.getRealmForCloset(work)!!.where(Item2::class.java).count() == 1L }
        val copy = DBHelper.getRealmForCloset(work)!!.where(Item2::class.java).findFirst()!!
        assertTrue(copy.name == "shirt" && File(ImageManager.getImagePath(copy.picture, work)).isFile)

        // Deleting the shirt, which is in an outfit: the confirmation names the outfit and offers to view it
        DBHelper.getCurrentRealm().executeTransaction { r ->
            r.copyToRealm(Outfit2(1, 1).also { it.items.add(r.where(Item2::class.java).equalTo("id", 1).findFirst()) })
        }
        selectCards(list, 0)
        tap(list, BottomToolItemType.Delete.text())
        tap(list, list.getString(R.string.delete))
        val texts = views(list.window.decorView) { it is TextView && it.isShown }.map { (it as TextView).text.toString() }
        assertTrue(texts.toString(), list.getString(R.string.delete_can_not_regret, list.resources.getQuantityString(R.plurals.item_outfits_hint, 1, 1)) in texts)
        tap(list, list.getString(R.string.check_outfits))
        assertEquals(ContentGridActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
        tap(list, BottomToolItemType.Delete.text())
        tap(list, list.getString(R.string.delete))
        views(list.window.decorView) { (it.id == R.id.hConfirmButton || it.id == R.id.vConfirmButton) && it.isShown }.last().performClick()
        idle()
        waitUntil { names(list).isEmpty() && !list.isSelectionMode() }
        assertEquals(2, itemCount())
        // With nothing selected Delete is off
        selectCards(list)
        assertTrue(!clickable(list, BottomToolItemType.Delete.text()).isEnabled)
    }

    @Test
    fun job09_moveSelectedItemsToACategory() {
        val tops = category(1)
        addItem(1, "shirt", tops, tops.subcategoryItems.first())
        addItem(2, "coat", tops)
        val list = openTopsItems()
        selectCards(list, 1)
        tap(list, BottomToolItemType.Move.text())
        tap(list, list.getString(R.string.item_category))
        // Tick the bottoms row: the shirt leaves its tops subcategory
        val bottoms = category(2)
        layout(list)
        var row = views(list.window.decorView) { it is TextView && it.text.toString() == bottoms.name && it.isShown }.last()
        while (row.findViewById<View>(R.id.checkbox) == null) row = row.parent as View
        row.findViewById<View>(R.id.checkbox).performClick()
        idle()
        val shirt = DBHelper.getCurrentRealm().where(Item2::class.java).equalTo("id", 1).findFirst()!!
        assertEquals(2, shirt.brand!!.id)
        assertEquals(null, shirt.subCategory)
        assertEquals(listOf("coat"), names(list))
        assertTrue(list.selectedItems.isEmpty())
    }

    @Test
    fun job03_importItemFromShopPage() {
        val main = startApp()
        main.findViewById<View>(R.id.addButton).performClick()
        idle()
        tap(main, main.getString(R.string.add_item_options_web))
        val web = Robolectric.buildActivity(WebImportActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The extractor comes from the web API
        waitUntil { web.webExtractor != null }
        web.binding.textView.setText("https://shop.example/item/1")
        web.binding.textView.onEditorAction(EditorInfo.IME_ACTION_GO)
        idle()
        assertEquals("https://shop.example/item/1", shadowOf(web.binding.webView).lastLoadedUrl)
        // The page's part: the extractor script hands back the product
        WebImportValueCallback(web).onReceiveValue(
            """{"title":"Linen shirt","price":"129","brand":"Acme","images":["https://shop.example/a.jpg","https://shop.example/a.jpg"],"platform":"shop","url":""}""")
        val compose = Robolectric.buildActivity(ComposeItemActivity::class.java, shadowOf(web).nextStartedActivity).setup().get()
        idle()
        val form = compose.supportFragmentManager.fragments.filterIsInstance<ComposeItemFragment>().single()
        assertEquals("Linen shirt", form.noteText)
        assertEquals("https://shop.example/item/1", form.linkUrl)
        assertEquals("Acme", form.brand!!.name)
        assertEquals(listOf("https://shop.example/a.jpg"), form.ecItem!!.images)
    }

    // Taps the first card of the tops list: the item detail pager
    private fun openDetail(): ComposeItemActivity {
        val list = openTopsItems()
        layout(list)
        views(list.window.decorView) { it.id == R.id.root && it.isShown && it.hasOnClickListeners() }.first().performClick()
        idle()
        val detail = Robolectric.buildActivity(ComposeItemActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        idle()
        return detail
    }

    // Scrolls the detail page's section list to the first view that matches (the page shows its first rows only)
    private fun pageView(detail: Activity, match: (View) -> Boolean): View {
        val list = views(detail.findViewById(R.id.contentViewPager)) { it.id == R.id.recyclerView }.first() as RecyclerView
        for (i in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(i)
            layout(detail)
            views(list, match).firstOrNull()?.let { return it }
        }
        throw AssertionError("no such view on the page")
    }

    // Taps today in the shown month grid, as a finger does
    @Suppress("UNCHECKED_CAST")
    private fun tapToday(activity: Activity) {
        layout(activity)
        val grid = views(activity.window.decorView) { it is BaseView && it.isShown }.last() as BaseView
        // The screen draws the grid, which sizes its cells
        grid.draw(android.graphics.Canvas(Bitmap.createBitmap(grid.width, grid.height, Bitmap.Config.ARGB_8888)))
        val items = BaseView::class.java.getDeclaredField("items").apply { isAccessible = true }.get(grid) as List<com.haibin.calendarview.Calendar>
        val now = java.util.Calendar.getInstance()
        val index = items.indexOfFirst {
            it.year == now.get(java.util.Calendar.YEAR) && it.month == now.get(java.util.Calendar.MONTH) + 1 && it.day == now.get(java.util.Calendar.DAY_OF_MONTH)
        }
        val x = (index % 7) * grid.r + grid.r / 2f
        val y = (index / 7) * grid.q + grid.q / 2f
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        grid.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    // Touches the middle of the view through the window, as a finger does: whichever view is on top there takes it
    private fun touch(activity: Activity, view: View) {
        // Scrolled into sight first, as a user does
        view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
        layout(activity)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
    }

    private fun tapShownId(activity: Activity, id: Int) {
        layout(activity)
        views(activity.window.decorView) { it.id == id && it.isShown }.last().performClick()
        idle()
    }

    @Test
    fun job10_perItemActions() {
        addItem(1, "shirt", category(1))
        DBHelper.getCurrentRealm().executeTransaction { it.copyToRealm(Outfit(1, 1)) }
        val detail = openDetail()

        // Add to calendar: today
        tap(detail, BottomToolItemType.Calendar.text())
        tapToday(detail)
        tapShownId(detail, R.id.doneButton)
        val events = DBHelper.getCurrentRealm().where(Event::class.java).equalTo("type", EventType.Item.value).findAll()
        assertEquals(listOf(1), events.map { it.targetId })

        // Link idea -> an existing idea picked in the content picker
        tap(detail, BottomToolItemType.LinkIdea.text())
        tap(detail, detail.getString(R.string.exist_idea))
        val picker = Robolectric.buildActivity(ContentPickerActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        idle()
        val idea = DBHelper.getCurrentRealm().where(Outfit::class.java).equalTo("id", 1).findFirst()!!
        picker.toggleSelectedItem(idea)
        picker.findViewById<View>(R.id.doneButton).performClick()
        idle()
        assertEquals(listOf(1), idea.items.map { it.id })

        // Link idea -> a new idea from a photo: its page shows Save, which stores the idea with the item
        grantMedia()
        tap(detail, BottomToolItemType.LinkIdea.text())
        tap(detail, detail.getString(R.string.create_new_idea))
        tap(detail, detail.getString(R.string.add_item_options_single))
        val pick = shadowOf(detail).nextStartedActivityForResult
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(photo("idea"))))
        idle()
        val newIdea = Robolectric.buildActivity(tech.weldator.simplecloset.feature.ComposeIdeaActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        idle()
        tapShownId(newIdea, R.id.saveButton)
        waitUntil { DBHelper.getCurrentRealm().where(Outfit::class.java).count() == 2L }
        assertEquals(listOf(1), DBHelper.getCurrentRealm().where(Outfit::class.java).equalTo("id", 2).findFirst()!!.items.map { it.id })

        // Create an outfit from the item: a free user under the limit gets the menu, collage opens
        tap(detail, BottomToolItemType.Outfit.text())
        tap(detail, detail.getString(R.string.collage))
        assertEquals(CollageActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)

        // Into the archive box, then recover
        tap(detail, BottomToolItemType.Delete.text())
        tap(detail, detail.getString(R.string.trash_archive_box))
        assertEquals(ItemStatus.Archive.value, status(1))
        tap(detail, BottomToolItemType.Recover.text())
        assertEquals(ItemStatus.Normal.value, status(1))
    }

    @Test
    fun job11_relatedContentAndWearHistory() {
        val shirt = addItem(1, "shirt", category(1))
        DBHelper.getCurrentRealm().executeTransaction { r ->
            r.copyToRealm(Outfit2(1, 1).also { it.items.add(r.where(Item2::class.java).equalTo("id", 1).findFirst()) })
            r.copyToRealm(Event(1, 1, EventType.Item.value, java.util.Date()))
        }
        val detail = openDetail()
        // The outfits section opens the grid of the item's outfits; a cell opens the outfit
        pageView(detail) { it is DetailImageView }.performClick()
        idle()
        val grid = Robolectric.buildActivity(ContentGridActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        idle()
        assertEquals(1, grid.getCount())
        layout(grid)
        views(grid.window.decorView) { it.id == R.id.root && it.hasOnClickListeners() }.single().performClick()
        assertEquals(ComposeOutfitActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)

        // The wear dates section opens the timeline of those days
        pageView(detail) { it is DetailWearDatesView }.performClick()
        idle()
        val timeline = shadowOf(detail).nextStartedActivity
        assertEquals(CalendarTimelineActivity::class.java.name, timeline.component!!.className)
    }

    @Test
    // A phone's screen, 1080 x 2400 as layout() lays it out, so the cover spans it as it does on a phone
    @Config(qualifiers = "w360dp-h800dp-xxhdpi")
    fun job12_relinkOrphanImage() {
        addItem(1, "shirt", category(1))
        // An image file that no item names, left in the closet's image folder
        val orphan = File(ImageManager.getDefaultImagePath("item_orphan.png"))
        orphan.parentFile!!.mkdirs()
        File(photo("orphan").path!!).copyTo(orphan, true)
        val detail = openDetail()
        // A tap on the empty cover opens the grid of unused images
        touch(detail, pageView(detail) { it.id == R.id.bigImageView })
        idle()
        val grid = Robolectric.buildActivity(ContentGridActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        idle()
        assertEquals(listOf("item_orphan.png"), grid.missingImageNames)
        grid.setItem(0, null)
        assertEquals("item_orphan.png", DBHelper.getCurrentRealm().where(Item2::class.java).equalTo("id", 1).findFirst()!!.picture)
        // The page shows it as the cover
        waitUntil { views(detail.window.decorView) { it.id == R.id.bigImageView }.any { (it as android.widget.ImageView).drawable != null } }
    }

    @Test
    fun job63_imageResourceLibrary() {
        grantMedia()
        val main = startApp()
        main.tabs[1].performClick()
        idle()
        main.findViewById<View>(R.id.addButton).performClick()
        idle()
        tap(main, main.getString(R.string.add_outfit_options_collage))
        val collage = Robolectric.buildActivity(CollageActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        // The resources tool opens the picker on the image-resource library
        val tools = collage.binding.container as RecyclerView
        layout(collage)
        val cell = tools.findViewHolderForAdapterPosition(CollageToolItemType.Resource.ordinal)!!.itemView
        views(cell) { it.hasOnClickListeners() }.first().performClick()
        idle()
        val picker = Robolectric.buildActivity(ContentPickerActivity::class.java, shadowOf(collage).nextStartedActivity).setup().get()
        idle()
        // Add two photos from the gallery
        picker.findViewById<View>(R.id.addButton).performClick()
        idle()
        val gallery = shadowOf(picker).nextStartedActivityForResult
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(photo("r1"), photo("r2"))))
        idle()
        val photos = DBHelper.getCurrentRealm().where(Photo::class.java).findAll()
        assertEquals(2, photos.size)
        photos.forEach { assertTrue(File(ImageManager.getDefaultImagePath(it.imageName)).isFile) }
        val kept = photos[1]!!

        // A long press previews a photo over the grid; closing the preview shows the grid again
        layout(picker)
        val grid = picker.binding.contentRecyclerView
        // Each cell shows its picture
        idle()
        layout(picker)
        assertTrue(views(grid) { it.id == R.id.imageView }.first().height > 0)
        (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.isLongClickable }.performLongClick()
        assertTrue(picker.binding.contentPreviewContainer.isShown)
        picker.binding.contentPreviewCloseButton.performClick()
        assertTrue(grid.isShown && !picker.binding.contentPreviewContainer.isShown)

        // Delete one that no collage uses (an outfit has the other as its canvas background); with none selected the button is off
        DBHelper.getCurrentRealm().executeTransaction { it.copyToRealm(Outfit2(1, 1).also { o -> o.size = kept.imageName }) }
        idle()
        assertTrue(!picker.binding.deleteButton.isEnabled)
        picker.toggleSelectedItem(photos[0]!!)
        idle()
        assertTrue(picker.binding.deleteButton.isEnabled)
        // The selected strip shows the photo's picture
        waitUntil { layout(picker); views(picker.findViewById(R.id.selectedRecyclerView)) { it.id == R.id.imageView }.any { (it as android.widget.ImageView).drawable != null } }
        picker.binding.deleteButton.performClick()
        idle()
        layout(picker)
        views(picker.window.decorView) { (it.id == R.id.hConfirmButton || it.id == R.id.vConfirmButton) && it.isShown }.last().performClick()
        idle()
        assertEquals(listOf(kept.imageName), DBHelper.getCurrentRealm().where(Photo::class.java).findAll().map { it.imageName })

        // Pick the other: it goes onto the canvas
        picker.toggleSelectedItem(kept)
        picker.findViewById<View>(R.id.doneButton).performClick()
        idle()
        assertEquals(1, collage.stickerView.stickerCount)
    }

    // "1 photo" from the closet tab's add menu: the picker hands the photo to the new item's page
    private fun composeFromPhoto(uri: Uri): ComposeItemFragment {
        grantMedia()
        val main = startApp()
        main.findViewById<View>(R.id.addButton).performClick()
        idle()
        tap(main, main.getString(R.string.add_item_options_single))
        val picker = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(uri)))
        idle()
        val compose = Robolectric.buildActivity(ComposeItemActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        return compose.supportFragmentManager.fragments.filterIsInstance<ComposeItemFragment>().single()
    }

    @Test
    fun job06_automaticBackgroundRemoval() {
        // Auto cut-out on in the main closet's settings
        DBHelper.getDefaultRealm().executeTransaction { DBHelper.getMainCloset().isEnabled = true }
        val form = composeFromPhoto(photo("shirt"))
        // The photo is replaced by its cut-out, a transparent square PNG; the original is kept to restore
        waitUntil(20000) { form.images.firstOrNull()?.uri?.lastPathSegment?.startsWith("auto_cutout_result_") == true }
        val cutout = BitmapFactory.decodeFile(form.images.first().uri!!.path)
        assertEquals(cutout.width, cutout.height)
        assertEquals(0, Color.alpha(cutout.getPixel(0, 0)))
        assertTrue(form.pendingImage!!.uri.toString().endsWith("shirt.png"))
        form.requireActivity().findViewById<View>(R.id.confirmButton).performClick()
        waitUntil { itemCount() == 1 }
        val item = DBHelper.getCurrentRealm().where(Item2::class.java).findFirst()!!
        assertTrue(File(ImageManager.getDefaultImagePath(item.picture)).isFile)
    }

    @Test
    // A phone's screen, 1080 x 2400 as layout() lays it out, so the cover spans it as it does on a phone
    @Config(qualifiers = "w360dp-h800dp-xxhdpi")
    fun job05_editItemPhoto() {
        addItem(1, "shirt", category(1))
        val stored = File(ImageManager.getDefaultImagePath("item_1.png"))
        stored.parentFile!!.mkdirs()
        File(photo("p").path!!).copyTo(stored, true)
        DBHelper.getCurrentRealm().executeTransaction { it.where(Item2::class.java).equalTo("id", 1).findFirst()!!.picture = "item_1.png" }
        val detail = openDetail()
        waitUntil { views(detail.window.decorView) { it.id == R.id.bigImageView }.any { (it as android.widget.ImageView).drawable != null } }

        // Edit image: the crop screen, whose result becomes the item's picture
        touch(detail, pageView(detail) { it.id == R.id.bigEditButton })
        idle()
        tap(detail, detail.getString(R.string.edit_image))
        val crop = shadowOf(detail).nextStartedActivityForResult
        assertEquals(69, crop.requestCode)
        val output = crop.intent.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")!!
        File(photo("cropped").path!!).copyTo(File(output.path!!), true)
        shadowOf(detail).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra("com.yalantis.ucrop.OutputUri", output))
        idle()
        val picture = DBHelper.getCurrentRealm().where(Item2::class.java).equalTo("id", 1).findFirst()!!.picture
        assertTrue(picture != "item_1.png" && File(ImageManager.getDefaultImagePath(picture)).isFile)

        // Change image: the picked photo becomes the item's picture
        grantMedia()
        touch(detail, pageView(detail) { it.id == R.id.bigEditButton })
        idle()
        tap(detail, detail.getString(R.string.change_image))
        val pick = shadowOf(detail).nextStartedActivityForResult
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(photo("changed"))))
        idle()
        val changed = DBHelper.getCurrentRealm().where(Item2::class.java).equalTo("id", 1).findFirst()!!.picture
        assertTrue(changed != picture && File(ImageManager.getDefaultImagePath(changed)).isFile)

        // Cut out by hand: one eraser stroke, saved; the stored cut-out has the picture's shape (the test's
        // MediaStore hands the editor a blank square, so its pixels say nothing here), once the cover shows
        waitUntil { views(detail.window.decorView) { it.id == R.id.bigImageView }.any { (it as android.widget.ImageView).drawable != null } }
        touch(detail, pageView(detail) { it.id == R.id.bigEditButton })
        idle()
        tap(detail, detail.getString(R.string.cutout_image))
        val cutout = shadowOf(detail).nextStartedActivityForResult
        assertEquals(368, cutout.requestCode)
        val editor = Robolectric.buildActivity(CutOutActivity::class.java, cutout.intent).setup().get()
        layout(editor)
        editor.findViewById<View>(R.id.eraserView).performClick()
        val draw = editor.findViewById<View>(R.id.drawView)
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to draw.width / 2f, MotionEvent.ACTION_UP to draw.width / 2f))
            draw.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 2f, 0))
        editor.findViewById<View>(R.id.saveButton).performClick()
        waitUntil { editor.isFinishing }
        shadowOf(detail).receiveResult(cutout.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        idle()
        val cut = BitmapFactory.decodeFile(ImageManager.getDefaultImagePath(DBHelper.getCurrentRealm().where(Item2::class.java).equalTo("id", 1).findFirst()!!.picture))
        assertEquals(cut.width, cut.height)

        // Tapping the picture opens the image viewer on it
        touch(detail, pageView(detail) { it.id == R.id.bigImageView })
        idle()
        val viewer = detail.activePopup as com.lxj.xpopup.core.ImageViewerPopupView
        assertTrue(viewer.isShow)
        waitUntil { layout(detail); views(viewer) { it is com.lxj.xpopup.photoview.PhotoView }.any { (it as android.widget.ImageView).drawable != null } }
    }

    @Test
    fun composeItemActivity_outfitPastTheFreeLimitShowsProAndMovingWarnsOfOutfits() {
        addItem(1, "shirt", category(1))
        // 30 outfits hold the item: the free limit
        DBHelper.getCurrentRealm().executeTransaction { r ->
            val item = r.where(Item2::class.java).equalTo("id", 1).findFirst()
            for (id in 1..30) r.copyToRealm(Outfit2(id, id).also { it.items.add(item) })
        }
        val detail = openDetail()
        tap(detail, BottomToolItemType.Outfit.text())
        assertEquals(ProActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)

        // Moving an item used in outfits asks first; its first button lists those outfits
        tap(detail, BottomToolItemType.More.text())
        tap(detail, detail.getString(R.string.move_to_closet))
        tap(detail, detail.getString(R.string.check_outfits))
        val grid = Robolectric.buildActivity(ContentGridActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        idle()
        assertEquals(30, grid.getCount())
        assertEquals(1, DBHelper.getCurrentRealm().where(Item2::class.java).findAll().size)
    }

    @Test
    fun composeItemFragment_autoCutoutWithNoForegroundKeepsTheOriginal() {
        DBHelper.getDefaultRealm().executeTransaction { DBHelper.getMainCloset().isEnabled = true }
        // A plain white photo: the model finds no foreground
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "white.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val form = composeFromPhoto(Uri.fromFile(file))
        waitUntil(20000) { !form.processingInProgress }
        assertEquals(listOf(Uri.fromFile(file)), form.images.map { it.uri })
        assertEquals(null, form.pendingImage)
        assertTrue(RuntimeEnvironment.getApplication().cacheDir.walk().none { it.name.startsWith("auto_cutout_result_") })
    }

    @Test
    fun job07_automaticColourDetection() {
        // Auto colour on in the main closet's settings; the photo is a close-up of red fabric
        DBHelper.getDefaultRealm().executeTransaction { DBHelper.getMainCloset().isHidden = true }
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.rgb(220, 20, 30))
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "red.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val form = composeFromPhoto(Uri.fromFile(file))
        // The closet's colour nearest to the photo's is preselected, and stored with the item
        waitUntil(20000) { form.colors.isNotEmpty() }
        val red = DBHelper.getCurrentRealm().where(ColorTag::class.java).findAll().minByOrNull {
            val c = Color.parseColor(if (it.hex.startsWith("#")) it.hex else "#" + it.hex)
            Math.abs(Color.red(c) - 220) + Math.abs(Color.green(c) - 20) + Math.abs(Color.blue(c) - 30)
        }!!
        assertEquals(listOf(red.hex), form.colors.map { it.hex })
        form.requireActivity().findViewById<View>(R.id.confirmButton).performClick()
        waitUntil { itemCount() == 1 }
        assertEquals(listOf(red.hex), DBHelper.getCurrentRealm().where(Item2::class.java).findFirst()!!.sources.map { it.hex })
    }
}

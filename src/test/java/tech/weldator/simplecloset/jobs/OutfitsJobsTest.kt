/*
 * End-to-end Robolectric tests for the outfit screens: browsing by occasion, building collage and
 * label outfits, viewing and editing a stored outfit, sorting and bulk-editing the list, deleting,
 * and random outfit rules. Each test seeds the current Realm through the occasion, outfit and item
 * helpers, then opens the Stylebook tab. From there it walks screen to screen by tapping shown
 * views by text or id. Robolectric only records each started intent, so nextController or next
 * turns that intent into a real activity before the test goes on. Most helpers idle the main
 * looper before and after they act, so posted work has run before the next lookup. Assertions
 * check both what the screens hold and what ended up in Realm.
 */
package tech.weldator.simplecloset.jobs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.closet.support.GlobalCache
import app.model2.Item2
import app.model2.Occasion
import app.model2.Outfit
import app.model2.Outfit2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import tech.weldator.simplecloset.AppTest
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.feature.CollageActivity
import tech.weldator.simplecloset.feature.PrivoLixEditingActivity
import tech.weldator.simplecloset.utils.PopupMenuAction
import tech.weldator.simplecloset.feature.AddRandomRuleActivity
import tech.weldator.simplecloset.feature.OutfitRandomRulesActivity
import tech.weldator.simplecloset.feature.RandomOutfitsActivity
import app.model2.Combination
import app.model2.Subcategory
import tech.weldator.simplecloset.feature.ComposeOutfitActivity
import tech.weldator.simplecloset.feature.ContentGridActivity
import tech.weldator.simplecloset.feature.ContentGridType
import tech.weldator.simplecloset.feature.ContentPickerActivity
import tech.weldator.simplecloset.feature.itemIds
import tech.weldator.simplecloset.enums.OutfitType
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.utils.ImageManager
import androidx.appcompat.widget.Toolbar
import java.io.File
import tech.weldator.simplecloset.feature.MainActivity
import tech.weldator.simplecloset.feature.OutfitsActivity
import tech.weldator.simplecloset.feature.StylebookFragment
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import java.time.Duration
import app.collage.CollageImageElement
import app.model2.Photo
import app.collage.CollageItemElement
import app.collage.CollageTextElement
import com.xiaopo.flying.sticker.Sticker
import tech.weldator.simplecloset.feature.ComposeItemActivity
import tech.weldator.simplecloset.widget.StickerAction
import tech.weldator.simplecloset.widget.DetailNoteView
import tech.weldator.simplecloset.enums.ContentListProperty
import tech.weldator.simplecloset.feature.ContentListSettingActivity
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tech.weldator.simplecloset.utils.FontManager
import tech.weldator.simplecloset.models.collage.OutfitItemConfigType
import android.view.MotionEvent
import app.model2.Event
import com.haibin.calendarview.BaseView
import dates.DateUtils
import tech.weldator.simplecloset.enums.EventType

class OutfitsJobsTest : AppTest() {

    /**
     * A getter, so each use reads the application from Robolectric's runtime again instead of
     * keeping a reference from construction time.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Also a getter: every use asks DBHelper for the current Realm rather than holding one
     * instance for the whole test.
     */
    private val realm get() = DBHelper.getCurrentRealm()

    /**
     * Runs every main-looper task due within the next 500 ms of Robolectric's fake clock, so
     * delayed posts fire too, not only those already due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * Depth-first search that visits children from last to first, so a view added later (for
     * example a popup over the page) wins over one beneath it. It matches only exact text on a
     * shown view, so hidden copies are skipped. It returns null when nothing matches.
     */
    private fun View.findText(text: String): View? {
        if (this is TextView && this.text.toString() == text && isShown) return this
        if (this is ViewGroup) for (i in childCount - 1 downTo 0) getChildAt(i).findText(text)?.let { return it }
        return null
    }

    /**
     * The same last-child-first search as findText, keyed on the view id, and only shown views
     * count.
     */
    private fun View.findShown(id: Int): View? {
        if (this.id == id && isShown) return this
        if (this is ViewGroup) for (i in childCount - 1 downTo 0) getChildAt(i).findShown(id)?.let { return it }
        return null
    }

    /** Taps the shown view with this text, or the nearest ancestor that takes clicks. */
    private fun Activity.tapText(text: String) {
        // Idle first so that views posted by the previous step exist before the search.
        idle()
        var view: View = window.decorView.findText(text) ?: throw AssertionError("no view shows \"$text\"")
        // The matched view is often a bare label inside a clickable row, so the loop climbs until
        // a view has a click listener. It stops at the decor view, whose parent is not a View.
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
        idle()
    }

    /** Scrolls the top shown list (a popup's) to the row showing this text and returns the row's text view. */
    private fun Activity.popupRow(text: String): View {
        idle()
        // Searching from the last child means a popup's list is found ahead of a page's own list
        // with the same id.
        val list = window.decorView.findShown(R.id.recyclerView) as RecyclerView
        // Rows out of sight have no view holder, so each position is scrolled in and laid out
        // before it is checked. The result is the text view itself, not the clickable row, and
        // callers climb to the row themselves.
        for (i in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(i)
            idle()
            list.findViewHolderForAdapterPosition(i)?.itemView?.findText(text)?.let { return it }
        }
        throw AssertionError("no row shows \"$text\"")
    }

    /** Taps the confirm button of the shown confirm popup. */
    private fun Activity.confirm() {
        idle()
        // Confirm popups come with either a horizontal or a vertical button layout. The horizontal
        // button is tried first.
        val button = window.decorView.findShown(R.id.hConfirmButton) ?: window.decorView.findShown(R.id.vConfirmButton)
        (button ?: throw AssertionError("no confirm popup")).performClick()
        idle()
    }

    /**
     * Looks at the activity's own queue of started intents first, then the application's, which
     * catches starts made through the app context. Each call uses up one intent. The started class
     * must match A, or the test fails here.
     */
    private inline fun <reified A : Activity> Activity.nextController(): ActivityController<A> {
        idle()
        val intent = shadowOf(this).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertNotNull("no activity started", intent)
        assertEquals(A::class.java.name, intent.component!!.className)
        // The recorded intent is passed in so its extras reach the new activity, and setup() runs
        // it through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(A::class.java, intent).setup()
    }

    /**
     * For when the test needs only the activity, not control over its lifecycle.
     */
    private inline fun <reified A : Activity> Activity.next(): A = nextController<A>().get()

    private fun occasion(name: String): Occasion {
        // The new id is the highest stored id plus one, or 1 when there are none. For example,
        // Office then Gala get ids 1 and 2, and the same number is passed as the constructor's
        // third argument.
        val id = (realm.where(Occasion::class.java).max("id")?.toInt() ?: 0) + 1
        realm.executeTransaction { it.copyToRealm(Occasion(id, name, id)) }
        // The object is queried back after the transaction, so callers get the managed copy. The
        // outfit helper needs that copy to add the occasion to a managed list.
        return realm.where(Occasion::class.java).equalTo("id", id).findFirst()!!
    }

    /**
     * Occasions passed here should be managed objects from the same Realm, as occasion() returns.
     * An outfit with no occasions falls in the no-occasion group.
     */
    private fun outfit(id: Int, vararg occasions: Occasion): Outfit2 {
        realm.executeTransaction { r ->
            val o = Outfit2(id, id)
            // The name is the file name under which the tests later look for the outfit's cover
            // image through ImageManager.getImagePath.
            o.name = "outfit_$id.png"
            o.outfitType = OutfitType.Collage.value
            o.occasions.addAll(occasions)
            r.copyToRealm(o)
        }
        return realm.where(Outfit2::class.java).equalTo("id", id).findFirst()!!
    }

    private fun item(id: Int, name: String): Item2 {
        // The given name goes into barcode, and name gets the file-like "item_<id>.png". Ids are
        // picked by the tests so assertions can compare plain id lists.
        realm.executeTransaction { it.copyToRealm(Item2(id, id).also { i -> i.name = "item_$id.png"; i.barcode = name }) }
        return realm.where(Item2::class.java).equalTo("id", id).findFirst()!!
    }

    private fun openStylebook(): MainActivity {
        // startApp comes from AppTest. The second tab is clicked, and the tests then read
        // fragments[1] as the StylebookFragment.
        val main = startApp()
        main.tabs[1].performClick()
        idle()
        return main
    }

    @Test
    fun job13_browseOutfitsByOccasion() {
        // Without this preference the Gala occasion, which has no outfits, would not be expected
        // among the rows.
        SharedPreferencesUtils.outfitHomeShowEmptyOccasion = true
        val office = occasion("Office")
        occasion("Gala")
        outfit(1, office)
        outfit(2)
        val main = openStylebook()
        val stylebook = main.fragments[1] as StylebookFragment
        val rows = stylebook.occasionItems.map { it.name }
        // The first row is the no-occasion group. Outfit 2, which has no occasion, belongs there.
        assertEquals(app.getString(R.string.no_occasion_title), rows.first())
        assertTrue(rows.containsAll(listOf("Office", "Gala")))

        // Tap the Office row: its outfits open, filtered by the occasion
        val recycler = (stylebook.view as ViewGroup).findShown(R.id.recyclerView) as RecyclerView
        // Scrolling first lets the Office row be bound and shown, because tapText only finds shown
        // views.
        recycler.scrollToPosition(rows.indexOf("Office"))
        main.tapText("Office")
        val list = main.next<OutfitsActivity>()
        idle()
        // Only outfit 1 carries Office, so outfit 2 must not be listed.
        assertEquals(listOf(1), list.items.map { it.id })

        // Drag Gala before Office
        stylebook.listFragment.dragHelperCallback.onMove!!(rows.indexOf("Gala"), rows.indexOf("Office"))
        // Reads the stored position fields, so the check holds only if the move was written to
        // Realm, not just redrawn.
        val order = realm.where(Occasion::class.java).findAll().sortedBy { it.position }.map { it.name }
        // Gala must sit right before Office, not merely somewhere ahead of it.
        assertEquals(order.indexOf("Office") - 1, order.indexOf("Gala"))

        // The empty Gala row's add cell opens the add-outfit menu with Gala preset
        val galaRow = stylebook.occasionItems.indexOfFirst { it.name == "Gala" }
        recycler.scrollToPosition(galaRow)
        idle()
        // The imageView of the empty Gala row is the add cell that opens the add-outfit menu.
        recycler.findViewHolderForAdapterPosition(galaRow)!!.itemView.findViewById<View>(R.id.imageView).performClick()
        main.tapText(app.getString(R.string.add_outfit_options_collage))
        // The preset is read from GlobalCache.accountStore, and it must hold exactly the Gala
        // occasion.
        assertEquals(listOf("Gala"), GlobalCache.accountStore!!.items.map { it.name })
        // Using up the started intent proves that the menu choice led to the collage screen.
        main.next<CollageActivity>()
    }

    @Test
    fun job14_createCollageOutfit() {
        val shirt = item(1, "Shirt")
        val jeans = item(2, "Jeans")
        val main = openStylebook()
        main.findViewById<View>(R.id.addButton).performClick()
        main.tapText(app.getString(R.string.add_outfit_options_collage))
        val collage = main.next<CollageActivity>()

        // Items tool -> the content picker -> two items on the canvas
        collage.tapText(app.getString(R.string.content_item))
        val picker = collage.next<ContentPickerActivity>()
        // Each cell shows its picture
        idle()
        assertTrue(picker.findViewById<View>(R.id.contentRecyclerView).findShown(R.id.imageView)!!.height > 0)
        // Selection is toggled on the picker directly rather than by tapping cells. Picking shirt
        // then jeans matches the expected order [1, 2].
        picker.toggleSelectedItem(shirt)
        picker.toggleSelectedItem(jeans)
        picker.findViewById<View>(R.id.doneButton).performClick()
        idle()
        // itemIds is the extension imported from the feature package. It reads the item ids of the
        // items on the canvas, in canvas order.
        assertEquals(listOf(1, 2), collage.stickerView.itemIds)

        // Done -> the outfit form -> save
        collage.findViewById<View>(R.id.saveButton).performClick()
        val form = collage.next<ComposeOutfitActivity>()
        form.findViewById<View>(R.id.saveButton).performClick()
        idle()
        val outfit = realm.where(Outfit2::class.java).findFirst()!!
        assertEquals(OutfitType.Collage.value, outfit.outfitType)
        // The test expects note to hold the picked item ids joined by commas, in pick order.
        assertEquals("1,2", outfit.note)
        assertEquals(listOf(1, 2), outfit.itemRefs.map { it.collage!!.id })
        // Saving must also write a cover image file, named after the outfit, into the current
        // closet's image folder.
        assertTrue(File(ImageManager.getImagePath(outfit.name, DBHelper.currentClosetId)).isFile)
    }

    @Test
    fun job14_collageBackgroundAndTextWithAWebFont() {
        val shirt = item(1, "Shirt")
        // png writes a 40×60 red image to the cache directory, so the gallery result points at a
        // real, readable file.
        val photo = png("bg.png")
        // Granting both the older read-storage permission and the newer read-media-images one
        // keeps the test independent of the emulated API level.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_IMAGES")
        val collage = openCollage(shirt)
        val canvas = collage.stickerView

        // Background: a colour, a pattern, the 3:4 ratio, then an image from the gallery
        collage.tapText(app.getString(R.string.collage_tool_background))
        // Cells are tapped by position, so the asserted colour, pattern and ratio depend on the
        // order of those lists. Ratio cell 4 is expected to give 3:4.
        collage.cell(R.id.colorRecyclerView, 2)
        assertEquals("F6E0EA", canvas.F.color)
        collage.cell(R.id.patternRecyclerView, 0)
        assertEquals("pattern_grid", canvas.F.pattern)
        collage.window.decorView.findShown(R.id.ratioTab)!!.performClick()
        collage.cell(R.id.ratioRecycler, 4)
        assertEquals(3 to 4, canvas.F.ratioWidth to canvas.F.ratioHeight)
        collage.window.decorView.findShown(R.id.bgTab)!!.performClick()
        collage.window.decorView.findShown(R.id.imageButton)!!.performClick()
        // The gallery screen was started for a result. The test answers it with a list of URIs
        // under "extra_result_selection".
        val pick = shadowOf(collage).nextStartedActivityForResult
        shadowOf(collage).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(Uri.fromFile(photo))))
        idle()
        assertNotNull(canvas.F.image)
        // Closing the panel waits until the canvas is back in the collage layout, before the text
        // tool is used.
        collage.closePanel()

        // Text: typed, then the font the web API lists, fetched into filesDir/fonts
        waitUntil { FontManager.fonts.isNotEmpty() }
        collage.tapText(app.getString(R.string.collage_text_element_placeholder))
        collage.window.decorView.findShown(R.id.textView).let { (it as TextView).text = "Hello" }
        // The test expects font cell 1 to match the first entry of FontManager.fonts.
        collage.cell(R.id.fontRecyclerView, 1)
        val font = FontManager.fonts.first().fileName
        // The file is made before its bytes arrive
        waitUntil { File(FontManager.getFontDirPath(), font).length() > 0 }
        collage.closePanel()

        // Saved: the item and the text with its font, the background ratio and image, a cover
        collage.findViewById<View>(R.id.saveButton).performClick()
        collage.next<ComposeOutfitActivity>().findViewById<View>(R.id.saveButton).performClick()
        idle()
        val outfit = realm.where(Outfit2::class.java).findFirst()!!
        assertEquals(OutfitType.Collage.value, outfit.outfitType)
        // Exactly one saved reference must be of the Text config type. It must keep the typed text
        // and the chosen font's file name.
        val text = outfit.itemRefs.single { it.type == OutfitItemConfigType.Text.value }
        assertEquals("Hello" to font, text.text to text.fontFileName)
        assertEquals(listOf(1), outfit.itemRefs.mapNotNull { it.collage?.id })
        // The 3:4 ratio picked on the background panel is expected back in the outfit's order and
        // rank fields.
        assertEquals(3 to 4, outfit.order to outfit.rank)
        // The outfit's size field must name a stored image that DBHelper.findImageByName can find,
        // namely the gallery background.
        assertNotNull(DBHelper.findImageByName(outfit.size!!))
        assertTrue(File(ImageManager.getImagePath(outfit.name, DBHelper.currentClosetId)).isFile)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun job14_newTextShowsItsPlaceholder() {
        val collage = openCollage(item(1, "Shirt"))
        collage.tapText(app.getString(R.string.collage_text_element_placeholder))
        val bitmap = (collage.stickerView.e.single { it.a is CollageTextElement }.a as CollageTextElement).render()
        // Passes as soon as any pixel is not fully transparent, meaning the new, empty text
        // element still draws its placeholder.
        assertTrue((0 until bitmap.width).any { x -> (0 until bitmap.height).any { y -> Color.alpha(bitmap.getPixel(x, y)) != 0 } })
    }

    @Test
    fun job14_stickerMenuActions() {
        val shirt = item(1, "Shirt")
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_IMAGES")
        val collage = openCollage(shirt)
        val canvas = collage.stickerView

        // A gallery picture on the canvas
        collage.tapText(app.getString(R.string.picture))
        collage.result(Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(Uri.fromFile(png("look.png")))))
        // A lambda so that each use finds the sticker again, because flip, crop, cut-out and
        // reordering can replace or move it. It picks the one sticker with a CollageImageElement
        // that is not a CollageItemElement.
        val picture = { canvas.e.single { it.a is CollageImageElement && it.a !is CollageItemElement } }

        // Flip, copy, delete the copy, back, front
        collage.stickerAction(picture(), StickerAction.HFlip)
        assertTrue((picture().a as CollageImageElement).mirrored)
        collage.stickerAction(picture(), StickerAction.Copy)
        // The count is three: the shirt's item sticker, the picture and its copy.
        assertEquals(3, canvas.e.size)
        // The copy is taken to be the last sticker, and deleting it brings the count back to two.
        collage.stickerAction(canvas.e.last(), StickerAction.Delete)
        assertEquals(2, canvas.e.size)
        collage.stickerAction(picture(), StickerAction.Back)
        // Back moves the picture to index 0. Front then moves it to the last of the two places,
        // index 1.
        assertEquals(0, canvas.e.indexOf(picture()))
        collage.stickerAction(picture(), StickerAction.Front)
        assertEquals(1, canvas.e.indexOf(picture()))

        // Crop and cut-out: each screen's result replaces the picture
        collage.stickerAction(picture(), StickerAction.Crop)
        val cropped = Uri.fromFile(png("cropped.png"))
        // The crop screen's output URI comes back under the key "com.yalantis.ucrop.OutputUri".
        // The picture must then show that URI.
        collage.result(Intent().putExtra("com.yalantis.ucrop.OutputUri", cropped))
        assertEquals(cropped, (picture().a as CollageImageElement).uri)
        collage.stickerAction(picture(), StickerAction.CutOut)
        val cut = Uri.fromFile(png("cut.png"))
        // The cut-out screen answers under "CUTOUT_EXTRA_RESULT", and that URI replaces the
        // picture's URI in the same way.
        collage.result(Intent().putExtra("CUTOUT_EXTRA_RESULT", cut))
        assertEquals(cut, (picture().a as CollageImageElement).uri)

        // A copy saved as the background leaves the canvas
        collage.stickerAction(picture(), StickerAction.Copy)
        // After the copy there are three stickers. Saving the copy as background sets the
        // background image and takes the copy off the canvas, leaving two.
        collage.stickerAction(canvas.e.last(), StickerAction.SaveAsBackground)
        assertNotNull(canvas.F.image)
        assertEquals(2, canvas.e.size)

        // Text: typed, closed, then "edit text" from its menu opens the text panel again
        collage.tapText(app.getString(R.string.collage_text_element_placeholder))
        (collage.window.decorView.findShown(R.id.textView) as TextView).text = "Hi"
        collage.closePanel()
        val text = canvas.e.single { it.a is CollageTextElement }
        collage.stickerAction(text, StickerAction.EditText)
        // The text field reopened from the sticker menu must still hold "Hi", read from the panel
        // shown again.
        assertEquals("Hi", (collage.window.decorView.findShown(R.id.textView) as TextView).text.toString())
        collage.closePanel()

        // Save as a new item: the item form saves it and the picture becomes that item
        collage.stickerAction(picture(), StickerAction.SaveAsItem)
        collage.next<ComposeItemActivity>().findViewById<View>(R.id.confirmButton).performClick()
        // The new item reaches the canvas only after the item form saves, so the test waits until
        // the canvas holds two item ids.
        waitUntil { canvas.itemIds.size == 2 }
        // The new item is the only stored Item2 whose id is not the shirt's 1.
        val saved = realm.where(Item2::class.java).findAll().single { it.id != 1 }
        assertEquals(listOf(1, saved.id), canvas.itemIds)

        // The item sticker's "item" opens the item
        collage.stickerAction(canvas.e.first { (it.a as? CollageItemElement)?.item?.id == saved.id }, StickerAction.Item)
        collage.next<ComposeItemActivity>()
    }

    @Test
    fun collageWarnsOfAnOutfitWithTheSameItems() {
        val shirt = item(1, "Shirt")
        // The stored outfit's note is "1", the same as the shirt-only outfit built below, which is
        // what sets off the warning.
        realm.executeTransaction { r -> r.copyToRealm(Outfit2(1, 1).also { it.note = "1"; it.outfitType = OutfitType.Collage.value }) }
        val main = openStylebook()
        main.findViewById<View>(R.id.addButton).performClick()
        main.tapText(app.getString(R.string.add_outfit_options_collage))
        val collage = main.next<CollageActivity>()
        collage.tapText(app.getString(R.string.content_item))
        val picker = collage.next<ContentPickerActivity>()
        picker.toggleSelectedItem(shirt)
        picker.findViewById<View>(R.id.doneButton).performClick()
        idle()

        // Done warns first; "create anyway" goes on to the outfit form
        collage.findViewById<View>(R.id.saveButton).performClick()
        assertNotNull(collage.window.decorView.findText(app.getString(R.string.same_items_outfit_exists)))
        // While the warning is up, the collage screen must still be open.
        assertTrue(!collage.isFinishing)
        collage.tapText(app.getString(R.string.continue_create))
        collage.next<ComposeOutfitActivity>()
    }

    @Test
    fun job17_viewAndEditOutfit() {
        val office = occasion("Office")
        outfit(1, office)
        val main = openStylebook()
        main.tapText("Office")
        val list = main.next<OutfitsActivity>()
        // Row 0 is outfit 1, the only outfit under Office. Tapping it opens the outfit's page.
        list.tapRow(0)
        val detail = list.next<ComposeOutfitActivity>()

        // Copy: a prefilled form, saved as a second outfit
        detail.tapText(app.getString(R.string.copy))
        val copy = detail.next<ComposeOutfitActivity>()
        // The copy form starts filled in, so saving it at once stores a second outfit.
        copy.findViewById<View>(R.id.saveButton).performClick()
        idle()
        val outfits = realm.where(Outfit2::class.java).findAll()
        assertEquals(2, outfits.size)
        // The new outfit must carry the Office occasion over from the original.
        assertEquals(listOf("Office"), outfits.last()!!.occasions.map { it.name })

        // Link idea -> an existing idea picked in the content picker
        realm.executeTransaction { it.copyToRealm(Outfit(1, 1)) }
        val idea = realm.where(Outfit::class.java).equalTo("id", 1).findFirst()!!
        detail.tapText(app.getString(R.string.bottom_tool_inspiration))
        detail.tapText(app.getString(R.string.exist_idea))
        val ideaPicker = detail.next<ContentPickerActivity>()
        ideaPicker.toggleSelectedItem(idea)
        ideaPicker.findViewById<View>(R.id.doneButton).performClick()
        idle()
        // The link is checked on the idea: its accessories must hold outfit 1's id.
        assertEquals(listOf(1), idea.accessories.map { it.id })

        // Add to calendar: the 15th of the shown month tapped on the popup's grid, then done
        detail.tapText(app.getString(R.string.add_to_calendar))
        // The calendar is found by type: its days are drawn cells on a BaseView, not child views,
        // so tapDay touches coordinates.
        val grid = detail.window.decorView.findShown(BaseView::class.java)!!
        // Day 15 of the current month. Every month has a 15th, and the date falls on neither edge
        // of the month.
        val day = java.util.Calendar.getInstance().apply { set(java.util.Calendar.DAY_OF_MONTH, 15) }
        grid.tapDay(day)
        detail.window.decorView.findShown(R.id.doneButton)!!.performClick()
        idle()
        val event = realm.where(Event::class.java).equalTo("targetId", 1).findAll().single()
        assertEquals(EventType.Outfit.value, event.type)
        // The month is passed as Calendar's 0-based value, and the event's date must equal what
        // DateUtils.dateOf builds from it.
        assertEquals(DateUtils.dateOf(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), 15, true), event.date)

        // An occasion added on the stored outfit's page is stored at once
        occasion("Party")
        val page = detail.findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolls the page one position at a time until the Office occasion is bound and shown.
        // Once it is found, the remaining loop turns do nothing.
        for (i in 0 until page.adapter!!.itemCount) if (page.findText("Office") == null) { page.scrollToPosition(i); idle() }
        detail.tapText(app.getString(R.string.outfit_occasion))
        // popupRow returns the row's label, so the loop below climbs to the view that takes the
        // click.
        var row = detail.popupRow("Party")
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        detail.window.decorView.findShown(R.id.doneButton)!!.performClick()
        idle()
        // Sorted before comparing, so the check does not depend on the order of the stored list.
        assertEquals(listOf("Office", "Party"), realm.where(Outfit2::class.java).equalTo("id", 1).findFirst()!!.occasions.map { it.name }.sorted())
        // So is a note, when its field is left (the outfit keeps it in imagePath); the bar button shows the empty rows
        detail.findViewById<View>(R.id.visibilityBarButton).performClick()
        idle()
        // Looked up afresh on each call, so the helpers below always search the list the pager
        // shows now.
        fun rows() = detail.findViewById<View>(R.id.contentViewPager).findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolls one position at a time until find returns a view. If the view never shows, the
        // final !! fails the test.
        fun <V : View> rowView(find: () -> V?): V {
            for (i in 0 until rows().adapter!!.itemCount) if (find() == null) { rows().scrollToPosition(i); idle() }
            return find()!!
        }
        fun noteView() = rowView { rows().findShown(DetailNoteView::class.java) }
        // The text is set while the field has focus, and focus is then cleared. Leaving the field
        // is what stores the note.
        noteView().binding.textView.run { requestFocus(); setText("Rainy days"); clearFocus() }
        assertEquals("Rainy days", realm.where(Outfit2::class.java).equalTo("id", 1).findFirst()!!.imagePath)
        // Two pictures by the note's add cell and a note, then the note's done button: all stored, the page stays
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_IMAGES")
        idle()
        val note = noteView()
        // The first press of the note's edit button starts editing. The press further down is the
        // note's done button.
        note.binding.editButton.performClick()
        idle()
        // Child 0 of the note's image row is its add cell. It starts the gallery for a result,
        // which the next line answers with two pictures.
        note.binding.imagesView.getChildAt(0).performClick()
        detail.result(Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(Uri.fromFile(png("n1.png")), Uri.fromFile(png("n2.png")))))
        note.binding.textView.run { requestFocus(); setText("Sunny days") }
        note.binding.editButton.performClick()
        idle()
        val noted = realm.where(Outfit2::class.java).equalTo("id", 1).findFirst()!!
        // Both the new text and the two pictures must be stored on outfit 1 without leaving the
        // page. The pictures are counted in its wardrobes list.
        assertEquals("Sunny days" to 2, noted.imagePath to noted.wardrobes.size)
        // The Items section opens the grid of the outfit's items
        rowView { rows().findText(app.getString(R.string.outfit_item)) }
        detail.tapText(app.getString(R.string.outfit_item))
        val items = detail.next<ContentGridActivity>().intent
        // The grid must be started with the OutfitItems type and the outfit's item ids, 1 here,
        // under the extras read back below.
        assertEquals(ContentGridType.OutfitItems.name to listOf(1), items.getStringExtra("kTypeKey") to items.getIntegerArrayListExtra("kIdsKey"))

        // Delete the first one
        detail.tapText(app.getString(R.string.delete))
        detail.confirm()
        // After the confirm popup, outfit 1 must be gone from Realm.
        assertNull(realm.where(Outfit2::class.java).equalTo("id", 1).findFirst())
    }

    @Test
    fun job17_reEditCollage() {
        val jeans = item(2, "Jeans")
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_IMAGES")
        val collage = openCollage(item(1, "Shirt"))
        // A gallery picture beside the item: it is kept as an image resource
        collage.tapText(app.getString(R.string.picture))
        collage.result(Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(Uri.fromFile(png("look.png")))))
        collage.findViewById<View>(R.id.saveButton).performClick()
        collage.next<ComposeOutfitActivity>().findViewById<View>(R.id.saveButton).performClick()
        idle()
        // The gallery picture must be stored as one Photo. Its image name is compared against the
        // reopened canvas below.
        val picture = realm.where(Photo::class.java).findAll().single()

        // The saved outfit from the list: its cover's edit button reopens the canvas as it was saved
        val main = openStylebook()
        // The toolbar's "all" entry opens the list of every outfit, whatever its occasion.
        main.toolbar.menu.performIdentifierAction(R.id.all, 0)
        val list = main.next<OutfitsActivity>()
        list.tapRow(0)
        val detail = list.next<ComposeOutfitActivity>()
        detail.window.decorView.findShown(R.id.bigEditButton)!!.performClick()
        val again = detail.next<CollageActivity>()
        idle()
        assertEquals(listOf(1), again.stickerView.itemIds)
        // The reopened canvas must hold one image sticker whose source has the stored Photo's
        // image name.
        assertEquals(picture.imageName, again.stickerView.e.mapNotNull { (it.a as? CollageImageElement)?.source }.single().imageName)

        // The jeans added and done: the outfit now holds both
        again.tapText(app.getString(R.string.content_item))
        val picker = again.next<ContentPickerActivity>()
        picker.toggleSelectedItem(jeans)
        picker.findViewById<View>(R.id.doneButton).performClick()
        idle()
        // No outfit form follows when a stored collage is saved again. The next lines read Realm
        // directly.
        again.findViewById<View>(R.id.saveButton).performClick()
        idle()
        // single() also proves the outfit was updated in place, not stored a second time.
        val outfit = realm.where(Outfit2::class.java).findAll().single()
        assertEquals("1,2", outfit.note)
        assertEquals(listOf(1, 2), outfit.itemRefs.mapNotNull { it.collage?.id })
        assertTrue(File(ImageManager.getImagePath(outfit.name, DBHelper.currentClosetId)).isFile)
    }

    @Test
    @Config(qualifiers = "w411dp-h914dp")
    fun job18_listSortAndBulkEditOutfits() {
        val office = occasion("Office")
        val main = openStylebook()
        // Two collage outfits made one after the other
        for (piece in listOf(item(1, "Shirt"), item(2, "Jeans"))) {
            main.findViewById<View>(R.id.addButton).performClick()
            main.tapText(app.getString(R.string.add_outfit_options_collage))
            val collage = main.next<CollageActivity>()
            collage.tapText(app.getString(R.string.content_item))
            collage.next<ContentPickerActivity>().run { toggleSelectedItem(piece); findViewById<View>(R.id.doneButton).performClick() }
            idle()
            collage.findViewById<View>(R.id.saveButton).performClick()
            val form = collage.next<ComposeOutfitActivity>()
            // The second outfit gets a note on its form
            if (piece.id == 2) {
                val page = form.findViewById<RecyclerView>(R.id.recyclerView)
                // Scrolls the form until the note view is bound and shown, so the next line can
                // type into it.
                for (i in 0 until page.adapter!!.itemCount) if (page.findShown(DetailNoteView::class.java) == null) { page.scrollToPosition(i); idle() }
                page.findShown(DetailNoteView::class.java)!!.binding.textView.setText("Rainy days")
            }
            form.findViewById<View>(R.id.saveButton).performClick()
            idle()
        }
        main.toolbar.menu.performIdentifierAction(R.id.all, 0)
        val list = main.next<OutfitsActivity>()
        idle()
        // The default order is newest first, so outfit 2 comes before outfit 1.
        assertEquals(listOf(2, 1), list.items.map { it.id })

        // The Note column chosen in the list settings shows the form's note, not the item ids
        list.findViewById<View>(R.id.layoutButton).performClick()
        // The settings screen lists columns by ContentListProperty text. After Note is chosen, the
        // list must show the second outfit's note.
        list.next<ContentListSettingActivity>().tapText(ContentListProperty.Note.text())
        assertNotNull(list.window.decorView.findText("Rainy days"))

        // Sort by creation date, then oldest first
        list.findViewById<View>(R.id.orderView).performClick()
        list.tapText(SortKey.CreatedAt.text())
        idle()
        assertEquals(SortKey.CreatedAt, list.sortOption.key)
        // The direction button reverses the order, oldest first: [1, 2].
        list.findViewById<View>(R.id.dirButton).performClick()
        idle()
        assertEquals(listOf(1, 2), list.items.map { it.id })

        // Select two and move them to Office
        list.findViewById<View>(R.id.rightBarButton).performClick()
        idle()
        list.tapRow(0)
        list.tapRow(1)
        list.tapText(app.getString(R.string.move))
        var row: View = list.popupRow("Office")
        // popupRow returns a label, so the loop climbs to the row that takes the click.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        idle()
        // A done button is tapped only if the move popup shows one.
        list.window.decorView.findShown(R.id.doneButton)?.performClick()
        idle()
        // Both selected outfits must now be found under Office.
        assertEquals(2, office.queryClothes().size)
    }

    @Test
    fun job18_deletedOutfitLeavesItsWornDateToItsItems() {
        val shirt = item(1, "Shirt")
        val worn = outfit(1)
        realm.executeTransaction {
            // The shirt is added to the managed outfit inside the same transaction that stores an
            // Outfit-type Event dated today.
            worn.items.add(shirt)
            it.copyToRealmOrUpdate(Event(1, 1, EventType.Outfit.value, java.util.Date()).apply { updateDate(DateUtils.today()) })
        }
        val main = openStylebook()
        main.toolbar.menu.performIdentifierAction(R.id.all, 0)
        val list = main.next<OutfitsActivity>()
        list.findViewById<View>(R.id.rightBarButton).performClick()
        list.tapRow(0)
        list.tapText(app.getString(R.string.delete))
        list.confirm()
        // refresh() brings this Realm instance up to date with writes committed elsewhere, and the
        // wait also needs selection mode to have ended.
        waitUntil { realm.refresh(); realm.where(Outfit2::class.java).count() == 0L && !list.selectionMode }
        // The outfit's event became the shirt's own
        assertEquals(listOf(EventType.Item.value to 1), realm.where(Event::class.java).findAll().map { it.type to it.targetId })
    }

    @Test
    fun job16_randomOutfitRuleAndGenerator() {
        // Takes the first Subcategory already stored before the test. The pants' brand field is
        // then set to it.
        val category = realm.where(Subcategory::class.java).findAll().first()!!
        val shirt = item(1, "Shirt")
        val pants = listOf(item(2, "Jeans"), item(3, "Chinos"))
        realm.executeTransaction { pants.forEach { it.brand = category } }
        val main = openStylebook()
        main.findViewById<View>(R.id.addButton).performClick()
        main.tapText(app.getString(R.string.add_outfit_options_random))
        val rules = main.next<OutfitRandomRulesActivity>()

        // New rule: the shirt plus one category
        rules.findViewById<View>(R.id.addButton).performClick()
        val edit = rules.next<AddRandomRuleActivity>()
        (edit.findViewById<RecyclerView>(R.id.itemsView)).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val picker = edit.next<ContentPickerActivity>()
        picker.toggleSelectedItem(shirt)
        picker.findViewById<View>(R.id.doneButton).performClick()
        idle()
        // A second pick adds to the first: the add cell now follows the shirt
        val cap = item(4, "Cap")
        (edit.findViewById<RecyclerView>(R.id.itemsView)).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        edit.next<ContentPickerActivity>().apply { toggleSelectedItem(cap); findViewById<View>(R.id.doneButton).performClick() }
        idle()
        (edit.findViewById<RecyclerView>(R.id.categoriesView)).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        // popupRow returns the category's label. Its parent row holds the checkbox that is tapped
        // next.
        val row = edit.popupRow(category.name).parent as View
        row.findViewById<View>(com.karumi.dexter.R.id.checkbox).performClick()
        edit.window.decorView.findShown(R.id.doneButton)!!.performClick()
        idle()
        edit.findViewById<View>(R.id.saveButton).performClick()
        // The newest rule is taken by highest id, so any other stored Combination is ignored.
        val rule = realm.where(Combination::class.java).findAll().maxByOrNull { it.id }!!
        assertEquals(listOf(1, 4), rule.items.map { it.id })
        // The rule's idsString must hold exactly the chosen category's id.
        assertEquals("${category.id}", rule.idsString)

        // The new rule heads the list (newest first); its row opens the generator
        idle()
        rules.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.actionView).performClick()
        val random = rules.next<RandomOutfitsActivity>()
        idle()
        assertEquals(rule.id, random.rule.id)
        // Two combinations only: every one is listed, the fixed shirt and cap plus one of the pants
        assertEquals(setOf(listOf(1, 4, 2), listOf(1, 4, 3)), random.outfits.map { o -> o.map { it.id } }.toSet())
    }

    @Test
    fun job15_createLabelOutfit() {
        val shirt = item(1, "Shirt")
        val photo = File(app.cacheDir, "look.png")
        // The same 40×60 PNG as png() makes, but left unfilled.
        photo.outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The user has let the app read photos
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_IMAGES")
        val main = openStylebook()
        main.findViewById<View>(R.id.addButton).performClick()
        main.tapText(app.getString(R.string.add_outfit_options_label))

        // The gallery picker returns the photo
        val pick = shadowOf(main).nextStartedActivityForResult
        assertNotNull("no picker started", pick)
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(Uri.fromFile(photo))))
        val form = main.next<ComposeOutfitActivity>()

        // Edit image -> label items: a tap on the photo picks the shirt
        form.window.decorView.findShown(R.id.bigEditButton)!!.performClick()
        form.tapText(PopupMenuAction.LabelItem.actionText())
        val edit = shadowOf(form).nextStartedActivityForResult
        // The editor was started for a result, so it is built from that intent by hand. Its result
        // intent is later handed back to the form.
        val editor = Robolectric.buildActivity(PrivoLixEditingActivity::class.java, edit.intent).setup().get()
        // The editing view's click callback is called directly with a point at (10, 10), instead
        // of dispatching a touch.
        editor.binding.editingView.clickCallback!!(10f, 10f)
        val picker = editor.next<ContentPickerActivity>()
        picker.toggleSelectedItem(shirt)
        picker.findViewById<View>(R.id.doneButton).performClick()
        idle()
        editor.findViewById<View>(R.id.saveButton).performClick()
        shadowOf(form).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        idle()

        form.findViewById<View>(R.id.saveButton).performClick()
        idle()
        val outfit = realm.where(Outfit2::class.java).findFirst()!!
        assertEquals(OutfitType.Label.value, outfit.outfitType)
        assertEquals("1", outfit.note)
        // The single label must point at the shirt through its element.
        assertEquals(listOf(1), outfit.activeItems.map { it.element!!.id })
    }

    /**
     * The last-child-first search again, this time matching by class. A shown match is cast to the
     * requested type.
     */
    private fun <V : View> View.findShown(type: Class<V>): V? {
        if (type.isInstance(this) && isShown) return type.cast(this)
        if (this is ViewGroup) for (i in childCount - 1 downTo 0) getChildAt(i).findShown(type)?.let { return it }
        return null
    }

    /** Taps the day's cell on a month grid, as a finger does. */
    private fun BaseView.tapDay(day: java.util.Calendar) {
        // The first day of the same month gives the weekday column where the grid starts.
        val first = (day.clone() as java.util.Calendar).apply { set(java.util.Calendar.DAY_OF_MONTH, 1) }
        // The cell index counts from a Sunday-first week. A month starting on a Wednesday gives (4
        // − 1 + 7) % 7 = 3, so the 15th is 3 + 14 = 17.
        val index = (first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY + 7) % 7 + day.get(java.util.Calendar.DAY_OF_MONTH) - 1
        val cell = width / 7f
        val x = index % 7 * cell + cell / 2
        // The grid is taken as seven equal columns and six equal rows. Index 17 is column 3 and
        // row 2, so x = 3.5 cell widths and y is the middle of the third row.
        val y = index / 7 * (height / 6f) + height / 12f
        // A down then an up at the same point, 10 ms apart, so the grid sees a tap, not a move.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) dispatchTouchEvent(MotionEvent.obtain(0, 10, action, x, y, 0))
        idle()
    }

    private fun png(name: String): File = File(app.cacheDir, name).also { f ->
        f.outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Opens the collage screen from the Stylebook tab's add button, with the items put on the canvas. */
    private fun openCollage(vararg items: Item2): CollageActivity {
        val main = openStylebook()
        main.findViewById<View>(R.id.addButton).performClick()
        main.tapText(app.getString(R.string.add_outfit_options_collage))
        // Controllers are kept, not just activities, so the lifecycle steps can be run by hand
        // below.
        val controller = main.nextController<CollageActivity>()
        val collage = controller.get()
        collage.tapText(app.getString(R.string.content_item))
        val picker = collage.nextController<ContentPickerActivity>()
        items.forEach { picker.get().toggleSelectedItem(it) }
        picker.get().findViewById<View>(R.id.doneButton).performClick()
        idle()
        // The picker closes and the collage screen is the current one again
        picker.pause().stop().destroy()
        controller.pause().resume()
        idle()
        return collage
    }

    /** Taps the cell at [position] of the shown list with this id (a popup's). */
    private fun Activity.cell(listId: Int, position: Int) {
        idle()
        val list = window.decorView.findShown(listId) as RecyclerView
        // Scrolls the cell into view and idles, so the cell has a view holder to click.
        list.scrollToPosition(position)
        idle()
        val row = list.findViewHolderForAdapterPosition(position)?.itemView ?: throw AssertionError("no cell $position")
        (row.findViewById<View>(R.id.root) ?: row).performClick()
        idle()
    }

    /** Closes the canvas panel: the canvas slides back into the collage screen. */
    private fun CollageActivity.closePanel() {
        window.decorView.findShown(R.id.closeButton)!!.performClick()
        // The panel has closed only once the sticker view is a child of descLabel again.
        waitUntil { stickerView.parent === binding.descLabel }
    }

    /** Hands the screen started for a result (picker, crop, cut-out) its result. */
    private fun Activity.result(data: Intent) {
        idle()
        // Takes the next activity started for a result. It answers with RESULT_OK and the given
        // data, and fails if nothing was started.
        val started = shadowOf(this).nextStartedActivityForResult ?: throw AssertionError("nothing started for a result")
        shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, data)
        idle()
    }

    /** Taps the sticker where no other lies over it, then the action in its menu. */
    private fun CollageActivity.stickerAction(sticker: Sticker, action: StickerAction) {
        val b = sticker.bounds()
        // Samples a 9 × 9 grid at tenths of the sticker's bounds. The first point where the last
        // sticker containing it is this one is used. With left 100 and width 200, the x values run
        // 120, 140 … 280.
        val (x, y) = (1..9).flatMap { i -> (1..9).map { j -> b.left + b.width() * i / 10 to b.top + b.height() * j / 10 } }
            .firstOrNull { (x, y) -> stickerView.e.lastOrNull { it.contains(x, y) } === sticker } ?: throw AssertionError("sticker covered")
        // A down and an up on the canvas at that point open the sticker's menu. Its entry is then
        // tapped by the action's text.
        for (a in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) stickerView.dispatchTouchEvent(MotionEvent.obtain(0, 10, a, x, y, 0))
        tapText(action.text())
    }

    private fun OutfitsActivity.tapRow(index: Int) {
        idle()
        val recycler = findViewById<ViewGroup>(R.id.contentList).findShown(R.id.recyclerView) as RecyclerView
        // Without a view holder the row was never laid out, so tapping it needs the relayout
        // below.
        if (recycler.findViewHolderForAdapterPosition(index) == null) {
            // A list pushed out of sight by a taller header: laid out in full, as a scroll would show it
            recycler.measure(View.MeasureSpec.makeMeasureSpec(recycler.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            recycler.layout(recycler.left, recycler.top, recycler.right, recycler.top + recycler.measuredHeight)
        }
        // Clicks the row's root view if it has one, otherwise the whole item view.
        recycler.findViewHolderForAdapterPosition(index)!!.itemView.let { it.findViewById<View>(R.id.root) ?: it }.performClick()
        idle()
    }
}

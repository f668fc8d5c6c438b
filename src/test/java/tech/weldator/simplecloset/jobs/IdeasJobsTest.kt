/*
 * Drives the Ideas screens end to end under Robolectric. Each test writes Album2 and Outfit rows
 * (Outfit is imported as Idea) into the current realm, opens the main or idea-list screen, taps
 * views and popup rows, and then checks the stored rows, picture files and on-screen lists.
 * Gallery and crop pickers are never really run: a helper writes a small PNG to the cache folder,
 * and its Uri is handed back through the shadow's receiveResult under the key the app reads.
 * RecyclerViews get no real window, so each one is measured and laid out by hand before view
 * holders are looked up. The main looper is idled after taps so posted work and popups settle.
 */
package tech.weldator.simplecloset.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.Album2
import app.model2.Outfit as Idea
import com.lxj.xpopup.impl.BottomListPopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tech.weldator.simplecloset.AppTest
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.feature.AlbumFragment
import tech.weldator.simplecloset.feature.ComposeIdeaActivity
import tech.weldator.simplecloset.feature.IdeasActivity
import tech.weldator.simplecloset.feature.MainActivity
import tech.weldator.simplecloset.feature.SplashActivity
import tech.weldator.simplecloset.utils.DBHelper
import java.io.File
import java.time.Duration

/**
 * Each test writes its rows with store before opening any screen, so the data is already present
 * when the screens first load their lists.
 */
class IdeasJobsTest : ScreenTest() {

    /** Taps a row of the bottom list popup shown over the activity. */
    private fun tapPopupRow(activity: Activity, text: String) {
        // last() picks the most recently attached popup in case earlier ones are still in the
        // hierarchy.
        val popup = find(activity.window.decorView, BottomListPopupView::class.java).last()
        // first throws NoSuchElementException when no row has that exact text, which fails the
        // test at this point.
        val row = find(popup, TextView::class.java).first { it.text.toString() == text }
        row.performClick()
        // Advances the main looper by a second so work the click posted, delayed or not, runs
        // before the caller goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Grants both the newer media permission and the older storage pair, so the picture actions
     * pass whichever check the app makes.
     */
    private fun grantPictures() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /** A small PNG in the cache folder, as the gallery picker would hand back. */
    private fun picture(name: String): Uri {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        // use closes the stream after an 8x8 ARGB bitmap is written; for PNG the quality value 100
        // has no effect because the format is lossless.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /**
     * Spreads the vararg into an ArrayList so it can be stored as a parcelable list extra, the
     * shape in which the result is read back.
     */
    private fun pickerResult(vararg uris: Uri) =
        Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(*uris))

    /**
     * copyToRealmOrUpdate inside one transaction inserts new rows and overwrites rows with the
     * same primary key, so all objects land together.
     */
    private fun store(vararg objects: io.realm.RealmModel) =
        DBHelper.getCurrentRealm().executeTransaction { r -> objects.forEach { r.copyToRealmOrUpdate(it) } }

    /**
     * The two constructor arguments are the id and the position. The album goes into user and the
     * cover file name into name, which later checks read back as the idea's picture file.
     */
    private fun idea(id: Int, position: Int, album: Album2?, cover: String = "") = Idea(id, position).also {
        it.user = album
        it.name = cover
    }

    /**
     * toList fixes which rows are in the result at call time, so later writes do not change a list
     * already taken.
     */
    private fun ideas() = DBHelper.getCurrentRealm().where(Idea::class.java).findAll().toList()

    @Test
    fun job19_browseIdeasByAlbum() {
        val trips = Album2(1, "Trips", 1)
        val work = Album2(2, "Work", 2)
        store(trips, work)
        val realm = DBHelper.getCurrentRealm()
        // The albums are looked up again so each idea points at the managed Album2 row. Idea 1 is
        // in Trips, 2 and 3 are in Work, and idea 4 has no album, which is what produces the "No
        // album" row.
        store(
            idea(1, 1, realm.where(Album2::class.java).equalTo("id", 1).findFirst()),
            idea(2, 2, realm.where(Album2::class.java).equalTo("id", 2).findFirst()),
            idea(3, 3, realm.where(Album2::class.java).equalTo("id", 2).findFirst()),
            idea(4, 4, null)
        )
        val main = openMain(3)
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<AlbumFragment>().single()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // measure(0, 0) passes UNSPECIFIED specs; the 1080x4000 layout is tall enough for every
        // row to get a view holder.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        idle()
        assertEquals(listOf("No album", "Trips", "Work"), fragment.albums.map { it.name })
        // With the default settings the albums show as a grid, as items and outfits do.
        assertTrue(list.layoutManager is androidx.recyclerview.widget.GridLayoutManager)

        // Drag "Work" above "Trips": the stored positions follow.
        val listFragment = fragment.childFragmentManager.fragments.single() as tech.weldator.simplecloset.feature.HomeListFragment
        // With the order No album, Trips, Work, position 2 is Work and 1 is Trips; moving Work
        // onto Trips swaps their stored positions to Work 1 and Trips 2.
        listFragment.dragHelperCallback.onMove(list, list.findViewHolderForAdapterPosition(2)!!, list.findViewHolderForAdapterPosition(1)!!)
        idle()
        // Sorting by id makes the pairs read Trips then Work whatever order the query returns.
        assertEquals(listOf("Trips" to 2, "Work" to 1), realm.where(Album2::class.java).findAll().sortedBy { it.id }.map { it.name to it.position })
        assertEquals(listOf("No album", "Work", "Trips"), fragment.albums.map { it.name })

        // Tap the "Work" row: its ideas are listed.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // After the move, adapter position 1 holds Work, so its ideas 2 and 3 are listed.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val ideasScreen = next(main, IdeasActivity::class.java)
        // The idea with id and position 3 comes before 2.
        assertEquals(listOf(3, 2), ideasScreen.ideas.map { it.id })
    }

    @Test
    fun job20_addIdeaFromAPhoto() {
        // An empty album, shown on the Albums home by the setting
        store(Album2(1, "Trips", 1))
        // Empty albums are hidden from the home unless this setting is on, and Trips has no ideas
        // yet.
        tech.weldator.simplecloset.utils.SharedPreferencesUtils.ideaHomeShowEmptyAlbum = true
        val main = openMain(3)
        grantPictures()
        // The empty album's grid cell picture is its add cell
        albumRows(main).second.getChildAt(0).findViewById<View>(R.id.imageView).performClick()
        idle()
        tapPopupRow(main, "Choose a photo")
        val picker = shadowOf(main).nextStartedActivityForResult
        // The request code picks which result handler runs; the several-photos flow later asserts
        // a different one.
        assertEquals(27, picker.requestCode)
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, pickerResult(picture("beach.png")))
        idle()

        // The main screen pauses under the compose page and resumes when it closes
        android.app.Activity::class.java.getDeclaredMethod("performPause").apply { isAccessible = true }.invoke(main)
        val compose = next(main, ComposeIdeaActivity::class.java)
        compose.findViewById<View>(R.id.saveButton).performClick()
        idle()
        waitUntil { ideas().isNotEmpty() }
        val idea = ideas().single()
        // The new idea's file name starts with idea_ and it belongs to album 1, the album whose
        // add cell was tapped.
        assertTrue(idea.name.startsWith("idea_") && idea.album?.id == 1)
        // The cover is looked up in the current closet's image folder by the name stored on the
        // idea.
        assertTrue(File(tech.weldator.simplecloset.utils.ImageManager.getImageDir(DBHelper.currentClosetId), idea.name).exists())
        assertTrue(compose.isFinishing)
        // Resumes the main screen through the hidden performResume(Boolean, String) overload,
        // giving the reason "back".
        android.app.Activity::class.java.getDeclaredMethod("performResume", Boolean::class.java, String::class.java).apply { isAccessible = true }.invoke(main, false, "back")
        idle()
        val (fragment, list) = albumRows(main)
        // Besides the stored Trips, a Wish list album is now listed, and the grid shows two cells.
        assertEquals(listOf("Trips", "Wish list"), fragment.albums.map { it.name })
        assertEquals(2, list.childCount)
    }

    /** Taps the tool of that type in the bottom tool bar under root. */
    private fun tapTool(root: View, type: tech.weldator.simplecloset.widget.BottomToolItemType) {
        // Takes the first BottomToolBar under root and the first RecyclerView inside it, where the
        // tool rows are.
        val bar = find(root, app.ui.BottomToolBar::class.java).first()
        val list = find(bar, RecyclerView::class.java).first()
        // EXACTLY specs of 1080x2000 make the list lay out its rows; childCount only counts rows
        // that were laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY)); list.layout(0, 0, 1080, 2000)
        // A row matches when any text under it equals the tool's label. On a miss, the error lists
        // every bar's texts and the adapter's item count to show what was on screen.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { type.text() in texts(it) }
            ?: error("no " + type.text() + " among " + find(root, app.ui.BottomToolBar::class.java).map { b -> texts(b) } + " adapter " + list.adapter?.itemCount)
        (row.findViewById<View>(R.id.root) ?: row).performClick()
        idle()
    }

    /** Confirms the confirm popup shown over the activity. */
    private fun confirm(activity: Activity) {
        val popup = find(activity.window.decorView, tech.weldator.simplecloset.widget.ConfirmPopup::class.java).last()
        // Clicks hConfirmButton when it is shown, otherwise vConfirmButton, so either button
        // layout of the popup is confirmed.
        popup.findViewById<View>(R.id.hConfirmButton).let { if (it.isShown) it.performClick() else popup.findViewById<View>(R.id.vConfirmButton).performClick() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Opens the idea list as the toolbar's "All" does on the Album tab. */
    private fun openIdeas(): IdeasActivity {
        val main = openMain(3)
        // Runs the handler of the menu item with id all, as a tap on it would.
        main.toolbar.menu.performIdentifierAction(R.id.all, 0)
        idle()
        val screen = next(main, IdeasActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return screen
    }

    @Test
    fun job21_viewIdeaLinkAnItemAndDelete() {
        // The idea starts with the cover name c.png, which the image steps below must replace.
        store(idea(1, 1, null, "c.png"))
        // This Item is only used as the category of the Item2 below.
        store(app.model2.Item(1, "Tops", 1, null))
        val tops = DBHelper.getCurrentRealm().where(app.model2.Item::class.java).findFirst()
        store(app.model2.Item2(7, 1).also { it.name = "Blue shirt"; it.category = tops })
        val ideasScreen = openIdeas()
        // Passing the first idea opens that idea's detail page, so hasIdea is true.
        ideasScreen.setItem(0, ideasScreen.ideas[0])
        val detail = next(ideasScreen, ComposeIdeaActivity::class.java)
        assertTrue(detail.hasIdea)

        // Edit image (crop), then Change image: each picture is stored in the closet's image folder as the cover
        val imageDir = tech.weldator.simplecloset.utils.ImageManager.getImageDir(DBHelper.currentClosetId)
        var cover = ideas().single().name
        grantPictures()
        // First Edit image, a crop whose result carries an OutputUri extra, then Change image, a
        // picker whose result carries the Uri list.
        for ((action, code) in listOf("Edit image" to 69, "Change image" to 30)) {
            // The first bigEditButton that is shown is taken, because the hierarchy may contain
            // more than one view with that id.
            find(detail.window.decorView, View::class.java).first { it.id == R.id.bigEditButton && it.isShown }.performClick()
            idle()
            detail.tapText(action)
            val pick = shadowOf(detail).nextStartedActivityForResult
            assertEquals(code, pick.requestCode)
            val result = if (code == 30) pickerResult(picture("new.png")) else
                Intent().putExtra("com.yalantis.ucrop.OutputUri", picture("cropped.png"))
            shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, result)
            idle()
            val stored = ideas().single().name
            // After each step the cover is a new idea_ file that exists in the closet's image
            // folder and differs from the one before.
            assertTrue(stored != cover && stored.startsWith("idea_") && File(imageDir, stored).exists())
            cover = stored
        }

        tapTool(detail.window.decorView, tech.weldator.simplecloset.widget.BottomToolItemType.IdeaAddItem)
        tapPopupRow(detail, "Existing item")
        val picker = next(detail, tech.weldator.simplecloset.feature.ContentPickerActivity::class.java)
        // The item's cell is titled with its name
        val cells = picker.findViewById<RecyclerView>(R.id.contentRecyclerView)
        // The picker's grid is laid out by hand so the cell titles can be read.
        cells.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY)); cells.layout(0, 0, 1080, 2000)
        assertTrue("Blue shirt" in texts(cells))
        // The stored shirt is selected directly rather than by tapping its cell.
        picker.toggleSelectedItem(DBHelper.getCurrentRealm().where(app.model2.Item2::class.java).findFirst()!!)
        picker.findViewById<View>(R.id.doneButton).performClick()
        idle()
        assertEquals(listOf(7), ideas().single().items.map { it.id })
        // A new item from a photo is linked too
        tapTool(detail.window.decorView, tech.weldator.simplecloset.widget.BottomToolItemType.IdeaAddItem)
        tapPopupRow(detail, "New item")
        tapPopupRow(detail, "Choose a photo")
        val itemPick = shadowOf(detail).nextStartedActivityForResult
        shadowOf(detail).receiveResult(itemPick.intent, Activity.RESULT_OK, pickerResult(picture("shoe.png")))
        idle()
        next(detail, tech.weldator.simplecloset.feature.ComposeItemActivity::class.java).findViewById<View>(R.id.confirmButton).performClick()
        // Linking the new item is polled for because it need not be finished when the confirm
        // click returns.
        waitUntil { ideas().single().items.size == 2 }

        // New outfit from photos: the saved outfit is linked to the idea
        tapTool(detail.window.decorView, tech.weldator.simplecloset.widget.BottomToolItemType.IdeaAddOutfit)
        tapPopupRow(detail, "New outfit")
        tapPopupRow(detail, "Choose several photos")
        val outfitPick = shadowOf(detail).nextStartedActivityForResult
        shadowOf(detail).receiveResult(outfitPick.intent, Activity.RESULT_OK, pickerResult(picture("look.png")))
        idle()
        next(detail, tech.weldator.simplecloset.feature.ComposeOutfitActivity::class.java).findViewById<View>(R.id.saveButton).performClick()
        idle()
        assertEquals(1, ideas().single().outfits.size)

        tapTool(detail.window.decorView, tech.weldator.simplecloset.widget.BottomToolItemType.Delete)
        confirm(detail)
        assertTrue(ideas().isEmpty())
        // The idea list behind the detail screen is flagged by the realm change and reloads when it starts again.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnStart(ideasScreen)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(ideasScreen.ideas.isEmpty())
    }

    @Test
    fun job22_listSortAndBulkDeleteIdeas() {
        store(Album2(1, "Trips", 1))
        val trips = DBHelper.getCurrentRealm().where(Album2::class.java).findFirst()
        // createTime is 300 for id 1, 100 for id 2 and 200 for id 3, so the creation order differs
        // from the id order.
        store(idea(1, 1, trips).also { it.createTime = 300.0 }, idea(2, 2, null).also { it.createTime = 100.0 },
            idea(3, 3, null).also { it.createTime = 200.0 })
        val screen = openIdeas()
        // Before any sort, ids come in descending order, not by createTime.
        assertEquals(listOf(3, 2, 1), screen.ideas.map { it.id })

        // Sort by album (from the order popup), then by creation.
        screen.findViewById<View>(R.id.orderView).performClick()
        screen.tapText(tech.weldator.simplecloset.models.SortKey.Album.text())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Idea 1 is the only one in an album, and the album sort puts it last.
        assertEquals(1, screen.ideas.last().id)
        screen.sortBy(tech.weldator.simplecloset.models.SortKey.CreatedAt)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Newest first by createTime: 1 (300), 3 (200), 2 (100).
        assertEquals(listOf(1, 3, 2), screen.ideas.map { it.id })

        // Select two ideas and delete them.
        screen.findViewById<View>(R.id.toolbarLayout).findViewById<View>(R.id.rightBarButton).performClick()
        idle()
        // Rows 0 and 1 are ideas 1 and 3 in the current order, which leaves only idea 2.
        screen.setItem(0, null)
        screen.setItem(1, null)
        tapTool(screen.window.decorView, tech.weldator.simplecloset.widget.BottomToolItemType.Delete)
        confirm(screen)
        // Deleted in the background; the list reloads and select mode ends.
        waitUntil { screen.ideas.size == 1 && !screen.selectMode }
        assertEquals(listOf(2), ideas().map { it.id })
        assertEquals(listOf(2), screen.ideas.map { it.id })

        // The layout button opens the ideas' list display setting.
        screen.findViewById<View>(R.id.layoutButton).performClick()
        val setting = next(screen, tech.weldator.simplecloset.feature.ContentListSettingActivity::class.java)
        assertEquals(tech.weldator.simplecloset.enums.ContentType.Idea, setting.contentType)
    }

    @Test
    fun job22_moveSelectedIdeasToAnAlbum() {
        store(Album2(1, "Trips", 1))
        // With no album set, the list shows 4, 3, 2, 1, so rows 0 and 1 selected below are ideas 4
        // and 3.
        store(idea(1, 1, null), idea(2, 2, null), idea(3, 3, null), idea(4, 4, null))
        val screen = openIdeas()
        screen.findViewById<View>(R.id.toolbarLayout).findViewById<View>(R.id.rightBarButton).performClick()
        idle()
        screen.setItem(0, null)
        screen.setItem(1, null)
        tapTool(screen.window.decorView, tech.weldator.simplecloset.widget.BottomToolItemType.Move)
        screen.tapText("Trips")
        // Only the two selected ideas, 3 and 4, are moved into Trips.
        assertEquals(listOf(3, 4), ideas().filter { it.album?.id == 1 }.map { it.id }.sorted())
        // Select mode is left: the plain tool bar and title are back
        assertEquals(View.GONE, screen.findViewById<View>(R.id.selectToolbar).visibility)
        assertEquals(View.VISIBLE, screen.binding.toolbarLayout.toolbar.visibility)
        // The title counts all four ideas, not only those in Trips.
        assertEquals("4 Ideas", screen.binding.toolbarLayout.toolbar.title.toString())
    }

    private fun albumRows(main: MainActivity): Pair<AlbumFragment, RecyclerView> {
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<AlbumFragment>().single()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Exact 1080x4000 specs make every album row a child with a view holder before the pair is
        // returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return fragment to list
    }

    @Test
    fun albumListHidesEmptyAlbumsAndKeepsTheNoAlbumRowFirst() {
        // The Empty album gets no ideas, so it is left out of the list.
        store(Album2(1, "Trips", 1), Album2(2, "Work", 2), Album2(3, "Empty", 3))
        val albums = DBHelper.getCurrentRealm().where(Album2::class.java).findAll().sortedBy { it.id }
        store(idea(1, 1, albums[0]), idea(2, 2, albums[1]), idea(3, 3, null), idea(4, 4, null))
        val (fragment, list) = albumRows(openMain(3))
        assertEquals(listOf("No album", "Trips", "Work"), fragment.albums.map { it.name })
        // The item ids match each row's idea count: 2 without an album, then 1 each in Trips and
        // Work.
        assertEquals(listOf(2, 1, 1), (0 until 3).map { fragment.getItemId(it) })

        // A drop on the "No album" row lands on the first real album's place.
        val listFragment = fragment.childFragmentManager.fragments.single() as tech.weldator.simplecloset.feature.HomeListFragment
        // Work, at position 2, dropped onto the "No album" row takes Trips' place. Work becomes 1
        // and Trips 2, while Empty keeps 3.
        listFragment.dragHelperCallback.onMove(list, list.findViewHolderForAdapterPosition(2)!!, list.findViewHolderForAdapterPosition(0)!!)
        idle()
        assertEquals(listOf(2, 1, 3), DBHelper.getCurrentRealm().where(Album2::class.java).findAll().sortedBy { it.id }.map { it.position })
        assertEquals(listOf("No album", "Work", "Trips"), fragment.albums.map { it.name })
    }

    @Test
    fun severalPhotosAddedFromAnAlbumBecomeIdeasInThatAlbum() {
        store(Album2(1, "Trips", 1))
        store(idea(1, 1, DBHelper.getCurrentRealm().where(Album2::class.java).findFirst()))
        val main = openMain(3)
        val (_, list) = albumRows(main)
        // Every idea has an album, so there is no "No album" row and position 0 is Trips.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val screen = next(main, IdeasActivity::class.java)
        grantPictures()
        screen.findViewById<View>(R.id.addButton).performClick()
        idle()
        tapPopupRow(screen, "Choose several photos")
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(28, picker.requestCode)
        // Two pictures come back at once, so two ideas are made.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, pickerResult(picture("a.png"), picture("b.png")))
        idle()

        val compose = next(screen, ComposeIdeaActivity::class.java)
        compose.findViewById<View>(R.id.saveButton).performClick()
        waitUntil { ideas().size == 3 }
        val added = ideas().filter { it.id != 1 }.sortedBy { it.id }
        // The new ideas continue after the existing one, with ids and positions 2 and 3.
        assertEquals(listOf(2 to 2, 3 to 3), added.map { it.id to it.position })
        // Both land in Trips, the album the list was opened from, and both get a creation time.
        assertTrue(added.all { it.album?.id == 1 && it.createTime > 0 })
    }
}

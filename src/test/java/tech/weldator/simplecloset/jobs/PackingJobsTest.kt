/*
 * Drives the packing-list screens end to end under Robolectric. Each test stores Closet, Item2 and
 * Outfit2 records in Realm, moves through the screens by tapping, and then checks both the views
 * and the stored records. A screen is reached by reading the intent that the current activity
 * started and building that activity with Robolectric, so every step depends on the previous tap
 * having queued a start. The main looper only advances when the test drives it, so checks that
 * follow delayed work go through idle or waitUntil. The Closet objects returned by pkg are managed
 * Realm objects, so later asserts on them see the changes the screens made.
 */
package tech.weldator.simplecloset.jobs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.model2.Closet
import app.model2.Item2
import app.model2.Outfit2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.PictureRequestCode
import tech.weldator.simplecloset.feature.ContentPickerActivity
import tech.weldator.simplecloset.feature.EditPackageActivity
import tech.weldator.simplecloset.feature.MainActivity
import tech.weldator.simplecloset.feature.PackageContentsActivity
import tech.weldator.simplecloset.feature.PackageDetailActivity
import tech.weldator.simplecloset.feature.PackageSnapshotActivity
import tech.weldator.simplecloset.feature.PackagesActivity
import tech.weldator.simplecloset.feature.PackingActivity
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.ImageManager
import tech.weldator.simplecloset.utils.PopupMenuAction
import java.io.File
import java.time.Duration

class PackingJobsTest : ScreenTest() {

    /**
     * Read through a getter, so each use fetches the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Asks DBHelper again on every access instead of keeping one Realm instance in a field.
     */
    private val realm get() = DBHelper.getCurrentRealm()

    // runSoon posts with a 100 ms delay
    override fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /**
     * Idles first so that starts posted with a delay are already queued. It then takes the intent
     * the activity started, or failing that the one started through the application context. It
     * checks the target class and runs the new activity up to resumed with setup.
     */
    private inline fun <reified A : Activity> Activity.nextController(): ActivityController<A> {
        idle()
        val intent = shadowOf(this).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(A::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(A::class.java, intent).setup()
    }

    /**
     * Returns only the activity and drops its controller, so tests that later pause or resume a
     * screen call nextController instead.
     */
    private inline fun <reified A : Activity> Activity.next(): A = nextController<A>().get()

    // Settings tab -> Packing row
    private fun openPackages(): PackagesActivity {
        val main = openMain(4)
        main.tapText(app.getString(R.string.setting_packing))
        return main.next()
    }

    /**
     * Both constructor arguments get the same id, and the barcode starts out equal to the name.
     */
    private fun item(id: Int, name: String): Item2 = Item2(id, id).also { it.name = name; it.barcode = name }

    private fun pkg(name: String, packing: Boolean = false, vararg items: Item2): Closet {
        // The next id is one past the largest stored Closet id, or 1 when the table is empty; with
        // lists 1 and 2 already stored, the new one gets 3.
        val id = (realm.where(Closet::class.java).max("id")?.toInt() ?: 0) + 1
        realm.executeTransaction { r ->
            val p = Closet(id, name, id)
            p.archived = packing
            // copyToRealmOrUpdate returns the managed copy, and that copy is what gets linked, so
            // an item passed to two lists is stored once.
            items.forEach { p.items.add(r.copyToRealmOrUpdate(it)) }
            r.copyToRealm(p)
        }
        // Queries the list again so the caller receives the managed object rather than the
        // unmanaged p.
        return realm.where(Closet::class.java).equalTo("id", id).findFirst()!!
    }

    /**
     * Yields null when no list has that name, which the asserts below use to prove a rename or a
     * delete.
     */
    private fun stored(name: String) = realm.where(Closet::class.java).equalTo("name", name).findFirst()

    private fun PackagesActivity.openRow(name: String): PackageDetailActivity {
        tapText(name)
        return next()
    }

    @Test
    fun job31_createEditCopyDeletePackingList() {
        val list = openPackages()
        list.findViewById<View>(R.id.addButton).performClick()
        val create = list.next<EditPackageActivity>()
        create.findViewById<EditText>(R.id.nameView).setText("Beach")
        create.findViewById<Switch>(R.id.packingSwitch).isChecked = true
        create.findViewById<View>(R.id.saveButton).performClick()
        // The screen finishing is the sign that the save was accepted.
        assertTrue(create.isFinishing)
        assertTrue(stored("Beach")!!.archived)

        // The open list does not follow the store (the Realm stand-in's result listeners stay
        // silent under the test host), so the list is opened again from Settings.
        val packages = openPackages()
        packages.tapText("Beach")
        // The controller is kept so the detail screen can be paused and resumed after later
        // screens close.
        val detailScreen = packages.nextController<PackageDetailActivity>()
        val detail = detailScreen.get()
        detail.findViewById<View>(R.id.rightBarButton).performClick()
        detail.tapText(PopupMenuAction.Edit.actionText())
        val editScreen = detail.nextController<EditPackageActivity>()
        val edit = editScreen.get()
        assertEquals("Beach", edit.findViewById<EditText>(R.id.nameView).text.toString())
        edit.findViewById<EditText>(R.id.nameView).setText("Beach trip")
        edit.findViewById<View>(R.id.saveButton).performClick()
        // The popup menu opens on the screen in front: the finished one goes, the detail comes back.
        editScreen.pause().stop().destroy()
        // Pausing and resuming the detail screen runs its resume path again before the store is
        // checked.
        detailScreen.pause().resume()
        // A rename replaces the stored name rather than adding a second list.
        assertNull(stored("Beach"))
        assertNotNull(stored("Beach trip"))

        detail.findViewById<View>(R.id.rightBarButton).performClick()
        detail.tapText(PopupMenuAction.Copy.actionText())
        val copyScreen = detail.nextController<PackageDetailActivity>()
        // The copy's name comes from the package_copy_name format filled with the source name.
        val copied = stored(app.getString(R.string.package_copy_name, "Beach trip"))!!
        // The copy opens on its own detail screen, which receives the new id under kIdKey.
        assertEquals(copied.id, copyScreen.get().intent.getIntExtra("kIdKey", 0))
        copyScreen.pause().stop().destroy()
        detailScreen.pause().resume()

        detail.findViewById<View>(R.id.rightBarButton).performClick()
        detail.tapText(PopupMenuAction.Delete.actionText())
        // The confirm button is searched for in the whole window, not only in the activity's
        // content view.
        detail.window.decorView.findViewById<View>(R.id.hConfirmButton).performClick()
        // Idles for a full second, longer than idle's 300 ms, before the delete is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(stored("Beach trip"))
        assertTrue(detail.isFinishing)
        // Only the copy remains after the renamed list is deleted.
        assertEquals(1L, realm.where(Closet::class.java).count())
    }

    @Test
    fun editPackageActivity_namesAreUniqueAndNotBlank_packingOffUnpacks() {
        val shirt = item(1, "shirt")
        val trip = pkg("Trip", true, shirt)
        // The shirt is marked as packed so the test can later see packing-off clear it.
        realm.executeTransaction { trip.activeItems.add(trip.items.first()) }
        pkg("Work")

        // Builds the edit screen directly from an intent, skipping navigation, so each attempt
        // starts fresh.
        fun save(id: Int, name: String, packing: Boolean): EditPackageActivity {
            val intent = Intent(app, EditPackageActivity::class.java).putExtra("kIdKey", id)
            val screen = Robolectric.buildActivity(EditPackageActivity::class.java, intent).setup().get()
            screen.findViewById<EditText>(R.id.nameView).setText(name)
            screen.findViewById<Switch>(R.id.packingSwitch).isChecked = packing
            screen.findViewById<View>(R.id.saveButton).performClick()
            return screen
        }
        // Another list's name, or a blank one, is refused and the screen stays open.
        assertFalse(save(0, "Work", false).isFinishing)
        assertFalse(save(trip.id, "Work", true).isFinishing)
        assertFalse(save(0, "   ", false).isFinishing)
        // None of the refused saves changed or added a stored name.
        assertEquals(listOf("Trip", "Work"), realm.where(Closet::class.java).findAll().map { it.name }.sorted())
        // Keeping its own name is allowed; turning packing off clears what was packed.
        assertTrue(save(trip.id, "Trip", false).isFinishing)
        assertFalse(trip.archived)
        assertTrue(trip.activeItems.isEmpty())
    }

    @Test
    fun job32_fillPackingList() {
        // The barcode is set to the file name under which the shirt's picture is written below.
        val a = item(1, "shirt").also { it.barcode = "shirt.png" }
        val b = item(2, "jeans")
        val c = item(3, "hat")
        val trip = pkg("Trip", false, a)
        // The shirt's picture, stored under its picture name
        File(ImageManager.getDefaultImagePath("shirt.png")).apply { parentFile!!.mkdirs() }.outputStream()
            .use { android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        realm.executeTransaction { r ->
            r.copyToRealmOrUpdate(b)
            r.copyToRealmOrUpdate(c)
            // The outfit holds the shirt and the hat, but not the jeans.
            val outfit = Outfit2(1, 1)
            outfit.items.add(r.where(Item2::class.java).equalTo("id", 1).findFirst()!!)
            outfit.items.add(r.where(Item2::class.java).equalTo("id", 3).findFirst()!!)
            r.copyToRealm(outfit)
        }
        val packages = openPackages()
        packages.tapText("Trip")
        val detailScreen = packages.nextController<PackageDetailActivity>()
        val detail = detailScreen.get()
        // The Items strip shows the item's picture
        val strip = detail.binding.itemsView.binding.contentLayout as RecyclerView
        // The picture loads later, so the test polls until the first cell shows a drawable.
        waitUntil { strip.getChildAt(0)?.findViewById<android.widget.ImageView>(R.id.imageView)?.drawable != null }

        // Items section -> contents -> + -> existing item -> picker
        detail.binding.itemsView.getChildAt(0).performClick()
        val contentsScreen = detail.nextController<PackageContentsActivity>()
        val contents = contentsScreen.get()
        contents.findViewById<View>(R.id.addButton).performClick()
        contents.tapText(app.getString(R.string.exist_item))
        val picker = contents.next<ContentPickerActivity>()
        // Selects the jeans (id 2) in the picker.
        picker.toggleSelectedItem(realm.where(Item2::class.java).equalTo("id", 2).findFirst()!!)
        picker.findViewById<View>(R.id.doneButton).performClick()
        idle()
        // The picked item is appended after the shirt that was already there.
        assertEquals(listOf(1, 2), trip.items.map { it.id })

        // Outfits: the outfit's hat is missing from the list, so adding it is offered.
        contents.findViewById<View>(R.id.outfitButton).performClick()
        contents.findViewById<View>(R.id.addButton).performClick()
        contents.tapText(app.getString(R.string.exist_outfit))
        val outfitPicker = contents.next<ContentPickerActivity>()
        outfitPicker.toggleSelectedItem(realm.where(Outfit2::class.java).findFirst()!!)
        outfitPicker.findViewById<View>(R.id.doneButton).performClick()
        // Only the outfit is linked at this point; its hat has not yet been added to the items.
        assertEquals(1, trip.outfits.size)
        contentsScreen.pause().resume()
        // Accepting the offer adds only the hat (id 3), because the shirt is already listed.
        contents.tapText(app.getString(R.string.add))
        assertEquals(listOf(1, 2, 3), trip.items.map { it.id })

        // Select mode: remove the outfit again
        contents.findViewById<View>(R.id.rightBarButton).performClick()
        // Several RecyclerViews sit under the content list, so the visible one is used and its
        // first row is selected.
        find(contents.findViewById(R.id.contentList), RecyclerView::class.java).first { it.isShown }.getChildAt(0).performClick()
        contents.findViewById<View>(R.id.removeButton).performClick()
        assertTrue(trip.outfits.isEmpty())

        // Back on the list's screen: note text and a picked picture are stored on the list.
        contentsScreen.pause().stop().destroy()
        detailScreen.pause().resume()
        val note = detail.binding.noteView
        note.binding.editButton.performClick()
        val png = File(app.cacheDir, "note.png").apply {
            val bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
            outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The add cell asks for photo access first; after Allow the picker opens for the note.
        idle()
        note.binding.imagesView.getChildAt(0).performClick()
        detail.tapText(app.getString(R.string.read_write_storage_privacy_apply))
        // The permission screen, then the picker, cover the list's screen.
        detailScreen.pause()
        var asked = shadowOf(detail).nextStartedActivity
        // Skips queued starts until the permission activity from the Dexter library appears.
        while (asked != null && !asked.component!!.className.contains("Dexter")) asked = shadowOf(app).nextStartedActivity
        val dexter = Robolectric.buildActivity(Class.forName(asked!!.component!!.className) as Class<Activity>, asked).setup().get()
        val request = shadowOf(dexter).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // A zero-filled result array means every permission is granted, because PERMISSION_GRANTED
        // is 0.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        idle()
        var pick = shadowOf(detail).nextStartedActivityForResult
        // Skips results-bearing starts until the Matisse picker is found.
        while (pick != null && !pick.intent.component?.className.orEmpty().endsWith("MatisseActivity")) pick = shadowOf(detail).nextStartedActivityForResult
        assertEquals(PictureRequestCode.Note.value, pick!!.requestCode)
        // Answers the picker with the 4×4 PNG under the extra_result_selection key.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(Uri.fromFile(png))))
        detailScreen.resume()
        note.binding.textView.requestFocus()
        note.binding.textView.setText("passport")
        note.binding.editButton.performClick()
        // Attaching the picture happens later, so the test polls until the list holds one
        // attachment.
        waitUntil { trip.attachments.size == 1 }
        // The typed note text is read back from the list's imagePath field.
        assertEquals("passport", trip.imagePath)
    }

    @Test
    fun job33_packChecklist() {
        val trip = pkg("Trip", true, item(1, "shirt"), item(2, "jeans"))
        val detail = openPackages().openRow("Trip")
        // Progress reads 0 of 2, since nothing is packed yet.
        assertEquals(app.getString(R.string.package_packing_progress, 0, 2),
            detail.findViewById<TextView>(R.id.packingProgressLabel).text.toString())
        detail.findViewById<View>(R.id.packingView).performClick()
        val packing = detail.next<PackingActivity>()

        // The grid is a RecyclerView nested inside the content list view.
        val grid = packing.findViewById<View>(R.id.contentList).findViewById<RecyclerView>(R.id.recyclerView)
        grid.getChildAt(1).performClick()
        idle()
        // Tapping the second cell packs the jeans (id 2).
        assertEquals(listOf(2), trip.activeItems.map { it.id })
        assertEquals(app.getString(R.string.package_packing_title, 1, 2), packing.binding.toolbar.title.toString())
        // The detail screen's label is updated even while the packing screen is in front of it.
        assertEquals(app.getString(R.string.package_packing_progress, 1, 2),
            detail.findViewById<TextView>(R.id.packingProgressLabel).text.toString())

        // Tapping again unpacks; reset unpacks everything.
        grid.getChildAt(0).performClick()
        grid.getChildAt(1).performClick()
        idle()
        // The first tap packs the shirt and the second unpacks the jeans, which leaves [1].
        assertEquals(listOf(1), trip.activeItems.map { it.id })
        packing.binding.resetButton.performClick()
        assertTrue(trip.activeItems.isEmpty())
    }

    @Test
    fun job34_sharePackingListAsImage() {
        pkg("Trip", true, item(1, "shirt"))
        val detail = openPackages().openRow("Trip")
        detail.findViewById<View>(R.id.secondaryRightBarButton).performClick()
        var intent: Intent? = null
        // The poster is written asynchronously, so the test polls until the share screen's start
        // appears, keeping that intent.
        waitUntil { intent = shadowOf(detail).nextStartedActivity; intent != null }
        // The poster file's path arrives in the file_path extra, and the file must not be empty.
        val poster = File(intent!!.getStringExtra("file_path")!!)
        assertTrue(poster.length() > 0)

        // The preview screen is built from the same intent that the detail screen sent.
        val preview = Robolectric.buildActivity(PackageSnapshotActivity::class.java, intent).setup().get()
        // The preview shows the poster.
        waitUntil { preview.findViewById<android.widget.ImageView>(R.id.imageView).drawable != null }
        preview.findViewById<View>(R.id.rightBarButton).performClick()
        val chooser = shadowOf(preview).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps a send intent that carries the poster as its stream.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared URI reads back exactly as many bytes as the poster file holds.
        assertEquals(poster.length(), app.contentResolver.openInputStream(stream)!!.use { it.readBytes().size.toLong() })
    }
}

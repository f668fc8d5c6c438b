/*
 * Checks closet creation and deletion through DBHelper. A closet seeded from the System source, or
 * copied from closet 1, ends up with as many Subcategory rows as closet 1, and one created with
 * None has no rows. Deleting the current closet switches back to closet 1 and removes its realm
 * file and image folder, while deleting the main closet leaves it in place.
 */
package tech.weldator.simplecloset.jobs

import app.model2.Category
import app.model2.Subcategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import tech.weldator.simplecloset.AppTest
import tech.weldator.simplecloset.feature.ClosetCustomDataSource
import tech.weldator.simplecloset.utils.DBHelper
import java.io.File

class DBHelperClosetTest : AppTest() {

    /**
     * Counts Subcategory rows in that closet's realm; the !! turns a null realm into an exception,
     * so the test fails at the lookup rather than later.
     */
    private fun categories(closetId: Int) =
        DBHelper.getRealmForCloset(closetId)!!.where(Subcategory::class.java).count()

    @Test
    fun closetsStartFromTheirSourceAndGoWithTheirFile() {
        DBHelper.getCurrentRealm()
        val system = DBHelper.createCloset("System", ClosetCustomDataSource.System, null)!!
        // The last argument names the source closet; it is 1 here, the main closet whose rows are
        // copied, and null for the other two sources.
        val copy = DBHelper.createCloset("Copy", ClosetCustomDataSource.OtherCloset, 1)!!
        val empty = DBHelper.createCloset("Empty", ClosetCustomDataSource.None, null)!!
        assertTrue(categories(1) > 0)
        assertEquals(categories(1), categories(system))
        assertEquals(categories(1), categories(copy))
        assertEquals(0L, categories(empty))

        // Deleting the current closet goes back to the main one and removes the closet's file.
        DBHelper.switchCloset(copy)
        assertEquals(copy, DBHelper.getCurrentCloset().id)
        // The realm file's path is built from the same directory and file-name helpers DBHelper
        // uses, so its existence can be checked before and after deletion.
        val file = File(DBHelper.getRealmDirectoryPath(), DBHelper.getRealmFileName(copy))
        assertTrue(file.exists())
        val images = File(tech.weldator.simplecloset.utils.ImageManager.imageDirectory(copy)).apply { mkdirs() }
        File(images, "item.jpg").writeBytes(ByteArray(4))
        DBHelper.deleteCloset(DBHelper.getDefaultRealm().where(Category::class.java).equalTo("id", copy).findFirst()!!)
        assertEquals(1, DBHelper.getCurrentCloset().id)
        assertNull(DBHelper.getDefaultRealm().where(Category::class.java).equalTo("id", copy).findFirst())
        // The file and folder need not be gone when deleteCloset returns, so their removal is
        // polled for rather than asserted at once.
        waitUntil { !file.exists() && !images.exists() }

        // The main closet stays.
        DBHelper.deleteCloset(DBHelper.getMainCloset())
        assertEquals(1, DBHelper.getMainCloset().id)
    }
}

package filters

import app.model.PhotoFilter
import app.model2.Album2
import app.ui.FilterItemModel
import app.ui.OptionGroup
import io.realm.Sort
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString

/**
 * Filter section of idea albums. The list passed in is kept by reference: select toggles an album
 * in it by id, and deselect hands the same list to the PhotoFilter.
 */
class AlbumFilter(var albums: ArrayList<Album2>) : OptionGroup {
    override fun getTitle(): String = getFormattedString(R.string.idea_album)

    override fun getChoices(): List<Any> {
        val selectedIds = albums.map { it.id }
        return DBHelper.getCurrentRealm().where(Album2::class.java).sort("position", Sort.ASCENDING).findAll()
            .map { FilterItemModel(it, it.name, selectedIds.contains(it.id), 8) }
    }

    override fun isSelected(): Boolean = true

    override fun select(item: Any) {
        val album = item as Album2
        val index = albums.indexOfFirst { it.id == album.id }
        if (index == -1) albums.add(album) else albums.removeAt(index)
    }

    override fun deselect(item: Any) {
        (item as PhotoFilter).albums = albums
    }
}

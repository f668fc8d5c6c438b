/*
 * Plays one of two roles, chosen by the constructor. As a view action, it shows a
 * ContentItemModel's image in a RoundImageView. As an Rx mapper, it turns a network result that
 * holds upload metadata into an upload Observable for a zip file. Each apply casts the payload to
 * its own type, so using the role that does not match the constructor throws ClassCastException.
 */
package app.callbacks

import app.model.ImageSource
import helpers.dpToPx
import helpers.visibilityOf
import com.cbman.roundimageview.RoundImageView
import io.reactivex.Observable
import io.reactivex.functions.Function as Mapper
import java.io.File
import tech.weldator.simplecloset.extensions.applySchedulers
import io.reactivex.Observable.just as JustSource
import tech.weldator.simplecloset.net.NetResult
import tech.weldator.simplecloset.net.OssUploadBuilder
import tech.weldator.simplecloset.utils.DataManager.UploadListener as UploadZipFileState
import viewholder.ViewBinder

class ZipUploadHandler : ViewBinder.ViewAction<RoundImageView>, Mapper<Any, Observable<*>> {

    // Either the zip file to upload or the item whose cover is shown.
    private val payload: Any
    private val flag: Boolean

    constructor(file: File, flag: Boolean) {
        payload = file
        this.flag = flag
    }

    constructor(flag: Boolean, item: ContentItemModel) {
        this.flag = flag
        payload = item
    }

    override fun apply(view: RoundImageView) {
        val item = payload as ContentItemModel
        view.visibility = flag.visibilityOf(true)

        ImageSource(item.imageName).loadInto(view)

        val radiusPx = dpToPx(6f)
        // Items that have titles pass the radius to b, with zero for the last two values; items
        // without titles use setRadius.
        when (item.titles.isNotEmpty()) {
            true -> view.b(radiusPx, radiusPx, 0f, 0f)
            false -> view.setRadius(radiusPx)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): Observable<*> {
        val file = payload as File
        val result = t as NetResult<*>
        val metaData = result.data as Map<String, String>
        // The metadata must contain host, because !! throws NullPointerException when it is
        // missing.
        val host = metaData["host"]!!
        val stateCallback = UploadZipFileState(flag, file)
        // Emits the file once, flat-maps it through the upload builder with the state callback,
        // and applies the shared schedulers.
        return JustSource(file)
            .flatMap(OssUploadBuilder(metaData, file, stateCallback, host))
            .applySchedulers()
    }
}

package helpers

import android.content.Context
import app.poster.PosterRenderer
import com.lxj.xpopup.impl.LoadingPopupView

/**
 * The loading popup over the current activity: the one PosterRenderer shows and keeps in
 * PosterRenderer.loadingPopup.
 */
object LoadingHud {
    var popup: LoadingPopupView?
        get() = PosterRenderer.loadingPopup
        set(value) {
            PosterRenderer.loadingPopup = value
        }

    /** A null text shows the popup without a message. */
    fun show(context: Context, text: String?) = PosterRenderer.plainInstance.showLoadingPopup(context, text)

    fun dismiss() = PosterRenderer.plainInstance.dismissLoading()
}

/** LoadingHud under the name DataManager reads it by. */
val loadingHud: LoadingHud get() = LoadingHud

var loadingPopup: LoadingPopupView?
    get() = LoadingHud.popup
    set(value) {
        LoadingHud.popup = value
    }

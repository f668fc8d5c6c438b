package holders

import app.callbacks.ComposeItemIntentExtra
import app.closet.support.GlobalCache

/**
 * The item compose page's hand-off: what the opening screen left in GlobalCache for the next
 * ComposeItemFragment, which takes it once and clears it.
 */
object ComposeItemHolder {
    var pending: ComposeItemIntentExtra?
        get() = GlobalCache.composeItemIntentExtra
        set(value) {
            GlobalCache.composeItemIntentExtra = value
        }
}

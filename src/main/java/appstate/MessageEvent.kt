package appstate

import android.os.Bundle
import tech.weldator.simplecloset.core.MessageType

/**
 * What the event bus carries: the kind of change, an int such as the content type it concerns or
 * the auto-backup status, and extra values by key ("key_string", "key_serializable").
 */
class MessageEvent(val type: MessageType) {
    var value: Int = 0
    @JvmField
    val bundle = Bundle()
}

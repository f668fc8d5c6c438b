/*
 * Releases every observer of the shadow host once the lifecycle is destroyed, unregistering itself
 * first; all other events are ignored.
 */
package www.linwg.org.lib

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import shadow.ShadowHost

class ShadowLifecycleObserver(val shadowHost: ShadowHost) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.lifecycle.removeObserver(this)
            shadowHost.observers.forEach { it.release() }
        }
    }
}

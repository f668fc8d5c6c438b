package app.dispatch

import results.TaskResult
import sync.SyncGuard
import tasks.ResultSink
import transport.TransportKey

import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.adv.client.linkdata.LinkDataClient
import com.huawei.hms.maps.foundation.client.baa
import com.huawei.hms.maps.foundation.client.bad
import com.huawei.hms.maps.provider.cache.baf
import com.huawei.hms.maps.provider.util.bak

import tech.weldator.simplecloset.widget.WeatherMapPopup

/**
 * The library side of the decompiled ActionCallback (Firebase datatransport and HMS Maps internals,
 * and the camera-idle listener of another version's WeatherMapPopup), split off as a class of its
 * own; nothing of the app builds one. [kind] selects the branch in call().
 */
class SdkTaskCallback(
    val target: Any?,
    val argument: Any?,
    val kind: Int
) : SyncGuard.Section,
    baa.bab,
    baf.baa,
    HuaweiMap.OnCameraIdleListener {

    /** Completes the sink held in [target] with the error, or with the result held in [argument]. */
    fun onComplete(e: Exception?) {
        val sink = target as ResultSink
        // Both casts run before the error check, so argument must hold a TaskResult even when the
        // task failed. Otherwise a ClassCastException replaces the error.
        val result = argument as TaskResult
        if (e != null) {
            sink.fail(e)
        } else {
            sink.succeed(result)
        }
    }

    override fun reportTileIds() {
        bak.a(
            target as bak,
            argument as Map<String, Int>
        )
    }

    override fun onCameraIdle() {
        val map = target as WeatherMapPopup
        val huaweiMap = argument as HuaweiMap
        val center = huaweiMap.cameraPosition?.target
        // The center is assigned even when it is null, so a missing camera target clears the
        // stored value. updateCenter is called only for a real point.
        map.center = center
        if (center != null) map.updateCenter(center)
    }

    override fun execute(): Any? {
        val task = target as StoreTask
        return task.store.load(argument as TransportKey)
    }

    override fun call(): Any? {
        // Here kind 2 and 3 select the link-data and custom-layer calls. Any other value uses the
        // map-style call.
        return when (kind) {
            2 -> LinkDataClient.o(target as LinkDataClient, argument as bad)
            3 -> com.huawei.hms.maps.provider.client.customlayer.baa.n(
                target as com.huawei.hms.maps.provider.client.customlayer.baa,
                argument as bad
            )
            else -> com.huawei.hms.maps.provider.client.mapstyle.baa.n(
                target as com.huawei.hms.maps.provider.client.mapstyle.baa,
                argument as bad
            )
        }
    }
}

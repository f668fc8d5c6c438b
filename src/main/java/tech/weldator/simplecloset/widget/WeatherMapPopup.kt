/*
 * Shows a bottom popup where the user picks a weather location by panning a map under a center
 * marker. Whenever the camera stops, its center becomes markerPosition and is reverse-geocoded
 * through Net.api, which refills the place fields behind both the label and the returned
 * WeatherLocation. onCreate starts the MapView and requests the map, and onMapReady stores it and
 * either centers on the preset location or checks permissions and asks for a device fix. The done
 * button sends the built location to callback, clear sends null, and the locating flag marks a
 * pending device fix.
 */
package tech.weldator.simplecloset.widget

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.MapView
import com.huawei.hms.maps.OnMapReadyCallback
import com.huawei.hms.maps.model.LatLng
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener
import appstate.ActivityHolder
import app.model.WeatherLocation
import tech.weldator.simplecloset.extensions.applySchedulers as async
import tech.weldator.simplecloset.extensions.subscribeResult
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.makeInvisible
import tech.weldator.simplecloset.extensions.show as makeVisible
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.net.Net
import tech.weldator.simplecloset.utils.DeviceLocationProvider
import tech.weldator.simplecloset.utils.getFormattedString

class WeatherMapPopup(context: Context) : CustomBottomPopupView(context), OnMapReadyCallback {

    /**
     * Assigned in onCreate; v, t, onDestroy and checkPermissions all use it, so none may run
     * before onCreate.
     */
    private lateinit var deviceLocationProvider: DeviceLocationProvider

    /**
     * Receives the chosen location, or null from the clear button, just before the popup
     * dismisses.
     */
    var callback: ((WeatherLocation?) -> Unit)? = null

    /**
     * Must be set before onCreate to prefill the label and before onMapReady to center the map on
     * it instead of requesting the device location.
     */
    var location: WeatherLocation? = null

    /**
     * placeName holds the country and is only passed into the result; the label uses locality and
     * streetAddress.
     */
    private var placeName: String? = null
    private var locality: String? = null
    private var streetAddress: String? = null

    /**
     * Last device fix, reused by the my-location button to jump immediately while a new fix is
     * requested.
     */
    private var lastLocation: LatLng? = null
    /**
     * Map center set by moveCamera or the camera-idle listener; the done button builds its result
     * from it.
     */
    private var markerPosition: LatLng? = null

    private var map: HuaweiMap? = null

    /**
     * Set once permissions are granted and cleared when the fix succeeds or fails, in t, and when
     * permission or location service checks fail.
     */
    var locating = false

    override fun getImplLayoutId(): Int {
        return R.layout.weather_map_popup
    }

    override fun onCreate() {
        super.onCreate()
        deviceLocationProvider = DeviceLocationProvider(context)
        // Seeds the fields from the preset so the label is filled before the map loads;
        // subLocality maps to streetAddress.
        location?.run {
            placeName = country
            this@WeatherMapPopup.locality = this.locality
            streetAddress = subLocality
            updateLocationLabel()
        }
        findViewById<MapView>(R.id.mapView).run {
            // The MapView gets an empty Bundle and stays invisible until v shows it.
            onCreate(Bundle())
            getMapAsync(this@WeatherMapPopup)
            makeInvisible()
        }
        findViewById<View>(R.id.clearButton).setOnClickAction {
            callback?.invoke(null)
            dismiss()
        }
        findViewById<View>(R.id.doneButton).setOnClickAction {
            // moveCamera is the only code here that shows the marker, so taps are ignored until
            // the camera has been positioned at least once.
            if (findViewById<ImageView>(R.id.marker).visibility == View.INVISIBLE) {
                return@setOnClickAction
            }
            markerPosition?.run {
                // country, locality, subLocality, longitude, latitude
                val result = WeatherLocation(
                    placeName,
                    locality,
                    streetAddress,
                    this.longitude,
                    this.latitude,
                )
                callback?.invoke(result)
                dismiss()
            }
        }
        findViewById<View>(R.id.myLocationButton).setOnClickAction {
            // A fix is already pending, so only the waiting text is restored instead of starting
            // another request.
            if (locating) {
                findViewById<TextView>(R.id.locationLabel).text =
                    getFormattedString(R.string.requesting_current_location)
                return@setOnClickAction
            }
            // Jumps to the cached fix at once, then asks for a fresh one, with a snackbar if
            // permission is denied.
            lastLocation?.let {
                moveCamera(it, null)
            }
            checkPermissions(true)
        }
    }

    override fun onMapReady(map: HuaweiMap?) {
        map?.run {
            uiSettings.isZoomControlsEnabled = false
            // Every time panning stops the center is stored and geocoded, so each pan costs one
            // network request and the label follows the map.
            setOnCameraIdleListener {
                cameraPosition?.run {
                    target?.let {
                        this@WeatherMapPopup.markerPosition = it
                        reverseLocation(it)
                    }
                }
            }
        }
        this.map = map
        // With a preset, the map centers on it at zoom 14.5; otherwise the current target is
        // resolved at zoom 0 and a silent permission check starts.
        location?.run {
            moveCamera(LatLng(latitude, longitude), null)
        } ?: run {
            map?.run {
                cameraPosition?.run {
                    target?.run {
                        reverseLocation(this)
                        this@WeatherMapPopup.moveCamera(this, 0f)
                    }
                }
            }
            checkPermissions(false)
        }
    }

    /**
     * Resumes the map view and makes it visible.
     */
    override fun v() {
        findViewById<MapView>(R.id.mapView).run {
            onResume()
            makeVisible()
        }
    }

    /**
     * Stops updates and clears locating so the my-location button responds again later, then
     * pauses the map view.
     */
    override fun t() {
        deviceLocationProvider.stopLocating()
        locating = false
        findViewById<MapView>(R.id.mapView).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        deviceLocationProvider.stopLocating()
        findViewById<MapView>(R.id.mapView).onDestroy()
    }

    private fun checkPermissions(showDeniedFeedback: Boolean) {
        // With no enabled providers, no permission request is made and the label asks the user to
        // check the location service.
        if (deviceLocationProvider.getEnabledProviders().isNotEmpty()) {
            val listeners = arrayListOf<MultiplePermissionsListener>()
            listeners.add(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                    if (report!!.areAllPermissionsGranted()) {
                        // An already resolved address stays in the label; the waiting text only
                        // replaces an empty one.
                        if (locality == null && streetAddress == null) {
                            findViewById<TextView>(R.id.locationLabel).text =
                                getFormattedString(R.string.requesting_current_location)
                        }
                        locating = true
                        // On success moveCamera animates the map, and the idle listener then
                        // geocodes the new center.
                        deviceLocationProvider.requestLocation({ deviceLocation ->
                            val lastLocation = LatLng(deviceLocation.latitude, deviceLocation.longitude)
                            this@WeatherMapPopup.lastLocation = lastLocation
                            moveCamera(lastLocation, null)
                            locating = false
                        }, {
                            findViewById<TextView>(R.id.locationLabel).text =
                                getFormattedString(R.string.location_failed)
                            locating = false
                        })
                    } else {
                        locating = false
                        findViewById<TextView>(R.id.locationLabel).text =
                            getFormattedString(R.string.location_permission_denied_feedback)
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>?,
                    token: PermissionToken?
                ) {
                    // Continues straight to the system dialog without showing a custom rationale.
                    token?.continuePermissionRequest()
                }
            })
            // The settings snackbar is added only for user-initiated checks, so the automatic
            // check from onMapReady fails quietly in the label.
            if (showDeniedFeedback) {
                listeners.add(
                    SnackbarOnAnyDeniedMultiplePermissionsListener.Builder
                        .with(findViewById<View>(R.id.root), R.string.location_permission_denied_feedback)
                        .withOpenSettingsButton(R.string.action_settings)
                        .build()
                )
            }
            // The composite listener forwards the same report to every listener in the list.
            Dexter.withActivity(ActivityHolder.activity)
                .withPermissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                .withListener(CompositeMultiplePermissionsListener(listeners))
                .withErrorListener {
                    findViewById<TextView>(R.id.locationLabel).text =
                        getFormattedString(R.string.location_failed)
                }
                .check()
        } else {
            locating = false
            findViewById<TextView>(R.id.locationLabel).text =
                getFormattedString(R.string.check_location_service_feedback)
        }
    }

    /**
     * markerPosition is set immediately so done works even before the animation ends; a null zoom
     * means 14.5.
     */
    private fun moveCamera(latLng: LatLng, zoom: Float?) {
        markerPosition = latLng
        val update = CameraUpdateFactory.newLatLngZoom(latLng, zoom ?: 14.5f)
        // Before onMapReady the map is null, so only the position and marker change.
        map?.animateCamera(update)
        findViewById<ImageView>(R.id.marker).makeVisible()
    }

    /**
     * On failure the label is rebuilt from the old fields, so the previous address stays; on
     * success all three fields are overwritten, nulls included.
     */
    private fun reverseLocation(latLng: LatLng) {
        Net.api.getPlacemark(latLng.latitude, latLng.longitude)
            .async()
            .doOnError {
                updateLocationLabel()
            }
            .subscribeResult {
                placeName = it.data?.country
                locality = it.data?.locality
                streetAddress = it.data?.sublocality
                updateLocationLabel()
            }
    }

    fun updateLocationLabel() {
        // For example locality "A" and streetAddress null give "A"; both set give them joined by
        // the localized comma; both null give the unresolved text.
        findViewById<TextView>(R.id.locationLabel).text = if (locality == null && streetAddress == null) {
            getFormattedString(R.string.can_not_resolve_location_detail)
        } else {
            arrayListOf<String>().run {
                locality?.let {
                    add(it)
                }
                streetAddress?.let {
                    add(it)
                }
                joinToString(getFormattedString(R.string.punctuation_comma))
            }
        }
    }

    companion object
}

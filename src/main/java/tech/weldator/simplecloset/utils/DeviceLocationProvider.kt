/*
 * Gets one device position by racing the platform LocationManager against the HMS fused client,
 * with both delivering on the main looper. requestLocation stores a success and a failure
 * callback. It then registers one listener with every enabled system provider, makes one HMS
 * request and posts a delayed task. Whichever source reports first consumes the callbacks:
 * removeUpdates tears down both registrations and the pending task, the callback fields are
 * cleared, and only then is the caller invoked. Later fixes or failures then find null callbacks
 * and are dropped. System fixes pass through deliverLocation, which may shift the coordinate,
 * while HMS fixes are passed on unchanged.
 */
package tech.weldator.simplecloset.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.HWLocation
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices
import app.closet.support.GeoCoordinate
import app.closet.support.LocationDispatchTask
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class DeviceLocationProvider(context: Context) {
    /**
     * Set by requestLocation and cleared before either callback runs, so a stored pair reports at
     * most once through these methods.
     */
    private var onLocation: ((GeoCoordinate) -> Unit)? = null
    private var onFailure: (() -> Unit)? = null
    private val locationManager: LocationManager
    private val locationManager2: FusedLocationProviderClient
    private val handler: Handler
    /**
     * The delayed task posted on handler, kept so removeUpdates can cancel it before it runs.
     */
    private var timeoutTask: LocationDispatchTask? = null
    private var locationListener: LocationListener? = null
    private var locationCallback: LocationCallback? = null

    init {
        val manager = context.applicationContext.getSystemService("location") as LocationManager
        this.locationManager = manager
        this.locationManager2 = LocationServices.getFusedLocationProviderClient(context)
        this.handler = Handler(Looper.getMainLooper())
    }

    /**
     * Unlike removeUpdates, this also forgets the callbacks, so any fix or failure still in flight
     * is ignored.
     */
    fun stopLocating() {
        removeUpdates()
        this.onLocation = null
        this.onFailure = null
    }

    /**
     * Every step is null-checked and its exceptions are swallowed, so this can be called
     * repeatedly or with nothing registered; it leaves the callbacks in place.
     */
    fun removeUpdates() {
        timeoutTask?.let { task ->
            this.handler.removeCallbacks(task)
        }
        this.timeoutTask = null
        this.locationListener?.let { listener ->
            try {
                this.locationManager.removeUpdates(listener)
            } catch (e: SecurityException) {
            }
        }
        this.locationListener = null
        this.locationCallback?.let { callback ->
            try {
                this.locationManager2.removeLocationUpdates(callback)
            } catch (e: Exception) {
            }
        }
        this.locationCallback = null
    }

    /**
     * Does nothing when no failure callback is stored, for example after a fix was already
     * delivered.
     */
    fun notifyFailure() {
        val callback = this.onFailure ?: return
        removeUpdates()
        this.onLocation = null
        this.onFailure = null
        callback.invoke()
    }

    /**
     * Coordinates that are NaN, infinite or outside the bounding box skip the shift below.
     */
    fun deliverLocation(location: Location) {
        val latitude = location.latitude
        val longitude = location.longitude
        // Inside the mainland China bounds the WGS-84 position is shifted to GCJ-02; elsewhere it is kept as is
        val coordinate = if (!latitude.isInfinite() && !latitude.isNaN() && !longitude.isInfinite() && !longitude.isNaN()
            && !(longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293 || latitude > 55.8271)
        ) {
            // dLng and dLat are the position relative to 105°E, 35°N; at exactly that point both
            // are 0, every sine and root is 0, so latOffset stays -100 and lngOffset stays 300.
            val dLng = longitude - 105.0
            val dLat = latitude - 35.0
            val doubleLng = dLng * 2.0
            val tenthLng = dLng * 0.1
            val crossTerm = tenthLng * dLat
            val sixLngPi = 6.0 * dLng * 3.141592653589793
            val doubleLngPi = doubleLng * 3.141592653589793
            val latPi = dLat * 3.141592653589793
            var latOffset = sqrt(abs(dLng)) * 0.2 + (crossTerm + (dLat * 0.2 * dLat + (dLat * 3.0 + (-100.0 + doubleLng))))
            latOffset = (sin(doubleLngPi) * 20.0 + sin(sixLngPi) * 20.0) * 2.0 / 3.0 + latOffset
            latOffset = (sin(dLat / 3.0 * 3.141592653589793) * 40.0 + sin(latPi) * 20.0) * 2.0 / 3.0 + latOffset
            latOffset = (sin(latPi / 30.0) * 320.0 + sin(dLat / 12.0 * 3.141592653589793) * 160.0) * 2.0 / 3.0 + latOffset
            var lngOffset = sqrt(abs(dLng)) * 0.1 + (tenthLng * dLng + (dLat * 2.0 + (dLng + 300.0)) + crossTerm)
            lngOffset = (sin(doubleLngPi) * 20.0 + sin(sixLngPi) * 20.0) * 2.0 / 3.0 + lngOffset
            lngOffset = (sin(dLng / 3.0 * 3.141592653589793) * 40.0 + sin(dLng * 3.141592653589793) * 20.0) * 2.0 / 3.0 + lngOffset
            lngOffset = (sin(dLng / 30.0 * 3.141592653589793) * 300.0 + sin(dLng / 12.0 * 3.141592653589793) * 150.0) * 2.0 / 3.0 + lngOffset
            // The two offsets become degree shifts by dividing by latitude-dependent radius terms
            // and multiplying by 180/pi; the longitude term also carries cos(radLat).
            val radLat = latitude / 180.0 * 3.141592653589793
            val sinLat = sin(radLat)
            val magic = 1.0 - 0.006693421622965943 * sinLat * sinLat
            val sqrtMagic = sqrt(magic)
            val lngShift = lngOffset * 180.0 / (cos(radLat) * (6.378245E06 / sqrtMagic) * 3.141592653589793)
            GeoCoordinate(
                latitude + latOffset * 180.0 / (6.335552717000426E06 / (magic * sqrtMagic) * 3.141592653589793),
                longitude + lngShift
            )
        } else {
            GeoCoordinate(latitude, longitude)
        }
        // Only the first fix of an active request is passed on; afterwards onLocation is null and
        // later fixes are dropped.
        this.onLocation?.let { callback ->
            removeUpdates()
            this.onLocation = null
            this.onFailure = null
            callback.invoke(coordinate)
        }
    }

    /**
     * Checks in the order fused, network, gps and keeps that order; a provider whose check throws
     * counts as disabled.
     */
    fun getEnabledProviders(): List<String> = listOf("fused", "network", "gps").filter { provider ->
        try {
            this.locationManager.isProviderEnabled(provider)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The permission lint is suppressed here; a SecurityException is instead caught around each
     * system call.
     */
    @SuppressLint("MissingPermission")
    fun requestLocation(success: (GeoCoordinate) -> Unit, failure: () -> Unit) {
        // Cancels any earlier request, so each instance runs only one request at a time.
        stopLocating()
        val enabledProviders: List<String> = getEnabledProviders()
        // With no enabled provider, failure is invoked at once and nothing is stored or
        // registered.
        if (enabledProviders.isEmpty()) {
            failure.invoke()
            return
        }
        this.onLocation = success
        this.onFailure = failure
        val lastKnownLocations = enabledProviders.mapNotNull { provider ->
            try {
                this.locationManager.getLastKnownLocation(provider)
            } catch (e: SecurityException) {
                null
            }
        }
        // Only last known fixes from the past ten minutes are worth falling back to
        val recentLocations = lastKnownLocations.filter { location ->
            val age = SystemClock.elapsedRealtime() - location.elapsedRealtimeNanos / 1000000L
            age in 0L..600000L
        }
        // The newest remaining fix, or null; it is not delivered here but handed to the delayed
        // task.
        val lastLocation: Location? = recentLocations.maxByOrNull { it.elapsedRealtimeNanos }

        // Only onLocationChanged acts; provider enable, disable and status events are ignored.
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                this@DeviceLocationProvider.deliverLocation(location)
            }

            override fun onProviderDisabled(provider: String) {
            }

            override fun onProviderEnabled(provider: String) {
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        }
        this.locationListener = listener
        // Becomes true once any provider accepts the registration; providers that throw are
        // skipped.
        var systemRequested = false
        for (provider in enabledProviders) {
            try {
                // A 0 ms interval and 0 m distance ask for every update the provider produces.
                this.locationManager.requestLocationUpdates(provider, 0L, 0.0f, listener, Looper.getMainLooper())
                systemRequested = true
            } catch (e: SecurityException) {
            } catch (e: IllegalArgumentException) {
            }
        }
        // Takes the first location in the result without the shift that deliverLocation applies,
        // using the same consume-once pattern.
        val callback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                val hwLocationList: List<HWLocation> = locationResult.hwLocationList
                val hwLocation: HWLocation? = hwLocationList.firstOrNull()
                if (hwLocation != null) {
                    val coordinate = GeoCoordinate(hwLocation.latitude, hwLocation.longitude)
                    this@DeviceLocationProvider.onLocation?.let { callback ->
                        removeUpdates()
                        this@DeviceLocationProvider.onLocation = null
                        this@DeviceLocationProvider.onFailure = null
                        callback.invoke(coordinate)
                    }
                }
            }
        }
        this.locationCallback = callback
        // Asks for a single update.
        val locationRequest = LocationRequest().apply {
            setPriority(100)
            setCoordinateType(1)
            setInterval(1000L)
            setFastestInterval(500L)
            setNumUpdates(1)
            setMaxWaitTime(3000L)
        }
        // Stays true unless the call throws at once or its failure listener later fires.
        var hmsRequested = true
        try {
            this.locationManager2.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper())
                .addOnFailureListener {
                    hmsRequested = false
                    if (!systemRequested) {
                        notifyFailure()
                    }
                }
        } catch (e: Exception) {
            hmsRequested = false
        }

        // Both sources failed at once, so failure is reported now and no delayed task is posted.
        if (!systemRequested && !hmsRequested) {
            notifyFailure()
            return
        }
        // The task gets the freshest recent fix and this provider, and runs on the main looper
        // 12000 ms later unless removeUpdates cancels it first.
        val task = LocationDispatchTask(lastLocation, this)
        this.handler.postDelayed(task, 12000L)
        this.timeoutTask = task
    }
}

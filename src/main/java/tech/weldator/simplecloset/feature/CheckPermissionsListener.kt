/*
 * Handles a location permission check for the calendar screen. When all permissions are granted,
 * it requests the device location, stores it on the fragment and calls reverseGeocode; otherwise
 * it ends the weather loading state. weatherLoading is set to true before the request and reset to
 * false on both failure paths.
 */
package tech.weldator.simplecloset.feature

import appstate.ActivityHolder
import android.view.Gravity
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import app.model.WeatherLocation
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString
import app.util.ToastUtil

class CheckPermissionsListener(private val fragment: CalendarFragment) : MultiplePermissionsListener {

    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        if (report.areAllPermissionsGranted()) {
            fragment.weatherLoading = true
            fragment.deviceLocationProvider.requestLocation({
                // Only the coordinates are known at this point, so the place-name fields are null.
                fragment.location = WeatherLocation(null, null, null, it.longitude, it.latitude)
                fragment.reverseGeocode()
            }, {
                val message = getFormattedString(R.string.location_failed)
                // The toast is skipped when the string is empty or no activity is current.
                if (message.isNotEmpty()) {
                    ActivityHolder.currentActivity?.let { activity ->
                        ToastUtil.showToast(message, Gravity.CENTER, 0, activity)
                    }
                }
                fragment.weatherLoading = false
            })
        } else {
            fragment.weatherLoading = false
        }
    }

    override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>?,
                                                    token: PermissionToken?) {
        // Continues the request without showing any rationale.
        token?.continuePermissionRequest()
    }
}

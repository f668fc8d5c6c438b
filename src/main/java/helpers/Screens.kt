@file:JvmName("Screens")

package helpers

import android.app.Activity
import android.content.Context
import androidx.biometric.BiometricManager

// The title the system gives this screen (its manifest label, else the app's).
fun screenTitle(activity: Activity): CharSequence = activity.title

// True when the device can check a weak biometric now (the app lock's biometric unlock).
fun isBiometricsAvailable(context: Context): Boolean =
    BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) ==
        BiometricManager.BIOMETRIC_SUCCESS

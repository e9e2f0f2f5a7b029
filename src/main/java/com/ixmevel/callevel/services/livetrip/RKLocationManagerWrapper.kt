/*
 * Answers location-permission questions from two sources: Android's live runtime permission state
 * and a flag kept by RKLocationManager.
 */
package com.ixmevel.callevel.services.livetrip

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import com.ixmevel.callevel.core.location.RKLocationManager

internal class RKLocationManagerWrapper(private val context: Context) : LocationPermissionChecker {
    /**
     * Asks the platform now whether fine location is granted, independent of the stored flag.
     */
    override fun checkLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Reads only the RKLocationManager flag, which markPermissionGranted sets to true, so it can
     * disagree with checkLocationPermission.
     */
    override val needsPermission: Boolean
        get() = !RKLocationManager.isLocationPermissionGranted()

    override fun markPermissionGranted() {
        RKLocationManager.setLocationPermissionGranted(true)
    }
}

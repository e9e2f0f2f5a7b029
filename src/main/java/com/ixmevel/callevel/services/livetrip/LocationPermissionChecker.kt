/*
 * Tracks whether location permission is still needed and records a grant.
 */
package com.ixmevel.callevel.services.livetrip

interface LocationPermissionChecker {
    val needsPermission: Boolean
    fun checkLocationPermission(): Boolean
    fun markPermissionGranted()
}

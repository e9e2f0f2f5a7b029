/*
 * Reports that permission is needed whenever RKLocationManager says location permission is not
 * granted.
 */
package com.ixmevel.callevel.modals.modal.location

import com.ixmevel.callevel.core.location.RKLocationManager

class LocationPermissionCheckerWrapper : LocationPermissionChecker {
    override val needsPermission: Boolean
        get() = !RKLocationManager.isLocationPermissionGranted()
}

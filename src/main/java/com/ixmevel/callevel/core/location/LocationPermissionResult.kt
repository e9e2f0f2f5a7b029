package com.ixmevel.callevel.core.location

/**
 * Class used to represent the state of the Location permission.
 *
 * @param isGranted - isGranted = true if location permission is granted.
 */
class LocationPermissionResult(val isGranted: Boolean)

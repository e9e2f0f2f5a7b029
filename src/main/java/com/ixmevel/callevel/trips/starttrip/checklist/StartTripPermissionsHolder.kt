/*
 * Receives the list of permissions granted during trip start.
 */
package com.ixmevel.callevel.trips.starttrip.checklist

import com.ixmevel.callevel.core.permissions.Permission

interface StartTripPermissionsHolder {
    fun onPermissionsGranted(permissions: List<Permission>)
}

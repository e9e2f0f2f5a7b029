/*
 * Contract for recording which permissions have already been requested and querying that record
 * later.
 */
package com.ixmevel.callevel.permissions

import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx.Permission

interface PermissionRequestTracker {
    fun hasPermissionBeenRequested(permission: Permission): Boolean
    fun trackPermissionRequest(permission: Permission)
}

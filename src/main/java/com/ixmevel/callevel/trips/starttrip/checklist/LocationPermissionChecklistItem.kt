package com.ixmevel.callevel.trips.starttrip.checklist

import com.ixmevel.callevel.core.permissions.Permission
import com.ixmevel.callevel.core.permissions.PermissionsFacilitatorType

/**
 * This [LocationPermissionChecklistItem] checks  for location permissions.  If the permissions are missing, then
 * they are requested.
 *
 * This item is permission managed and callback bound and does not use interstitials directly.  It relies on
 * the [PermissionsFacilitatorType] for permission requests and the [StartTripPermissionsHolder] for bindings from the
 * host activity to this checklist item.
 *
 * @param processor The checklist item processor
 * @param permissionsFacilitator This manages permission requests.
 * @param startTripPermissionsCallback This is the permissions callback passed from the host activity
 */
internal class LocationPermissionChecklistItem(
    processor: ChecklistItemProcessor,
    startTripPermissionsCallback: StartTripPermissionsCallbackType,
    private val permissionsFacilitator: PermissionsFacilitatorType,
) : StartTripChecklistItem(processor), StartTripPermissionsHolder {
    override val needsChecks: Boolean = true
    override val passesChecks: Boolean
        get() = permissionsFacilitator.checkPermission(Permission.LOCATION)

    /**
     * The request gets its answer later. A grant comes back through onPermissionsGranted, so the
     * item waits until then.
     */
    override fun handleFailure(): StartTripChecklistItemResult {
        permissionsFacilitator.requestPermission(Permission.LOCATION)
        return StartTripChecklistItemResult.WAIT
    }

    /**
     * Reports PROCEED only when LOCATION is among the granted permissions. A denial or other
     * grants report nothing, and the item stays in WAIT.
     */
    override fun onPermissionsGranted(permissions: List<Permission>) {
        if (permissions.any { it == Permission.LOCATION}) {
            processor.onChecklistItemHandled(this, StartTripChecklistItemResult.PROCEED)
        }
    }

    /**
     * Binds this item to the host callback as it is built, so permission results reach
     * onPermissionsGranted.
     */
    init {
        startTripPermissionsCallback.bindHolder(this)
    }
}

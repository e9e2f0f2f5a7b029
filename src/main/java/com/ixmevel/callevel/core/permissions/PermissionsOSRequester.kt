package com.ixmevel.callevel.core.permissions

import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import io.reactivex.Observable

/**
 * Bridge to the OS permission prompt. Results arrive later on permissionResultEvents, tagged with
 * the request code passed to requestPermissions.
 */
interface PermissionsOSRequester {

    /**
     * Observable interface for library consumers to observe the results of a permission request
     */
    val permissionResultEvents: Observable<PermissionsFacilitatorRx.RequestPermissionsResult>

    /**
     * Requests permissions from the system with the given request code
     *
     * @param permissions the permissions to request in the api string format used by Android
     * @param requestCode the requestCode to request with and pass through results
     */
    fun requestPermissions(permissions: Array<String>, requestCode: Int)

    /**
     * Whether the OS advises showing a rationale before asking for this permission again
     */
    fun shouldShowUiRationaleForPermission(permissionString: String): Boolean
}

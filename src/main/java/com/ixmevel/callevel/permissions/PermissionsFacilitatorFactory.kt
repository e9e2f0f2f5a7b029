package com.ixmevel.callevel.permissions

import com.ixmevel.callevel.core.permissions.PermissionsCallbackInterface
import com.ixmevel.callevel.core.permissions.PermissionsFacilitatorType

object PermissionsFacilitatorFactory {
    /**
     * Each call builds a new facilitator bound to the given callback.
     */
    @JvmStatic
    fun create(permissionsCallback: PermissionsCallbackInterface): PermissionsFacilitatorType =
        PermissionsFacilitator(permissionsCallback)
}

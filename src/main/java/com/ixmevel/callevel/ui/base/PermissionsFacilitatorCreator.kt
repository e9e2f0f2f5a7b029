package com.ixmevel.callevel.ui.base

import com.ixmevel.callevel.core.permissions.PermissionsCallbackInterface
import com.ixmevel.callevel.core.permissions.PermissionsFacilitatorType

/**
 * Builds the permissions facilitator of a base activity; the app sets it through [BaseFactory].
 */
interface PermissionsFacilitatorCreator {
    fun create(permissionsCallbackInterface: PermissionsCallbackInterface): PermissionsFacilitatorType
}

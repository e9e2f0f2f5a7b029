/*
 * Contract for asking whether one permission is currently granted to the app.
 */
package com.ixmevel.callevel.permissions

import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx.Permission

interface PermissionChecker {
    fun hasPermission(permission: Permission): Boolean
}

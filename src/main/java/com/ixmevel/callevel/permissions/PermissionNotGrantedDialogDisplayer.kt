package com.ixmevel.callevel.permissions

import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx

/**
 * Explains to the user that a permission the feature needs was not granted.
 */
interface PermissionNotGrantedDialogDisplayer {
    fun showRationalePermissionDialog(permission: PermissionsFacilitatorRx.Permission)
}

/*
 * Answers permission checks by asking the Android framework whether the given context currently
 * holds the permission.
 */
package com.ixmevel.callevel.permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx.Permission

internal class ContextPermissionChecker(private val applicationContext: Context) : PermissionChecker {
    override fun hasPermission(permission: Permission): Boolean {
        // Only PERMISSION_GRANTED counts as held, and any denied result returns false.
        return ContextCompat.checkSelfPermission(applicationContext, permission.permissionString) == PackageManager.PERMISSION_GRANTED
    }
}

/*
 * Records and looks up requested permissions by delegating to the preference manager's
 * seen-permission flags, one flag per Permission.
 */
package com.ixmevel.callevel.permissions

import android.content.Context
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx.Permission
import com.ixmevel.callevel.preference.RKPreferenceManager

internal class PermissionRequestTrackerPrefManagerWrapper(context: Context) : PermissionRequestTracker {
    /**
     * Built from the application context, so an activity or fragment passed in is not the context
     * handed to the preference manager.
     */
    private val rkPreferenceManager: RKPreferenceManager = RKPreferenceManager.getInstance(context.applicationContext)

    override fun hasPermissionBeenRequested(permission: Permission): Boolean = rkPreferenceManager.hasSeenPermission(permission)

    override fun trackPermissionRequest(permission: Permission) {
        rkPreferenceManager.setHasSeenPermission(permission)
    }
}

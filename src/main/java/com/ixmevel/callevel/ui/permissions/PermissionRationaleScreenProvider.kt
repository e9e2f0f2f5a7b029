package com.ixmevel.callevel.ui.permissions

import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import io.reactivex.Single

/**
 * Shows the screen that explains a permission before the OS prompt is asked for again.
 */
interface PermissionRationaleScreenProvider {
    /**
     * Emits true when the user chose to go on to the OS prompt, false when they declined.
     */
    fun showRationaleScreen(permission: PermissionsFacilitatorRx.Permission): Single<Boolean>
}

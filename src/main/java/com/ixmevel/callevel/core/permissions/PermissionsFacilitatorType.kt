package com.ixmevel.callevel.core.permissions

/**
 * Interface represents contract for objects which are acting as middle men operating permissions on behalf of clients for consistent use of Android Permissions.
 */
interface PermissionsFacilitatorType {
    /**
     * Checks the permission granted state of passed permission
     *
     * @param permission - permission we're querying about
     * @return Boolean represents the granted state of permission, true if granted false if not.
     */
    fun checkPermission(permission: Permission): Boolean

    /**
     * Requests a permission from the system
     *
     * @param permission - permission we're requesting
     */
    fun requestPermission(permission: Permission)

    fun handlePermissionRequest(permission: Permission)

    fun onInterstitialResult(permission: Permission, resultCode: Int)

    /**
     * Whether the OS prompt for this permission was requested before.
     */
    fun hasSeenPermission(permission: Permission): Boolean

    /**
     * Whether the user chose not to be asked again: the permission is denied and the OS gives no
     * rationale any more.
     */
    fun checkSelectedNeverShowAgain(permission: Permission): Boolean

    /**
     * Shows the app's own dialog for a denied permission, which leads to the system settings.
     */
    fun showPermissionDialog(permission: Permission)
}

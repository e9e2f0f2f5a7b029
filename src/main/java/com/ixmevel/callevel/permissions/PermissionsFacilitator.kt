package com.ixmevel.callevel.permissions

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ixmevel.callevel.core.permissions.Permission
import com.ixmevel.callevel.core.permissions.PermissionsCallbackInterface
import com.ixmevel.callevel.core.permissions.PermissionsFacilitatorType
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.preference.RKPreferenceManager

/**
 * Checks and requests OS permissions for the callback's activity. The OS answer reaches the
 * activity's onRequestPermissionsResult with the permission's request code.
 */
class PermissionsFacilitator(
    private val permissionsCallback: PermissionsCallbackInterface
) : PermissionsFacilitatorType {

    override fun checkPermission(permission: Permission): Boolean =
        ContextCompat.checkSelfPermission(
            permissionsCallback.callbackActivity,
            permission.permissionString
        ) == PackageManager.PERMISSION_GRANTED

    override fun requestPermission(permission: Permission) {
        RKPreferenceManager.getInstance(permissionsCallback.callbackActivity)
            .setHasSeenPermission(permission.permissionString, true)
        ActivityCompat.requestPermissions(
            permissionsCallback.callbackActivity,
            arrayOf(permission.permissionString),
            permission.requestCode
        )
    }

    /**
     * A granted permission is reported to the callback at once; otherwise the OS is asked.
     */
    override fun handlePermissionRequest(permission: Permission) {
        if (checkPermission(permission)) {
            permissionsCallback.permissionsGranted(listOf(permission))
        } else {
            requestPermission(permission)
        }
    }

    /**
     * The result of the screen that explains a permission before the OS prompt: the OS is asked
     * only when the user accepted there.
     */
    override fun onInterstitialResult(permission: Permission, resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            requestPermission(permission)
        }
    }

    override fun hasSeenPermission(permission: Permission): Boolean =
        RKPreferenceManager.getInstance(permissionsCallback.callbackActivity)
            .hasSeenPermission(permission.permissionString)

    override fun checkSelectedNeverShowAgain(permission: Permission): Boolean =
        !checkPermission(permission) &&
            !ActivityCompat.shouldShowRequestPermissionRationale(
                permissionsCallback.callbackActivity,
                permission.permissionString
            )

    override fun showPermissionDialog(permission: Permission) {
        val rxPermission = when (permission) {
            Permission.LOCATION -> PermissionsFacilitatorRx.Permission.ACCESS_FINE_LOCATION
            Permission.READ_CONTACTS -> PermissionsFacilitatorRx.Permission.READ_CONTACTS
            Permission.CAMERA -> PermissionsFacilitatorRx.Permission.CAMERA
            Permission.WRITE_EXTERNAL_STORAGE -> PermissionsFacilitatorRx.Permission.WRITE_STORAGE
        }
        PermissionNotGrantedDialogDisplayerHandler.newInstance(permissionsCallback.callbackActivity)
            .showRationalePermissionDialog(rxPermission)
    }

    companion object {
        /**
         * Opens the system settings screen of this app, where a denied permission can be granted.
         */
        @JvmStatic
        fun openCallevelSystemSettings(activity: Activity) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", activity.packageName, null))
            activity.startActivity(intent)
        }
    }
}

package com.ixmevel.callevel.permissions

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.dialog.PermissionRequestDialogFragment
import com.ixmevel.callevel.pro.R

/**
 * Shows the permission dialog, whose accept button opens the app's system settings, with the
 * title and message of the denied permission.
 */
class PermissionNotGrantedDialogDisplayerHandler(
    private val context: Context,
    private val fragmentManager: FragmentManager
) : PermissionNotGrantedDialogDisplayer {

    override fun showRationalePermissionDialog(permission: PermissionsFacilitatorRx.Permission) {
        val (title, message) = when (permission) {
            PermissionsFacilitatorRx.Permission.CAMERA ->
                R.string.permissions_dialogCameraTitle to R.string.permissions_dialogStorageMessage
            PermissionsFacilitatorRx.Permission.WRITE_STORAGE ->
                R.string.permissions_dialogStorageTitle to R.string.permissions_dialogStorageMessage
            PermissionsFacilitatorRx.Permission.READ_CONTACTS ->
                R.string.findFriends_contacts_permission_connect_contacts to R.string.permissions_contactsPrimingFriends
            PermissionsFacilitatorRx.Permission.ACCESS_FINE_LOCATION,
            PermissionsFacilitatorRx.Permission.ACCESS_COARSE_LOCATION ->
                R.string.location_permission_event_and_challenge_dialog_title to R.string.location_permission_text
            // No feature asks for an explanation of these.
            PermissionsFacilitatorRx.Permission.ACTIVITY_RECOGNITION,
            PermissionsFacilitatorRx.Permission.POST_NOTIFICATIONS -> return
        }
        PermissionRequestDialogFragment.newInstance(context, context.getString(title), context.getString(message))
            .show(fragmentManager)
    }

    companion object {
        @JvmStatic
        fun newInstance(activity: FragmentActivity): PermissionNotGrantedDialogDisplayerHandler =
            PermissionNotGrantedDialogDisplayerHandler(activity, activity.supportFragmentManager)

        @JvmStatic
        fun newInstance(fragment: Fragment): PermissionNotGrantedDialogDisplayerHandler =
            PermissionNotGrantedDialogDisplayerHandler(fragment.requireContext(), fragment.childFragmentManager)
    }
}

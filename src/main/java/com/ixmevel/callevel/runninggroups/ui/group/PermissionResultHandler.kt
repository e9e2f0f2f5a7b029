/*
 * Handles permission results given as a map of permission to granted flag. If all required
 * permissions are granted, it launches the image picker for the chosen source with the given
 * request code. Otherwise it asks the activity to show a dialog for a denied permission.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption

internal class PermissionResultHandler(
    private val permissions: List<PermissionsFacilitatorRx.Permission>,
    private val activity: CreateEventUploadCoverActivity,
    private val imageSourceOption: ImageSourceOption,
    private val requestCode: Int,
) : (Map<PermissionsFacilitatorRx.Permission, Boolean>) -> Unit {

    override fun invoke(map: Map<PermissionsFacilitatorRx.Permission, Boolean>) {
        // A required permission that is missing from the map counts as denied, and an empty
        // permissions list passes this check.
        if (permissions.all { map[it] == true }) {
            activity.startActivityForResult(
                activity.imagePickerManager.intentForImageSourceOption(imageSourceOption),
                requestCode
            );
        } else {
            activity.showPermissionDialog(map.filter { !it.value }.keys.first())
        }
    }
}

package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption

/**
 * Starts the photo activity once every requested permission is granted,
 * otherwise shows the permission dialog.
 */
internal class PermissionResultHandler(
    private val permissions: List<PermissionsFacilitatorRx.Permission>,
    private val activity: CreateGroupUploadCoverActivity,
    private val imageSourceOption: ImageSourceOption,
    private val requestCode: Int
) : (Map<PermissionsFacilitatorRx.Permission, Boolean>) -> Unit {
    override fun invoke(map: Map<PermissionsFacilitatorRx.Permission, Boolean>) {
        // A permission with no entry in the map counts as not granted. If permissions is empty,
        // all() is true, so the picker starts with no check.
        if (permissions.all { map[it] == true }) {
            // The request code comes back with the picker's result, so it must match what the
            // result handler expects.
            activity.startActivityForResult(
                activity.imagePickerManager.intentForImageSourceOption(imageSourceOption), requestCode
            )
        } else {
            // show the dialog for the first denied permission
            activity.showPermissionDialog(map.filter { !it.value }.map { it.key }.first())
        }
    }
}

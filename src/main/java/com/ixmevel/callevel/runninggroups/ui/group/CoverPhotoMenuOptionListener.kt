/*
 * Passes a chosen bottom sheet menu option on to the upload-cover activity, but only when the menu
 * fragment's tag is "CoverPhoto"; options from a menu with any other tag, or with a null tag, are
 * ignored.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.ui.BottomSheetMenuFragment

internal class CoverPhotoMenuOptionListener(
    private val fragment: BottomSheetMenuFragment,
    private val activity: CreateEventUploadCoverActivity,
) : (BottomSheetMenuFragment.MenuOption) -> Unit {

    override fun invoke(option: BottomSheetMenuFragment.MenuOption) {
        when (fragment.tag) {
            "CoverPhoto" -> {
                activity.onImageSourceOptionSelected(option)
            }
            else -> { /* Do Nothing */
            }
        }
    }
}

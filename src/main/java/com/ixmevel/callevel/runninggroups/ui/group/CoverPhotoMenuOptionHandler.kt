package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.ui.BottomSheetMenuFragment

/**
 * Handles a menu option picked in the bottom sheet; only the cover photo menu is acted upon.
 */
internal class CoverPhotoMenuOptionHandler(
    private val fragment: BottomSheetMenuFragment,
    private val activity: CreateGroupUploadCoverActivity
) : (BottomSheetMenuFragment.MenuOption) -> Unit {
    override fun invoke(option: BottomSheetMenuFragment.MenuOption) {
        // Options from sheets with any other tag, or with no tag, are dropped, because a null tag
        // never equals "CoverPhoto".
        if (fragment.getTag() == "CoverPhoto") {
            activity.onImageSourceOptionSelected(option)
        }
    }
}

package com.ixmevel.callevel.profile.header

import androidx.fragment.app.FragmentActivity
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption

/**
 * What the Me profile header presenter asks of its screen: the user's picture and name, the
 * photo picker and its dialog, the upload error and the elite badge.
 */
interface MeProfileHeaderViewType {
    fun getCallbackActivity(): FragmentActivity

    fun loadProfilePicture(profPicUrl: String?)

    fun loadUserName(name: String)

    fun requestPermissionsAndStartPhotoActivity(imageSourceOption: ImageSourceOption, requestCode: Int)

    fun showAddDialogFragment(enableRemove: Boolean)

    fun showUploadErrorToast()

    fun toggleEliteBadge(hasElite: Boolean)

    /**
     * Opens the loyalty program; a header without a loyalty header has nothing to open.
     */
    fun openLoyalty() {}

    /**
     * Shows the loyalty header in place of the regular one, where the header has one.
     */
    fun enableLoyaltyHeader() {}
}

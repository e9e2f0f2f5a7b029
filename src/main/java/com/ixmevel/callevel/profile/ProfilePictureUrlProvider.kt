package com.ixmevel.callevel.profile

/**
 * The current user's profile picture.
 */
interface ProfilePictureUrlProvider {
    /**
     * The URL of the picture to show for the user, or null when they have none.
     */
    fun getDisplayProfilePicUrl(): String?
}

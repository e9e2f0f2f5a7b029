package com.ixmevel.callevel.challenges

import android.content.Context
import android.graphics.Picture
import android.net.Uri
import io.reactivex.Single

/**
 * Work outside the challenges part that its screens set off.
 */
interface ChallengesModuleExternalWorkProvider {
    /**
     * The user's profile picture; null or empty when there is none.
     */
    fun getDisplayProfilePicUrl(context: Context): String?

    /**
     * Tells the start screen that a challenge's featured workout became the current workout.
     */
    fun eventBusPostFeaturedWorkoutEvent()

    /**
     * Drops the friend requests queued while a group challenge was being created.
     */
    fun clearFriendRequestQueueRequests()

    /**
     * Saves the drawn completion card as an image to share and gives its uri.
     */
    fun generateChallengeCompletionPhotoFromBitmap(context: Context, picture: Picture): Single<Uri>
}

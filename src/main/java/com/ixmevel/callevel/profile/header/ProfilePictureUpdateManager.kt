package com.ixmevel.callevel.profile.header

import io.reactivex.subjects.BehaviorSubject

/**
 * Lets listeners observe updates to the profile picture.
 */
object ProfilePictureUpdateManager {

    /**
     * Emits whenever the profile picture has been updated.
     */
    val pictureUpdatesSubject: BehaviorSubject<Unit> = BehaviorSubject.create()
}

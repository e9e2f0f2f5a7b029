package com.ixmevel.callevel.challenges.data

import com.ixmevel.callevel.challenges.data.model.Challenge
import io.reactivex.Completable

/**
 * Turns a group challenge's notifications on or off for the user, on the server and in the
 * stored challenge.
 */
interface GroupChallengeNotifSettingUpdater {
    fun updateSetting(challenge: Challenge, notificationsEnabled: Boolean): Completable
}

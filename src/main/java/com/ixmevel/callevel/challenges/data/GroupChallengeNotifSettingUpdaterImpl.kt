/*
 * Sends a group challenge's notification setting to the server. Only after the response passes
 * WebServiceUtil's validation does it write the new state into the challenge and save it. userId
 * is a function, so the id is read each time an update is built, not when the object is created.
 */
package com.ixmevel.callevel.challenges.data

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceUtil
import com.ixmevel.callevel.challenges.data.api.ChallengesApi
import com.ixmevel.callevel.challenges.data.api.getChallengesWebService
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeCommunicationSettings
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.preference.RKPreferenceManager
import io.reactivex.Completable

/**
 * Sends the NOTIF communication setting as the older ChallengesManager.updateNotifSetting did
 * (the value sent is whether notifications are off); once the server has taken it, the stored
 * challenge records the new state.
 */
class GroupChallengeNotifSettingUpdaterImpl(
    private val api: ChallengesApi,
    private val challengesPersister: ChallengesPersister,
    private val userId: () -> Long
) : GroupChallengeNotifSettingUpdater {

    companion object {
        @JvmStatic
        fun newInstance(context: Context): GroupChallengeNotifSettingUpdater {
            // The lambda below captures the application context instead of the context that was
            // passed in.
            val appContext = context.applicationContext
            return GroupChallengeNotifSettingUpdaterImpl(
                getChallengesWebService(appContext),
                ChallengesPersisterImpl.newInstance()
            ) { RKPreferenceManager.getInstance(appContext).userId }
        }
    }

    /**
     * Returns a Completable, so nothing is sent until it is subscribed to. Each subscription sends
     * the request again.
     */
    override fun updateSetting(challenge: Challenge, notificationsEnabled: Boolean): Completable {
        return api.setCommunicationSetting(
            challenge.challengeId,
            userId().toInt(),
            ChallengeCommunicationSettings.NOTIF.value,
            !notificationsEnabled
        )
            .flatMap(WebServiceUtil.webResultValidationSingle<WebServiceResponse>())
            .doOnSuccess {
                // Changes the passed-in challenge object itself, so callers holding it see the new
                // value. This is skipped when the call or the validation emits an error, and then
                // the Completable fails with nothing saved.
                challenge.disableChallengeNotifs = !notificationsEnabled
                challengesPersister.saveChallenge(challenge)
            }
            .ignoreElement()
    }
}

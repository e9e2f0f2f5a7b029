package com.ixmevel.callevel.challenges.util

import android.app.Activity
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.challenges.data.ChallengesProvider
import com.ixmevel.callevel.logging.log.logE
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * A tapped invitation opens the group challenge's invitation screen, where the user accepts or
 * declines it; the challenge is loaded first (from the store, else the server). The referral is
 * the one the notifications screen was opened with ("Push Notification" from a push), else
 * "In-App Notifications", as the older notifications screen had it.
 */
class GroupChallengeNotificationInvitationHandlerImpl(
    private val activity: Activity,
    private val challengesProvider: ChallengesProvider
) : GroupChallengeNotificationInvitationHandler {

    private val disposables = CompositeDisposable()

    override fun notificationTapped(invitingUserName: String?, challengeId: String) {
        val referral = activity.intent?.getStringExtra("groupChallengeReferralExtra") ?: "In-App Notifications"
        disposables.add(
            challengesProvider.fetchChallenge(challengeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ challenge ->
                    ChallengesModule.startAcceptGroupChallengeFlow(activity, challenge, referral)
                }, { e -> logE("Error loading the group challenge $challengeId of an invitation", e) })
        )
    }

    override fun dispose() {
        disposables.clear()
    }
}

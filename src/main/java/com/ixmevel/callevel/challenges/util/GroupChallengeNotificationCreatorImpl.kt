package com.ixmevel.callevel.challenges.util

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import com.ixmevel.callevel.challenges.data.ChallengesProvider
import com.ixmevel.callevel.challenges.groupChallenges.RKGroupChallengeActivity
import com.ixmevel.callevel.logging.log.logE
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Posts the group challenge pushes under one notification id, so the newest replaces the older,
 * as the older push parser did: an invitation opens the notifications screen over the app, any
 * other group challenge push (payload "c" is the challenge id) the challenge's screen over the app.
 */
class GroupChallengeNotificationCreatorImpl(
    private val notificationId: Int,
    private val challengesProvider: ChallengesProvider
) : GroupChallengeNotificationCreator {

    @SuppressLint("MissingPermission")
    override fun createGroupChallengeInvitationNotif(
        context: Context,
        message: String,
        builder: NotificationCompat.Builder,
        appStartIntent: Intent,
        acceptIntent: Intent
    ) {
        acceptIntent.putExtra("groupChallengeReferralExtra", "Push Notification")
        val pending = TaskStackBuilder.create(context)
            .addNextIntent(appStartIntent)
            .addNextIntent(acceptIntent)
            .getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setContentIntent(pending)
        NotificationManagerCompat.from(context).notify(notificationId, builder.build())
    }

    @SuppressLint("CheckResult", "MissingPermission")
    override fun createGroupChallengeNotif(
        context: Context,
        message: String,
        builder: NotificationCompat.Builder,
        payload: JsonObject,
        appIntent: Intent
    ) {
        val challengeId = payload.get("c").asString
        // On an error only a log entry is written and nothing is shown.
        challengesProvider.fetchChallenge(challengeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ challenge ->
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                val destIntent = RKGroupChallengeActivity.getStartingIntent(context, challenge.challengeId, "Push Notification")
                // FLAG_CANCEL_CURRENT replaces an earlier pending intent with one for this challenge.
                val pending = TaskStackBuilder.create(context)
                    .addNextIntent(appIntent)
                    .addNextIntent(destIntent)
                    .getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
                builder.setContentIntent(pending)
                NotificationManagerCompat.from(context).notify(notificationId, builder.build())
            }, { e -> logE("Error creating group challenge notif", e) })
    }
}

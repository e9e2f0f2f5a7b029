package com.ixmevel.callevel.challenges.util

import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.google.gson.JsonObject

/**
 * Finishes and posts the group challenge push notifications on the builder that the push parser
 * prepared with the message.
 */
interface GroupChallengeNotificationCreator {
    /**
     * An invitation: appStartIntent opens the app, acceptIntent the notifications screen where
     * the invitation can be accepted.
     */
    fun createGroupChallengeInvitationNotif(
        context: Context,
        message: String,
        builder: NotificationCompat.Builder,
        appStartIntent: Intent,
        acceptIntent: Intent
    )

    /**
     * Any other group challenge push; payload is the push's JSON, appIntent opens the app.
     */
    fun createGroupChallengeNotif(
        context: Context,
        message: String,
        builder: NotificationCompat.Builder,
        payload: JsonObject,
        appIntent: Intent
    )
}

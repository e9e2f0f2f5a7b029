package com.ixmevel.callevel.challenges.util

/**
 * Handles a tap on a group challenge invitation in the notifications list. dispose releases the
 * work it started when the list goes away.
 */
interface GroupChallengeNotificationInvitationHandler {
    fun notificationTapped(invitingUserName: String?, challengeId: String)

    fun dispose()
}

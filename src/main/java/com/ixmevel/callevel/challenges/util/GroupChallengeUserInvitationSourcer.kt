package com.ixmevel.callevel.challenges.util

import io.reactivex.Observable

/**
 * Lets the user pick people to invite to a group challenge (users of the app and e-mail
 * addresses) and reports what was picked.
 */
interface GroupChallengeUserInvitationSourcer {

    sealed class Result {
        data class Contacts(val userIds: List<Long>, val emails: List<String>) : Result()

        object Canceled : Result()
    }

    /**
     * Opens the user search for inviting to the challenge; remainingInvites caps how many more can
     * be invited, when there is a cap.
     */
    fun findUsers(challengeId: String, remainingInvites: Int?)

    /**
     * One Result each time the search closes.
     */
    val inviteResult: Observable<Result>
}

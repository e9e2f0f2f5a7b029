package com.ixmevel.callevel.challenges.data

import com.ixmevel.callevel.api.responses.PushChallengeChatItemsResponse
import com.ixmevel.callevel.challenges.groupChallenges.chat.ChatEntry
import com.ixmevel.callevel.challenges.groupChallenges.chat.UserChatEntry
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Pulls a challenge's chat from the web service and pushes the user's entries and likes to it.
 */
interface ChallengeChatSyncer {
    /**
     * The chat entries posted between [eventTimeRangeStart] and [eventTimeRangeEnd]; empty while the
     * challenge was fetched moments ago, unless [overrideRateLimit].
     */
    fun fetchChatEntries(
        challengeId: String,
        eventTimeRangeStart: Long,
        eventTimeRangeEnd: Long,
        chatItemLimit: Int,
        chatItemOffset: Int,
        overrideRateLimit: Boolean
    ): Observable<ChatEntry>

    fun pushChatEntries(
        userChatEntries: List<UserChatEntry>,
        likeEntries: List<Any>,
        challengeId: String
    ): Single<PushChallengeChatItemsResponse>
}

/*
 * Implements ChallengeChatSyncer by handing both calls straight to the ChallengesManager it was
 * given, with the arguments unchanged. It adds no state, caching, threading or error handling of
 * its own, so rate limiting, storage and failures all come from the manager.
 */
package com.ixmevel.callevel.challenges.data

import android.content.Context
import com.ixmevel.callevel.api.responses.PushChallengeChatItemsResponse
import com.ixmevel.callevel.challenges.groupChallenges.chat.ChatEntry
import com.ixmevel.callevel.challenges.groupChallenges.chat.UserChatEntry
import com.ixmevel.callevel.database.managers.ChallengesManager
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Chat sync through ChallengesManager, which keeps the rate limit and the local chat cache.
 */
class ChallengeChatSyncerImpl(private val challengesManager: ChallengesManager) : ChallengeChatSyncer {

    companion object {
        @JvmStatic
        fun getInstance(context: Context): ChallengeChatSyncer =
            ChallengeChatSyncerImpl(ChallengesManager.getInstance(context))
    }

    /**
     * The range, limit, offset and override flag are not checked here; they reach the manager in
     * the same order they arrive.
     */
    override fun fetchChatEntries(
        challengeId: String,
        eventTimeRangeStart: Long,
        eventTimeRangeEnd: Long,
        chatItemLimit: Int,
        chatItemOffset: Int,
        overrideRateLimit: Boolean
    ): Observable<ChatEntry> = challengesManager.getChallengeChatItems(
        challengeId, eventTimeRangeStart, eventTimeRangeEnd, chatItemLimit, chatItemOffset, overrideRateLimit
    )

    override fun pushChatEntries(
        userChatEntries: List<UserChatEntry>,
        likeEntries: List<Any>,
        challengeId: String
    ): Single<PushChallengeChatItemsResponse> =
        challengesManager.pushChatEntries(userChatEntries, likeEntries, challengeId)
}

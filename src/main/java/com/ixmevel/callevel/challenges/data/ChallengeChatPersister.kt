package com.ixmevel.callevel.challenges.data

import com.ixmevel.callevel.challenges.groupChallenges.chat.ChatEntry
import io.reactivex.Observable

/**
 * Reads a challenge's chat entries from the local store.
 */
interface ChallengeChatPersister {
    /**
     * The entries stored for the challenge (its chat thread id is the challenge id).
     */
    fun getChatEntries(challengeId: String): Observable<ChatEntry>
}

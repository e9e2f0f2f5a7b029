package com.ixmevel.callevel.challenges.data

import com.ixmevel.callevel.challenges.groupChallenges.chat.ChatEntry
import com.ixmevel.callevel.database.managers.ChatManager
import io.reactivex.Observable

/**
 * Chat entries of a challenge from the chat_item table, where ChallengesManager saves them under the
 * challenge id as thread id.
 */
class ChallengeChatPersisterImpl(private val chatManager: ChatManager) : ChallengeChatPersister {

    companion object {
        @JvmStatic
        fun newInstance(): ChallengeChatPersister = ChallengeChatPersisterImpl(ChatManager.getInstance())
    }

    override fun getChatEntries(challengeId: String): Observable<ChatEntry> =
        chatManager.loadChatEntriesForThread(challengeId)
}

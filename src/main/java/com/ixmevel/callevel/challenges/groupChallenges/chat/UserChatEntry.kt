/*
 * Describes a chat message posted by a user: a likeable ChatEntry of type COMMENT with no user
 * UUID. Display name and profile image URL are marked @Transient, so Gson leaves them out when
 * serializing.
 */
package com.ixmevel.callevel.challenges.groupChallenges.chat

import java.util.Date
import java.util.UUID

class UserChatEntry(
    chatUUID: String,
    userId: Long,
    postTimeInMillis: Long,
    chatText: String?,
    likes: List<Any>,
    @Transient val displayName: String,
    @Transient val profileImageUrl: String?
) : ChatEntry(
    chatUUID,
    userId,
    null,
    postTimeInMillis,
    chatText!!,
    true,
    likes,
    ChatItemType.COMMENT
) {
    /**
     * generateInstance gives each message a random UUID and the current time; a null message
     * throws NullPointerException in the constructor's chatText!!.
     */
    companion object {
        fun generateInstance(
            userId: Long,
            displayName: String,
            profileImgUrl: String?,
            message: String?,
            likes: List<Any>
        ): UserChatEntry =
            UserChatEntry(
                UUID.randomUUID().toString(),
                userId,
                Date().time,
                message,
                likes,
                displayName,
                profileImgUrl
            )
    }
}

package com.ixmevel.callevel.challenges.groupChallenges.chat

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class ChatEntry(
        @field:Expose
        @field:SerializedName("commentUuid")
        val chatUUID: String,
        @field:Expose
        val userId: Long?,
        val userUUID: String?,
        val postTimeInMillis: Long,
        @field:Expose
        @field:SerializedName("text")
        val chatText: String,
        val isLikeable: Boolean,
        val likes: List<Any>,
        val chatItemType: ChatItemType
) {
    /** The kind of item that a like of this entry likes (its chat item type's value). */
    val likeType: Int get() = chatItemType.value

    companion object
}

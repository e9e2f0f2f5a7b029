package com.ixmevel.callevel.friends.feed

/**
 * The signed-in user as the feed needs them: to tell their own likes and to add new ones.
 */
data class CurrentUserInfo(
    val userId: Long,
    val name: String,
    val profilePictureUrl: String
)

/*
 * Pairs a user list with a like count that is stored independently of the list's size.
 */
package com.ixmevel.callevel.notification.data

data class LikeDTO(
    val names: List<UserDTO>,
    val numberOfLikes: Int
)

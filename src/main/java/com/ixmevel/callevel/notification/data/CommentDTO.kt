/*
 * Pairs a user list with a commenter count that is stored independently of the list's size.
 */
package com.ixmevel.callevel.notification.data

data class CommentDTO(
    val names: List<UserDTO>,
    val uniqueCommenters: Int
)

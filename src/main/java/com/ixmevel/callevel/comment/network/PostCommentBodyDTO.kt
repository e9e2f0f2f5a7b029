/*
 * String-typed form of a post-comment request body, with an optional parent UUID.
 */
package com.ixmevel.callevel.comment.network

data class PostCommentBodyDTO(
    private val type: String,
    private val commentText: String,
    private val parentUuid: String?
)

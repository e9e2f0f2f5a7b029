/*
 * Holds a comment to post in domain types, with an optional parent UUID.
 */
package com.ixmevel.callevel.comment.network

import com.ixmevel.callevel.comment.domain.model.CommentType

import java.util.UUID

data class PostCommentBody(
    val type: CommentType,
    val commentText: String,
    val parentUuid: UUID?
)

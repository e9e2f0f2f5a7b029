/*
 * Models a comment as a sealed type with two shapes. Base is a single comment, and WithReplies
 * also holds a reply count and nested comments. Both keep their type private, so callers read only
 * the shared abstract properties.
 */
package com.ixmevel.callevel.comment.domain.model

import java.util.Date
import java.util.UUID

sealed class Comment {
    abstract val commentUuid: UUID
    abstract val commentText: String
    abstract val postedAt: Date
    abstract val status: CommentStatus
    abstract val author: CommentAuthor?
    abstract val permissions: CommentPermissions?

    data class Base(
        override val commentUuid: UUID,
        override val commentText: String,
        override val postedAt: Date,
        override val status: CommentStatus,
        private val type: CommentType,
        override val author: CommentAuthor?,
        override val permissions: CommentPermissions?,
    ) : Comment()

    /**
     * Replies are typed as Comment, so each reply may itself carry replies. The private count is
     * stored as given and is never compared with replies.size.
     */
    data class WithReplies(
        override val commentUuid: UUID,
        override val commentText: String,
        override val postedAt: Date,
        override val status: CommentStatus,
        private val type: CommentType,
        override val author: CommentAuthor?,
        override val permissions: CommentPermissions?,
        private val repliesCount: Int,
        val replies: List<Comment>
    ) : Comment()
}

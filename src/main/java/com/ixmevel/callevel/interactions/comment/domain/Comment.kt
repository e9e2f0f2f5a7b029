package com.ixmevel.callevel.interactions.comment.domain

import java.util.Date
import java.util.UUID

/**
 * A comment on a post, with its replies when it has any. The same comment as the comment package's
 * domain model, for the interactions module's screens.
 */
sealed class Comment {
    abstract val commentUuid: UUID
    abstract val commentText: String
    abstract val postedAt: Date
    abstract val status: CommentStatus
    abstract val type: CommentType
    abstract val author: CommentAuthor?
    abstract val permissions: CommentPermissions?

    data class Base(
        override val commentUuid: UUID,
        override val commentText: String,
        override val postedAt: Date,
        override val status: CommentStatus,
        override val type: CommentType,
        override val author: CommentAuthor?,
        override val permissions: CommentPermissions?,
    ) : Comment()

    data class WithReplies(
        override val commentUuid: UUID,
        override val commentText: String,
        override val postedAt: Date,
        override val status: CommentStatus,
        override val type: CommentType,
        override val author: CommentAuthor?,
        override val permissions: CommentPermissions?,
        val repliesCount: Int,
        val replies: List<Comment>
    ) : Comment()
}

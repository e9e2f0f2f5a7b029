/*
 * Turns a received comment, and recursively its replies, into the sealed domain Comment. The types
 * on both sides are the comment package's, through the typealiases. No state is kept, so one
 * instance can be reused.
 */
package com.ixmevel.callevel.interactions.comment.data.mapper

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.interactions.comment.data.dto.CommentDTO
import com.ixmevel.callevel.interactions.comment.domain.Comment
import com.ixmevel.callevel.interactions.comment.domain.CommentStatus
import com.ixmevel.callevel.interactions.comment.domain.CommentType
import java.util.Date
import java.util.UUID

/**
 * A received comment as a domain comment: WithReplies when it carries replies and their count,
 * Base otherwise. Throws IllegalArgumentException on a malformed uuid or an unknown status or type.
 */
class CommentDtoToDomainMapper : Mapper<CommentDTO, Comment, Unit> {
    /**
     * Extras are Unit and unused. Status and type are looked up with valueOf, which matches the
     * exact enum constant name and is case-sensitive.
     */
    override fun mapItem(item: CommentDTO, extras: Unit): Comment {
        // Both fields must be present. If either one is null, the comment becomes Base and any
        // replies it carried are dropped.
        return if (item.replies != null && item.repliesCount != null) {
            // Replies go through this same method, so a reply that carries its own replies also
            // becomes WithReplies. One malformed reply makes the whole comment fail. repliesCount
            // is kept as received, not taken from the list's size.
            Comment.WithReplies(
                UUID.fromString(item.commentUuid),
                item.commentText,
                Date(item.postedAt),
                CommentStatus.valueOf(item.status),
                CommentType.valueOf(item.type),
                item.author,
                item.permissions,
                item.repliesCount,
                item.replies.map { mapItem(it, extras) }
            )
        } else {
            // A comment without both reply fields keeps only the shared fields.
            Comment.Base(
                UUID.fromString(item.commentUuid),
                item.commentText,
                Date(item.postedAt),
                CommentStatus.valueOf(item.status),
                CommentType.valueOf(item.type),
                item.author,
                item.permissions,
            )
        }
    }
}

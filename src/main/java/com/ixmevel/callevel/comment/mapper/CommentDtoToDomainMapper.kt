/*
 * Converts a network comment into a domain Comment, calling itself on each reply so a whole thread
 * maps in one call. Along the way it parses the uuid string and builds a Date from postedAt. It
 * also turns status and type names into enums with valueOf, which throws IllegalArgumentException
 * on an unknown name.
 */
package com.ixmevel.callevel.comment.mapper

import com.ixmevel.callevel.comment.domain.model.Comment
import com.ixmevel.callevel.comment.domain.model.CommentStatus
import com.ixmevel.callevel.comment.domain.model.CommentType
import com.ixmevel.callevel.comment.network.CommentDTO
import com.ixmevel.callevel.core.util.Mapper
import java.util.Date
import java.util.UUID

class CommentDtoToDomainMapper : Mapper<CommentDTO, Comment, Unit> {
    override fun mapItem(item: CommentDTO, extras: Unit): Comment {
        // WithReplies is built only when both replies and repliesCount are non-null. If either is
        // null, a Base is built and any replies that came with it are dropped.
        return if (item.replies != null && item.repliesCount != null) {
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

/*
 * Holds one comment as received from the network, with optional author, permissions and reply
 * count, and nested replies that reuse this same shape.
 */
package com.ixmevel.callevel.comment.network

import com.ixmevel.callevel.comment.domain.model.CommentAuthor
import com.ixmevel.callevel.comment.domain.model.CommentPermissions

data class CommentDTO(
    val commentUuid: String,
    val commentText: String,
    val postedAt: Long,
    val status: String,
    val type: String,
    val author: CommentAuthor?,
    val permissions: CommentPermissions?,
    val repliesCount: Int? = null,
    val replies: List<CommentDTO>? = null
)

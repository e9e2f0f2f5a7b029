/*
 * Holds a list of reply DTOs and an optional next timestamp.
 */
package com.ixmevel.callevel.comment.network

data class CommentRepliesDataResponse(val replies: List<CommentDTO>, val nextTimestamp: Long?)

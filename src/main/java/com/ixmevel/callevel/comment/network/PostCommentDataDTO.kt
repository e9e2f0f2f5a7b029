/*
 * Payload of a post-comment response, carrying one comment UUID as a string.
 */
package com.ixmevel.callevel.comment.network

data class PostCommentDataDTO(
    val commentUuid: String
)

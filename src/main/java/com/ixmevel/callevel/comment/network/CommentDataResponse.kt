/*
 * Carries a page of comments and the timestamp that keys the following page.
 */
package com.ixmevel.callevel.comment.network

data class CommentDataResponse(val comments: List<CommentDTO>, val nextTimestamp: Long?)

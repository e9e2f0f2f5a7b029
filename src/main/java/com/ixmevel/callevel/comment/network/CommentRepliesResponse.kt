/*
 * Wraps a comment-replies payload and a result code; Gson parses it with the annotated custom
 * deserializer.
 */
package com.ixmevel.callevel.comment.network

import com.ixmevel.callevel.comment.network.deserializer.CommentRepliesResponseDTODeserializer
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(CommentRepliesResponseDTODeserializer::class)
data class CommentRepliesResponse(
    val data: CommentRepliesDataResponse,
    private val resultCode: Int
)
